/*
 * Launches the app under Robolectric as a user who has granted all its permissions. The test
 * grants every requested permission, builds the launcher activity, then keeps running the main
 * looper and building each activity the app starts, pausing, stopping and, if finishing,
 * destroying the one before. It stops once no new screen has started for SETTLE ms, or after LIMIT
 * ms in total, then prints the front activity and saves a PNG of its window. main runs the test
 * outside a test runner.
 */
package help.huhu.hhyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric against the backend stand-in, as a user who has granted its permissions
 * would open it from the launcher. Prints the activity in front once the first screen has settled and writes a
 * screenshot of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	/** Quiet time (ms) with no new activity before the screen counts as settled; the longest wait. */
	private static final long SETTLE = 3000, LIMIT = 30000;

	/**
	 * Exits with 0 when the test passes and 1 otherwise, after printing each failure's stack
	 * trace.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		PackageManager pm = app.getPackageManager();
		String[] requested = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		// Every permission in the manifest is granted up front, so no permission request holds up
		// the flow.
		shadowOf(app).grantPermissions(requested);

		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> front = Robolectric
				.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup();
		System.out.println("Launched: " + front.get().getClass().getName());
		long begin = System.currentTimeMillis(), quiet = begin;
		// Example: a splash screen that starts the next screen after 2 s resets quiet at that
		// moment, and the loop then waits another 3 s of calm.
		while (System.currentTimeMillis() - quiet < SETTLE && System.currentTimeMillis() - begin < LIMIT) {
			shadowOf(Looper.getMainLooper()).idle();
			// Only the application's started-activity queue is read here.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// Old screen paused, new one set up, old one stopped: the order of the real
				// lifecycle when one screen opens another.
				ActivityController<? extends Activity> previous = front.pause();
				front = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
				previous.stop();
				// Only a screen that finished itself is destroyed; the others stay stopped behind
				// the new one.
				if (previous.get().isFinishing()) previous.destroy();
				quiet = System.currentTimeMillis();
				System.out.println("Started: " + front.get().getClass().getName());
			}
			Thread.sleep(20);
		}
		// A final idle so work the front screen queued is done before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		Activity activity = front.get();
		System.out.println("In front: " + activity.getClass().getName());
		File png = new File("target/start.png");
		// FileOutputStream throws if the target folder does not exist.
		try (OutputStream out = new FileOutputStream(png)) {
			screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** Draws the activity's window into a bitmap of the display's size. */
	private static Bitmap screenshot(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		View decor = activity.getWindow().getDecorView();
		// Measures and lays out the window at exactly the display size before drawing, so the view
		// fills the bitmap.
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// The class's NATIVE graphics mode makes this draw real pixels into the bitmap.
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
