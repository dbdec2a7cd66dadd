/*
 * Logs the user in through LoginActivity.loginUserKey, as a start screen would, and builds
 * MainActivity from the intent the login starts. It then checks which fragment in id_content is
 * added and not hidden, and which tab's icon and label are selected. The Before hook makes the
 * store's user pregnant with a due date 100 days ahead; tests change the user's stage fields
 * before logging in, so the login carries them into the app. The static reportPatientList is
 * cleared before each test.
 */
package help.huhu.hhyy.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.check.fragment.CheckFragment;
import help.huhu.hhyy.classroom.fragment.ClassFragment;
import help.huhu.hhyy.clazz.fragment.ClazzChildFragment;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.activity.BabyDataActivity;
import help.huhu.hhyy.my.fragment.MineFragment;
import help.huhu.hhyy.serve.fragment.ServeFragment;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The main screen: its four tabs, the classroom tab by the user's stage, Back, the patient list. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	/**
	 * Parallel arrays indexed by tab: 0 classroom, 1 check, 2 service, 3 mine. assertSelected
	 * walks all three together, so their orders must match.
	 */
	private static final int[] TABS = {R.id.llClass, R.id.llCheck, R.id.llService, R.id.llMine};
	private static final int[] ICONS = {R.id.ivChat, R.id.ivFriends, R.id.ivContacts, R.id.ivSettings};
	private static final int[] LABELS = {R.id.tvChat, R.id.tvFriends, R.id.tvContacts, R.id.tvSettings};

	private Store store;
	private Store.User user;

	@Before
	public void pregnantUser() throws Exception {
		store = backend().store;
		user = Accounts.loggedIn(store);
		user.pregantState = 1;
		// Stored as LocalDate's yyyy-MM-dd followed by a midnight time.
		user.pregnancyDate = LocalDate.now().plusDays(100) + " 00:00:00";
		// The list is static, so it is cleared to make the first test's wait see only patients
		// loaded by its own login.
		APPApplication.reportPatientList.clear();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // the service tab's city
	}

	@Test
	public void fourTabsSwitchTheContainerAndTheBar() throws Exception {
		// A patient added before the login is loaded into reportPatientList by the main screen.
		store.addPatient(user.id, "王芳", "13900000001", "370102199001011234");
		MainActivity main = mainAfterLogin().get();
		idleUntil(() -> !APPApplication.reportPatientList.isEmpty());
		assertEquals("王芳", APPApplication.reportPatientList.get(0).getName());

		Fragment classroom = shown(main);
		assertTrue(classroom instanceof ClassFragment);
		assertSelected(main, 0);
		Class<?>[] fragments = {ClassFragment.class, CheckFragment.class, ServeFragment.class, MineFragment.class};
		// Visiting tabs 1, 2 and 3 and then 0 ends on the first tab, so the assertSame after the
		// loop shows the classroom fragment is reused, not created again.
		for (int tab : new int[] {1, 2, 3, 0}) {
			main.findViewById(TABS[tab]).performClick();
			idleUntil(() -> true);
			assertEquals(fragments[tab], shown(main).getClass());
			assertSelected(main, tab);
		}
		assertSame(classroom, shown(main));

		// Back leaves the app running in the background
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
	}

	@Test
	public void parentingUserGetsTheParentingClassroom() throws Exception {
		// Stage 2 with a birth date is the parenting stage, which gives the classroom tab
		// ClazzChildFragment.
		user.pregantState = 2;
		user.babyBirth = LocalDate.now().minusDays(100).toString();
		user.babySex = 3;
		MainActivity main = mainAfterLogin().get();
		assertTrue(shown(main) instanceof ClazzChildFragment);
		assertSelected(main, 0);
	}

	@Test
	public void babyBornFromTheClassroomReminderRebuildsTheClassroomTab() throws Exception {
		user.pregnancyDate = LocalDate.now().plusDays(7) + " 00:00:00"; // week 39: the reminder shows
		ActivityController<MainActivity> controller = mainAfterLogin();
		MainActivity main = controller.get();
		Fragment pregnancy = shown(main);
		View reminder = pregnancy.getView().findViewById(R.id.reminder_tip_layout);
		assertEquals(View.VISIBLE, reminder.getVisibility());

		// The reminder opens BabyDataActivity. Main is then paused and stopped as it would be when
		// covered, so that restarting it later runs its return path.
		reminder.performClick();
		controller.pause().stop();
		BabyDataActivity babyData = (BabyDataActivity) next(main);
		babyData.findViewById(R.id._lcaf_navigation_right_button).performClick(); // today, a girl
		idleUntil(babyData::isFinishing);
		assertEquals(Integer.valueOf(2), user.pregantState);
		assertEquals(LocalDate.now().toString(), user.babyBirth);
		assertEquals(Integer.valueOf(2), user.babySex);
		assertEquals(HuHu1_2017.HuHu1_22_2017.Parenting, AppUser.instance().getStage());

		// The result is not delivered to main here, so the rebuild below comes from restarting and
		// resuming main with the stage now Parenting.
		assertEquals(1026, shadowOf(babyData).getResultCode());

		// back on the main screen the classroom tab holds the parenting classroom
		controller.restart().start().resume();
		idleUntil(() -> true);
		assertTrue(shown(main) instanceof ClazzChildFragment);
		// The pregnancy fragment is removed, not only hidden.
		assertFalse(pregnancy.isAdded());
		assertSelected(main, 0);
	}

	/** Logs in with the saved key as the app's start does, and opens the main screen it goes on to. */
	private ActivityController<MainActivity> mainAfterLogin() {
		// A plain Activity plays the start screen; loginUserKey finishes it and starts the next
		// screen from it.
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		LoginActivity.loginUserKey(start, HuHu1_2017.HuHu1_20_2017.MobilePhone, AppUser.instance().getUserName(),
				AppUser.instance().getUserKey());
		idleUntil(start::isFinishing);
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Building with the login's intent passes any extras it set on to MainActivity.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idleUntil(() -> true);
		return main;
	}

	/** The one fragment the container shows. */
	private static Fragment shown(Activity main) {
		// Only fragments in id_content count. The assertion inside the loop fails as soon as a
		// second one is visible, and the one after the loop fails when there is none.
		Fragment shown = null;
		for (Fragment fragment : main.getFragmentManager().getFragments()) {
			if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.id_content) {
				assertEquals("more than one fragment shown", null, shown);
				shown = fragment;
			}
		}
		assertNotNull("no fragment shown", shown);
		return shown;
	}

	private static void assertSelected(Activity main, int tab) {
		for (int i = 0; i < TABS.length; i++) {
			// A tab's icon and label must each be selected exactly when it is the given tab, and
			// unselected otherwise.
			assertEquals(i == tab, main.findViewById(ICONS[i]).isSelected());
			assertEquals(i == tab, main.findViewById(LABELS[i]).isSelected());
		}
	}
}
