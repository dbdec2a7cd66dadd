package help.huhu.hhyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import help.huhu.androidframe.util.http.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/**
 * Base of the app's tests: one backend stand-in for the whole run, the app pointed at it, and the moves a user
 * makes (start the next screen the app asked for, let the main looper run until the stand-in's reply is handled).
 */
public abstract class AppTest {

	private static Backend backend;

	protected static synchronized Backend backend() throws IOException {
		if (backend == null) backend = Backend.start(new File("src/main/res/raw/server.p12"));
		return backend;
	}

	protected Application app;

	@Before
	public void pointAppAtBackend() throws IOException, ReflectiveOperationException {
		// The FileProvider keeps its roots, made from a test's own folders, for the process; each test is a new start.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		app = RuntimeEnvironment.getApplication();
		Request.instance().getHttpParameter().setHost(backend().url());
		CommonRequest.setPlayUrlBase(backend().url() + "/audio/");
	}

	/**
	 * Lets the work a test started (the app's threads and the stand-in's answers post to the main looper) finish
	 * before the next test, whose fresh app state it would otherwise meet: runs the main looper until it has been
	 * idle for a while.
	 */
	@After
	public void settle() throws InterruptedException {
		long start = System.currentTimeMillis(), quiet = start;
		while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() - start < 5000) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
	}

	/** Lets the main looper run until the condition holds (the stand-in answers on loopj's own threads). */
	public static void idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that this one asked for, as the system would, and returns it. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) return null;
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
