/*
 * Checks the app's update flow from the dialog to the install request. The store behind backend()
 * gets a 256 KiB random release and a version record pointing at it, and then StartActivity is
 * launched. Pressing the dialog's positive button must start LoadService. The test then pumps the
 * main looper one task at a time, sampling the download notification's progress until an install
 * activity is requested. It checks that progress rose strictly from 0, that the notification is
 * gone, and that the VIEW intent's content URI names a file holding exactly the release bytes.
 * restoreTheRelease resets the shared store afterwards.
 */
package help.huhu.hhyy.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.LoadService;
import help.huhu.hhyy.start.activity.StartActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** The update dialog's OK downloads the new release from the stand-in and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest extends AppTest {

	/**
	 * Path of the release under the backend URL; it is the store key, part of version.url, and
	 * removed again after the test.
	 */
	private static final String PATH = "/download/hhyy-2.5.apk";

	@After
	public void restoreTheRelease() throws IOException {
		// The store is shared through backend(), so the version record is reset to keep later
		// tests from being offered this update.
		backend().store.version = new Store.Version();
		backend().store.releases.remove(PATH);
	}

	@Test
	public void okDownloadsTheReleaseWithProgressThenAsksToInstallIt() throws Exception {
		Store store = backend().store;
		// Seed 3 makes the bytes the same on every run; the final byte comparison proves the whole
		// file arrived intact.
		byte[] apk = new byte[256 * 1024];
		new Random(3).nextBytes(apk);
		store.releases.put(PATH, apk);
		Store.Version version = new Store.Version();
		version.versionNum = "14";
		version.versionName = "2.5";
		version.lev = "2";
		version.title = "发现新版本 2.5";
		version.content = "修复问题";
		version.confirm = "立即更新";
		// The full URL, so the download reaches the entry put under PATH above.
		version.url = backend().url() + PATH;
		store.version = version;
		// Storage is reported as mounted and the permissions are granted, because the download is
		// written under the external storage directory checked at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

		Robolectric.buildActivity(StartActivity.class).setup();
		// Waits until some dialog has been shown by the start screen, then clicks its positive
		// button.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Runs the work posted by the click, so that the service start is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(LoadService.class.getName(), download.getComponent().getClassName());
		// Drops activities already queued by the start screen, so that getNextStartedActivity in
		// the loop only sees the install request.
		shadowOf(app).clearNextStartedActivities();
		// not sticky: a restart after the process is killed would start it with no intent
		assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(LoadService.class, download).create().get().onStartCommand(download, 0, 1));

		// the notification as each step of the download leaves it, until the install screen is asked for
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Once the service is started, the test itself advances the main looper.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		List<Integer> progress = new ArrayList<>();
		Intent install = null;
		// At most 2000 rounds; each one either runs a main-looper task or sleeps 5 ms while idle,
		// letting background work post. A stalled download ends the loop and then fails at
		// assertNotNull, after at most about 10 seconds of sleeping.
		for (int i = 0; i < 2000 && install == null; i++) {
			if (looper.isIdle()) Thread.sleep(5);
			else looper.runOneTask();
			// Notification id 0 is null before the first progress update and after the
			// notification is cancelled.
			Notification shown = shadowOf(notifications).getNotification(0);
			if (shown != null) {
				assertEquals("正在下载", shown.extras.getString(Notification.EXTRA_TITLE));
				int value = shown.extras.getInt(Notification.EXTRA_PROGRESS);
				// Only changes are recorded, so repeated posts collapse; for example, samples 0,
				// 0, 40, 40, 100 become [0, 40, 100].
				if (progress.isEmpty() || progress.get(progress.size() - 1) != value) progress.add(value);
			}
			install = shadowOf(app).getNextStartedActivity();
		}

		assertNotNull(install);
		assertEquals(0, progress.get(0).intValue());
		// More than two distinct values means progress was shown in steps rather than jumping from
		// 0 to done.
		assertTrue(progress.toString(), progress.size() > 2);
		for (int i = 1; i < progress.size(); i++) assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
		// The download notification has been cleared by the time the install request is made.
		assertEquals(0, shadowOf(notifications).size());

		// The file name is the app name followed by the versionName "2.5" and ".apk".
		String name = app.getString(R.string.app_name) + "2.5.apk";
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Uri.encode percent-escapes the name, so a non-ASCII app name appears encoded in the URI.
		assertEquals(Uri.parse("content://help.huhu.hhyy.provider/external/help.huhu.hhyy/" + Uri.encode(name)),
				install.getData());
		// Without the read grant, the installing app could not open the content URI.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		File file = new File(new File(Environment.getExternalStorageDirectory(), "help.huhu.hhyy"), name);
		// The saved file lies in the "help.huhu.hhyy" folder of external storage.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}
}
