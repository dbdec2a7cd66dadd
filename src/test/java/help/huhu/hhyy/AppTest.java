/*
 * Base class for the app's Robolectric tests. One backend, started lazily from the key store file,
 * serves the whole JVM; before each test the FileProvider cache is cleared and Request and the
 * audio URL base are pointed at that backend, and after each test the main looper runs until quiet
 * so late replies don't reach the next test. The static helpers replay what a user does: idleUntil
 * runs the looper while background replies arrive, next builds the screen an activity asked for,
 * scrollToEnd drags a list, and viewsOf reads recorded page views.
 */
package help.huhu.hhyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import help.huhu.androidframe.util.http.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
import server.Store;

/**
 * Base of the app's tests: one backend stand-in for the whole run, the app pointed at it, and the moves a user
 * makes (start the next screen the app asked for, let the main looper run until the stand-in's reply is handled).
 */
public abstract class AppTest {

	private static Backend backend;

	/**
	 * Started on first use and kept for the rest of the JVM; synchronized so two callers cannot
	 * start two backends.
	 */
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
		// Set before any screen under test makes a call, so every call and every audio URL goes to
		// the backend.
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
		// quiet holds the last time work was found; the loop ends after 300 ms with nothing
		// queued, or after 5 s in total even if work keeps coming.
		long start = System.currentTimeMillis(), quiet = start;
		while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() - start < 5000) {
			// Replies from background threads can land between checks, so a single idle pass is
			// not enough; each new batch restarts the 300 ms window.
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
	}

	/** Lets the main looper run until the condition holds (the stand-in answers on loopj's own threads). */
	public static void idleUntil(BooleanSupplier condition) {
		// Up to 400 rounds of 10 ms, about 4 s; it returns without failing even if the condition
		// never held, so callers check the outcome themselves.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last pass runs work posted just as the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that this one asked for, as the system would, and returns it. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Falls back to the application's queue for starts made through the application context.
		if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Null when nothing was started from either the activity or the application.
		if (intent == null) return null;
		// asSubclass throws ClassCastException if the named component is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The page views the stand-in recorded for the user, as "id type". */
	public static List<String> viewsOf(Store store, Store.User user) {
		// Reads under the store's own lock, so the list is not read while code holding that lock
		// changes it.
		synchronized (store) {
			return store.pageViews.stream().filter(v -> v.userId.equals(user.id)).map(v -> v.id + " " + v.type)
					.collect(Collectors.toList());
		}
	}

	/** A finger drags the list up and lets go, again until its end shows, as a user scrolls to the end. */
	public static void scrollToEnd(ListView list) {
		// Up to 50 drags; each moves the finger up from 80% of the list's height in ten 30 px
		// steps over 100 ms, 300 px in all.
		for (int n = 0; n < 50; n++) {
			long down = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
			// Advances the looper one second so the fling settles before the last visible row is
			// checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (list.getLastVisiblePosition() == list.getCount() - 1) return;
		}
		throw new AssertionError("the list does not scroll to its end");
	}
}
