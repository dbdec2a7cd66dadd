/*
 * Opens the main screen on its mine tab and checks what a pregnant user sees: the header, that
 * each row and tool starts its screen, and that after the user becomes a parent the header shows
 * the nickname and the baby's age and the tool rows hide. mineTab keeps the controller in a field,
 * so the parenting test can pause and resume the same screen and closeMain can tear it down after
 * every test. opened clicks one view and returns the intent it started, so each assertion covers
 * exactly one row.
 */
package help.huhu.hhyy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import help.huhu.hhyy.R;
import help.huhu.hhyy.appointment.activity.AppointmentListActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.activity.PersonalDataActivity;
import help.huhu.hhyy.my.activity.SettingActivity;
import help.huhu.hhyy.my.activity.diary.DiaryMainActivity;
import help.huhu.hhyy.my.patient.PatientListActivity;
import help.huhu.hhyy.service.web.shop.ShopWebActivity;
import help.huhu.hhyy.tool.expect.ExpectantActivity;
import help.huhu.hhyy.tool.fetalmove.FetalMoveActivity;
import help.huhu.hhyy.webactivity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The mine tab: who the user is, the due date or the baby's age, and the rows and tools of the user's stage. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeTest extends MineTest {

	/**
	 * Set by mineTab. It stays null when a test fails before the main screen is built, hence the
	 * null check in closeMain.
	 */
	private ActivityController<MainActivity> controller;

	/** The main screen goes, and with it the classroom's loading (its fragment drops what is pending), before the next test. */
	@After
	public void closeMain() {
		if (controller != null) controller.pause().stop().destroy();
	}

	@Test
	public void pregnantUsersHome() throws Exception {
		Store.User user = pregnantUser("2027-05-20");
		MainActivity main = mineTab().get();
		// With no nickname set, the header falls back to the login phone.
		assertEquals("no nickname: the phone", user.userName, text(main, R.id.text_user_name));
		assertEquals("预产期：2027-05-20", text(main, R.id.header_pre_date));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tools_layout).getVisibility());

		// Each opened call takes the next started intent off the queue, so one click matches one
		// assertion. A row that started nothing would give null and fail on getComponent.
		assertEquals(PatientListActivity.class.getName(), opened(main, R.id.linear_my_patient_info).getComponent().getClassName());
		assertEquals(PersonalDataActivity.class.getName(), opened(main, R.id.linear_personal_data_more).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), opened(main, R.id.linear_setting).getComponent().getClassName());
		assertEquals(ShopWebActivity.class.getName(), opened(main, R.id.my_order).getComponent().getClassName());
		assertEquals(AppointmentListActivity.class.getName(), opened(main, R.id.my_point).getComponent().getClassName());
		assertEquals(DiaryMainActivity.class.getName(), opened(main, R.id.diary_tool).getComponent().getClassName());
		assertEquals(ExpectantActivity.class.getName(), opened(main, R.id.expectant_tool).getComponent().getClassName());
		assertEquals(FetalMoveActivity.class.getName(), opened(main, R.id.count_fetalmove_tool).getComponent().getClassName());
		// The baby-name tool opens the shared web screen and is told apart only by its from extra.
		Intent babyName = opened(main, R.id.baby_name_tool);
		assertEquals(WebActivity.class.getName(), babyName.getComponent().getClassName());
		assertEquals("name", babyName.getStringExtra("from"));
	}

	@Test
	public void parentingUsersHome() throws Exception {
		Store.User user = pregnantUser("2027-05-20");
		MainActivity main = mineTab().get();
		// the baby is born: the stand-in and then the app have the parenting stage, the baby and a nickname
		synchronized (backend().store) {
			user.pregantState = 2;
			user.babySex = 3;
			user.babyBirth = "2026-11-13";
			user.name = "小雨妈妈";
		}
		refreshed(user);
		// refreshed has already put the new profile into AppUser, and pausing then resuming makes
		// the open tab read it again.
		controller.pause().resume();

		assertEquals("小雨妈妈", text(main, R.id.text_user_name));
		// The age text comes from the store's own profile for babyBirth, so the expected value is
		// read there rather than fixed, and it keeps matching as the current date moves.
		assertEquals("宝宝年龄：" + user.profile().get("babyBirthDayFormat"), text(main, R.id.header_pre_date));
		// Parenting users get neither the tools row nor the line that goes with it.
		assertEquals(View.GONE, main.findViewById(R.id.tools_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tools_line_layout).getVisibility());
	}

	/** The main screen with its mine tab chosen. */
	private ActivityController<MainActivity> mineTab() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Clicking the tab button swaps in the mine fragment. Its views appear only after the main
		// loop runs, hence the wait on the user-name view.
		controller.get().findViewById(R.id.llMine).performClick();
		idleUntil(() -> controller.get().findViewById(R.id.text_user_name) != null);
		return controller;
	}

	/**
	 * Returns the intent the click started, or null if none. The intent is taken from the shadow's
	 * queue, so a later call sees only newer ones.
	 */
	private static Intent opened(MainActivity main, int row) {
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}
}
