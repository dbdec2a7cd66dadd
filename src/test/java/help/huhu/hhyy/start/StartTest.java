/*
 * Drives the app's launch path under Robolectric against the backend's Store: application
 * bootstrap, the splash screen's version check with its city and hospital sync and update dialog,
 * the first-run guide, and runtime permission requests. Each test launches screens through
 * launchStart or launchNext. These record their controllers in launched, so the @After method can
 * destroy them and then put the Store's version, cities and hospitals back as the other tests
 * expect. Started screens are read from Robolectric's queue of started intents. launchStart only
 * peeks at that queue, while launchNext and startedClass take the intent off it, so each started
 * screen is inspected once.
 */
package help.huhu.hhyy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.http.HTTPParameter;
import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.permission.DeniedPermissionActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.guide.activity.GuideActivity;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.register.activity.RegisterActivity;
import help.huhu.hhyy.service.LoadService;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.start.activity.StartActivity;
import help.huhu.hhyy.utils.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The Application starts, the splash checks the version, the first-run guide, permissions. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * The permissions the splash asks for. Granting all of them before launch keeps the permission
	 * dialog away, so the splash goes on with its version check.
	 */
	private static final String[] START_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

	/**
	 * Every controller a test creates, destroyed in order after it so no screen's work outlives
	 * the test.
	 */
	private final List<ActivityController<?>> launched = new ArrayList<>();

	@After
	public void closeScreensAndRestoreStore() throws IOException {
		// Screens are torn down first, so none is still using the backend while the Store is
		// reset.
		for (ActivityController<?> controller : launched) controller.pause().stop().destroy();
		Store store = backend().store;
		// A fresh Version carries no newer release, so the next splash shows no update dialog.
		store.version = new Store.Version();
		boolean deleted;
		// The Store's lists are edited under its lock, as every Store read in these tests is.
		synchronized (store) {
			// Drops the city and hospital that versionCheckSyncsCitiesAndHospitalsThenGoesOn adds;
			// removeIf does nothing when they are absent.
			store.cities.removeIf(c -> c.code.equals("370300"));
			store.hospitals.removeIf(h -> h.id.equals("4"));
			// Hospital 2 with state 0 means a test marked it deleted. The flag is read under the
			// lock and the hospital is restored after the lock is released.
			deleted = store.hospitals.stream().anyMatch(h -> h.id.equals("2") && h.state == 0);
		}
		// Puts hospital 2 back with state 1 in city 370100, the form the other tests expect.
		if (deleted) store.putHospital("2", "370100002", "济南市第一人民医院", city(store, "370100"), 1);
	}

	/** The user opens the app from the launcher and the splash waits for the stand-in's answer. */
	private StartActivity launchStart(boolean permissionsGranted) {
		// Without the grant, the splash first shows its permission AlertDialog, which the wait
		// below also accepts as an outcome.
		if (permissionsGranted) shadowOf(app).grantPermissions(START_PERMISSIONS);
		// setup() takes the activity through create, start and resume.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		launched.add(controller);
		StartActivity start = controller.get();
		// The splash answers asynchronously, so the wait ends on any of three outcomes: it
		// finished, it showed a dialog, or it started a screen. peekNextStartedActivity leaves the
		// intent queued for startedClass or launchNext.
		idleUntil(() -> start.isFinishing() || ShadowDialog.getLatestDialog() != null
				|| shadowOf(app).peekNextStartedActivity() != null);
		return start;
	}

	private Activity launchNext(Activity from) {
		// Takes the intent off the queue, so a second call sees the screen started after it, or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		ActivityController<? extends Activity> controller;
		try {
			// Builds the activity class named by the intent and hands it that intent, so the
			// intent's extras reach the new screen.
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		launched.add(controller);
		return controller.get();
	}

	private static String startedClass(Activity from) {
		// Also consumes the intent. It returns null when nothing was started, which tests use to
		// show that the splash is still waiting.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static Store.City city(Store store, String code) {
		synchronized (store) {
			// get() throws when no city has that code, which fails the caller.
			return store.cities.stream().filter(c -> c.code.equals(code)).findFirst().get();
		}
	}

	private List<?> rows(String sql, String arg) {
		// Queries the app's local cache with one bound argument; the size of the result tells
		// whether a synced row is there.
		return new LocalCache(app).queryForList(sql, arg);
	}

	// bootstrap

	/** A phone on which an older release left its databases behind. */
	public static class UpgradedApplication extends APPApplication {
		/**
		 * Database file name of the older release, which the app is expected to delete while
		 * starting.
		 */
		static final String OLD_DB = "c4ca4238a0b923820dcc509a6f75849b.sqlite";

		@Override
		protected void attachBaseContext(Context base) {
			// attachBaseContext runs before the application's onCreate, so the stale file already
			// exists when the app starts up.
			super.attachBaseContext(base);
			File old = getDatabasePath(OLD_DB);
			old.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(old)) {
				// One byte is enough, since the test checks only that the file is gone.
				out.write(1);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * After start, the shared HTTP client points at the bundled R.raw.server certificate, and the
	 * audio player, share factory and server date exist. The version is 2.4 with code 13, the
	 * guide is still due on a fresh install, and the old database file has been removed.
	 */
	@Test
	@Config(application = UpgradedApplication.class)
	public void applicationStartsWithHttpsAudioAndOldDatabasesRemoved() {
		HTTPParameter https = Request.instance().getHttpParameter();
		assertEquals(R.raw.server, https.getCertId());
		assertEquals("KEYSTORE_PASSWORD", new String(https.getPassword()));
		assertNotNull(APPApplication.getAudioPlayer());
		assertNotNull(APPApplication.shareFactory);
		assertNotNull(APPApplication.sServerDate);
		assertEquals("2.4", APPApplication.getVersion().getVersionName());
		assertEquals(13, APPApplication.getVersion().getVersionCode());
		assertTrue(APPApplication.isGuide(app));
		assertFalse(app.getDatabasePath(UpgradedApplication.OLD_DB).exists());
	}

	// splash with version check

	@Test
	public void versionCheckSyncsCitiesAndHospitalsThenGoesOn() throws IOException {
		// The backend gains city 370300 with hospital 4. Hospital 2, already in the local cache
		// before launch, is set to state 0.
		Store store = backend().store;
		Store.City zibo = store.putCity("370300", "淄博市", "370000", 1);
		store.putHospital("4", "370300001", "淄博市中心医院", zibo, 1);
		store.putHospital("2", "370100002", "济南市第一人民医院", city(store, "370100"), 0);
		// Proves hospital 2 is cached before the sync, so its absence afterwards shows a removal.
		assertEquals(1, rows("select * from t_hospital where hospital_id = ?", "2").size());

		StartActivity start = launchStart(true);

		assertEquals(1, rows("select * from t_city_info where city_code = ? and super_code = '370000'", "370300").size());
		assertEquals(1, rows("select * from t_hospital where hospital_id = ? and city_code = '370300'", "4").size());
		// State 0 on the server removes the local row, while hospital 1, left untouched, stays.
		assertEquals(0, rows("select * from t_hospital where hospital_id = ?", "2").size());
		assertEquals(1, rows("select * from t_hospital where hospital_id = ?", "1").size());
		// The default Version offers no update, so no dialog appears and the splash moves to the
		// guide of a first run.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(GuideActivity.class.getName(), startedClass(start));
		assertTrue(start.isFinishing());
	}

	private CustomDialog updateDialog(String lev) throws IOException {
		Store.Version version = new Store.Version();
		// Version code 14 is newer than the app's 13, which makes the splash show the update
		// dialog.
		version.versionNum = "14";
		version.versionName = "2.5";
		// lev chooses the kind of update: the tests pass 2 for a forced update and 1 for one that
		// can be put off.
		version.lev = lev;
		version.title = "发现新版本 2.5";
		// The dialog is expected to render the &nbsp marker as a line break, giving two lines of
		// text.
		version.content = "修复问题&nbsp提升速度";
		version.confirm = "立即更新";
		version.cancel = "以后再说";
		version.url = "/download/hhyy-2.5.apk";
		backend().store.version = version;
		// The splash stops at the dialog, so launched.get(0) is this splash for the callers.
		launchStart(true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本 2.5", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("修复问题\n提升速度", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("立即更新", ((Button) dialog.findViewById(R.id.positiveButton)).getText().toString());
		return (CustomDialog) dialog;
	}

	@Test
	public void forcedUpdateOffersOnlyTheDownload() throws IOException {
		CustomDialog dialog = updateDialog("2");
		// A forced update hides the negative button, and no screen starts until the download is
		// chosen.
		assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
		StartActivity start = (StartActivity) launched.get(0).get();
		assertNull(startedClass(start));

		dialog.findViewById(R.id.positiveButton).performClick();
		// Runs the click's posted work on the main looper before the started service and screen
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent download = shadowOf(app).getNextStartedService();
		// The download URL given to LoadService is the update's relative path joined to the
		// configured host.
		assertEquals(LoadService.class.getName(), download.getComponent().getClassName());
		assertEquals("https://app.example:8085/download/hhyy-2.5.apk", download.getStringExtra("url"));
		// After starting the download, the splash still moves on to the guide.
		assertEquals(GuideActivity.class.getName(), startedClass(start));
	}

	@Test
	public void recommendedUpdateCanBePutOff() throws IOException {
		CustomDialog dialog = updateDialog("1");
		Button later = (Button) dialog.findViewById(R.id.negativeButton);
		assertEquals(View.VISIBLE, later.getVisibility());
		assertEquals("以后再说", later.getText().toString());

		// Putting the update off closes the dialog, starts no download and goes on to the guide.
		later.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(GuideActivity.class.getName(), startedClass(launched.get(0).get()));
	}

	@Test
	public void failedCheckShowsNetworkToastAndGoesOn() throws IOException {
		// the stand-in answers a path it does not serve with an error code
		Request.instance().getHttpParameter().setHost(backend().url() + "/gone");

		StartActivity start = launchStart(true);

		// A failed check shows the connection-error toast and, as on success, the guide follows.
		assertEquals(app.getString(R.string.network_ex_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(GuideActivity.class.getName(), startedClass(start));
	}

	// first run guide

	private View page(ViewPager pager, int position) {
		// Jumps without smooth scrolling, then idles so the pager lays out the page.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Child order need not follow page position, so the page on screen is the child whose left
		// edge equals the pager's scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
		}
		throw new AssertionError("no page at " + position);
	}

	private GuideActivity openGuide() {
		// Goes through a splash with permissions granted to the first-run guide, taking the
		// guide's intent.
		Activity guide = launchNext(launchStart(true));
		assertTrue(guide instanceof GuideActivity);
		return (GuideActivity) guide;
	}

	@Test
	public void firstRunGuideRegistersThenSecondStartSkipsIt() {
		// The guide has three pages, each with a dot. The current page's dot is the disabled one,
		// so moving to page 2 disables dot 2 and enables dot 0 again.
		GuideActivity guide = openGuide();
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		LinearLayout dots = guide.findViewById(R.id.guide_dots);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());

		View first = page(pager, 0);
		// Register is hidden on the first page, and login shows on the last.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.guide_register).getVisibility());
		View last = page(pager, 2);
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertEquals(View.VISIBLE, last.findViewById(R.id.guide_login).getVisibility());

		last.findViewById(R.id.guide_register).performClick();
		Intent register = shadowOf(guide).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// The register screen receives activityType 3 from the guide, and the guide closes behind
		// it.
		assertEquals(3, register.getIntExtra("activityType", 0));
		assertTrue(guide.isFinishing());

		AppUser.instance().setUserKey(null); // a new user: no saved session to log in with
		// The second splash skips the guide and, with no user key, goes to login.
		StartActivity again = launchStart(true);
		assertEquals(LoginActivity.class.getName(), startedClass(again));
	}

	@Test
	public void guideLoginOpensLogin() {
		GuideActivity guide = openGuide();
		View last = page((ViewPager) guide.findViewById(R.id.guide_viewpager), 2);

		last.findViewById(R.id.guide_login).performClick();

		assertEquals(LoginActivity.class.getName(), startedClass(guide));
		assertTrue(guide.isFinishing());
		// Leaving through login also clears the first-run flag.
		assertFalse(APPApplication.isGuide(app));
	}

	// runtime permissions

	/** The platform's permissions as a phone's package manager describes them (Robolectric's knows only the app's). */
	private void platformPermissions() {
		// Each start permission gets a PermissionInfo in the UNDEFINED group, so the app's
		// permission lookup finds an entry for these platform names.
		for (String name : START_PERMISSIONS) {
			PermissionInfo info = new PermissionInfo();
			info.name = name;
			info.group = "android.permission-group.UNDEFINED";
			shadowOf(app.getPackageManager()).addPermissionInfo(info);
		}
	}

	@Test
	public void splashAsksForItsPermissionsAndGoesOnWhenRefused() {
		platformPermissions();
		// With nothing granted, the splash stops at its permission AlertDialog and starts no
		// screen.
		StartActivity start = launchStart(false);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertNull(startedClass(start));

		// Refusing still lets the splash go on to the guide.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(GuideActivity.class.getName(), startedClass(start));
	}

	/** A screen that asks for the phone state as LoginActivity does, leaving the result to BaseActivity. */
	public static class PhoneScreen extends BaseActivity {
		@Override
		protected void create(Bundle savedInstanceState) {
		}

		@Override
		public void drawView(int code, Object data) {
		}

		@Override
		public PermissionGroup registerPermission() {
			// Request code 1 maps to the phone-state permission, and requestPermission(1) uses
			// this group.
			PermissionGroup group = new PermissionGroup();
			group.addGroup(1, Manifest.permission.READ_PHONE_STATE);
			return group;
		}
	}

	@Test
	public void deniedGroupOpensDeniedPermissionScreen() {
		platformPermissions();
		ActivityController<PhoneScreen> controller = Robolectric.buildActivity(PhoneScreen.class).setup();
		launched.add(controller);
		PhoneScreen screen = controller.get();
		// Shows the explanation AlertDialog first; the system request follows only when its
		// positive button is pressed.
		screen.requestPermission(1);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The system request carries code 1 and the phone-state permission.
		assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.READ_PHONE_STATE,
				shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// The denial is delivered by hand, and BaseActivity's handling then starts
		// DeniedPermissionActivity, which launchNext builds.
		screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_DENIED});

		Activity denied = launchNext(screen);
		assertTrue(denied instanceof DeniedPermissionActivity);
		// The denied screen has filled its content frame.
		assertNotNull(((ViewGroup) denied.findViewById(help.huhu.androidframe.R.id.frame_content))
				.getChildAt(0));
	}
}
