package help.huhu.hhyy.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.duedate.DueDateActivity;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.activity.BabyDataActivity;
import help.huhu.hhyy.my.activity.PeriodSelectionActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The stage jobs: choose a stage, set the due date (entered or from the last period), give the baby's data. */
@RunWith(RobolectricTestRunner.class)
public class StageTest extends AppTest {

	private Store store;
	private Store.User user;

	@Before
	public void newUserLoggedIn() throws Exception {
		store = backend().store;
		user = Accounts.loggedIn(store);
	}

	@Test
	public void parentingGoesToBabyData() throws Exception {
		PeriodSelectionActivity period = open(PeriodSelectionActivity.class, "login");
		period.findViewById(R.id.bottom_circle).performClick();
		idleUntil(period::isFinishing);

		assertEquals(Integer.valueOf(2), user.pregantState);
		assertEquals(HuHu1_2017.HuHu1_22_2017.Parenting, AppUser.instance().getStage());
		assertTrue(next(period) instanceof BabyDataActivity);
	}

	@Test
	public void enteredDueDateIsSavedAndMainOpens() throws Exception {
		PeriodSelectionActivity period = open(PeriodSelectionActivity.class, "login");
		period.findViewById(R.id.top_circle).performClick();
		idleUntil(period::isFinishing);
		assertEquals(Integer.valueOf(1), user.pregantState);
		DueDateActivity dueDate = (DueDateActivity) next(period);

		LocalDate due = LocalDate.now().plusDays(100);
		dueDate.findViewById(R.id.due_date_enter_layout).performClick();
		pick(due);
		assertEquals(due.toString(), text(dueDate, R.id.due_date_enter_text));
		save(dueDate);

		assertEquals(due + " 00:00:00", user.pregnancyDate);
		assertEquals(due.toString(), day(AppUser.instance().getPregnancy().getPredictedDate()));
		assertEquals("设置预产期成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), nextScreen(dueDate));
	}

	@Test
	public void lastPeriodGivesTheDueDateOf280DayRule() throws Exception {
		user.pregantState = 1; // pregnant, no due date yet: the login goes on to the due-date screen
		DueDateActivity dueDate = (DueDateActivity) next(login());
		dueDate.findViewById(R.id.due_date_calc_btn).performClick();
		LocalDate lastPeriod = LocalDate.now().minusDays(45);
		dueDate.findViewById(R.id.due_date_calc_layout).performClick();
		pick(lastPeriod);
		assertEquals(lastPeriod.toString(), text(dueDate, R.id.due_date_calc_text));
		// saved from the due-date page, the picked last period still counts
		dueDate.findViewById(R.id.due_date_enter_btn).performClick();
		save(dueDate);

		// day 1 is the first day of the last period, the due date day 280
		String due = lastPeriod.plusDays(279).toString();
		assertEquals(due + " 00:00:00", user.pregnancyDate);
		assertEquals(due, day(AppUser.instance().getPregnancy().getPredictedDate()));
		assertEquals(lastPeriod.toString(), day(AppUser.instance().getPregnancy().getLmpStartDate()));

		// the next login brings the stage and the due date back from the stand-in
		AppUser.instance().setStage(null);
		AppUser.instance().setPregnancy(null);
		assertEquals(MainActivity.class.getName(), nextScreen(login()));
		assertEquals(HuHu1_2017.HuHu1_22_2017.Pregnancy, AppUser.instance().getStage());
		assertEquals(due, day(AppUser.instance().getPregnancy().getPredictedDate()));
	}

	@Test
	public void dueDateOutOfRangeIsRefusedAndThePickerKeepsToTheRange() throws Exception {
		String passed = LocalDate.now().minusDays(10).toString();
		user.pregantState = 1;
		user.pregnancyDate = passed + " 00:00:00";
		login();
		DueDateActivity dueDate = open(DueDateActivity.class, "set");
		assertEquals(passed, text(dueDate, R.id.due_date_enter_text));

		save(dueDate);
		assertEquals("预产期须在今天到280天之内", ShadowToast.getTextOfLatestToast());
		assertFalse(dueDate.isFinishing());
		assertEquals(passed + " 00:00:00", user.pregnancyDate);
		assertEquals(passed, day(AppUser.instance().getPregnancy().getPredictedDate()));

		// the picker opens on the earliest due date it allows, today, and goes no further than 280 days on
		dueDate.findViewById(R.id.due_date_enter_layout).performClick();
		View picker = popup().getContentView();
		LocalDate last = LocalDate.now().plusDays(280);
		assertEquals(LocalDate.now(), shown(picker));
		turn(picker.findViewById(R.id.year_view), last.getYear());
		turn(picker.findViewById(R.id.month_view), last.getMonthValue());
		assertEquals(last.getYear(), ((NumberPicker) picker.findViewById(R.id.year_view)).getMaxValue());
		assertEquals(last.getMonthValue(), ((NumberPicker) picker.findViewById(R.id.month_view)).getMaxValue());
		assertEquals(last.getDayOfMonth(), ((NumberPicker) picker.findViewById(R.id.day_view)).getMaxValue());
		pick(last);
		assertEquals(last.toString(), text(dueDate, R.id.due_date_enter_text));
		save(dueDate);
		assertTrue(dueDate.isFinishing());
		assertEquals(last + " 00:00:00", user.pregnancyDate);
	}

	@Test
	public void babyDataGivesTheBabyAge() throws Exception {
		PeriodSelectionActivity period = open(PeriodSelectionActivity.class, "login");
		period.findViewById(R.id.bottom_circle).performClick();
		idleUntil(period::isFinishing);
		BabyDataActivity babyData = (BabyDataActivity) next(period);
		assertEquals(LocalDate.now().toString(), text(babyData, R.id.baby_date_enter_text));

		LocalDate birthday = LocalDate.now().minusYears(1).minusMonths(2);
		babyData.findViewById(R.id.btn_prince).performClick();
		babyData.findViewById(R.id.baby_date_enter_layout).performClick();
		pick(birthday);
		save(babyData);

		assertEquals(birthday.toString(), user.babyBirth);
		assertEquals(Integer.valueOf(3), user.babySex);
		assertEquals("1岁2个月", AppUser.instance().getParenting().getBabyAge());
		assertEquals(HuHu1_2017.HuHu1_1_2017.Male, AppUser.instance().getParenting().getBabyGender());
		assertEquals(MainActivity.class.getName(), nextScreen(babyData));
	}

	/** Opens the screen as the app does, with the "from" extra of the screen before it. */
	private <T extends Activity> T open(Class<T> type, String from) {
		return Robolectric.buildActivity(type, new Intent(app, type).putExtra("from", from)).setup().get();
	}

	/** The title bar's "保存", then waits for the stand-in's answer (the screen closes or a toast tells why not). */
	private static void save(Activity screen) {
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id._lcaf_navigation_right_button).performClick();
		idleUntil(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	private PopupWindow popup() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertNotNull("no date popup", popup);
		assertTrue(popup.isShowing());
		return popup;
	}

	/** Turns the date popup's year, month and day wheels to the date (as far as they go) and confirms. */
	private void pick(LocalDate date) {
		View view = popup().getContentView();
		turn(view.findViewById(R.id.year_view), date.getYear());
		turn(view.findViewById(R.id.month_view), date.getMonthValue());
		turn(view.findViewById(R.id.day_view), date.getDayOfMonth());
		view.findViewById(R.id.ok_button).performClick();
	}

	/** A turn of the wheel: the value changes and the wheel's listener hears of it. */
	private static void turn(View view, int value) {
		NumberPicker picker = (NumberPicker) view;
		int old = picker.getValue();
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, picker.getValue());
	}

	private static LocalDate shown(View popup) {
		return LocalDate.of(((NumberPicker) popup.findViewById(R.id.year_view)).getValue(),
				((NumberPicker) popup.findViewById(R.id.month_view)).getValue(),
				((NumberPicker) popup.findViewById(R.id.day_view)).getValue());
	}

	/** Logs in again with the saved key, as the app's next start does; returns the screen that asked for the next. */
	private Activity login() {
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		LoginActivity.loginUserKey(start, HuHu1_2017.HuHu1_20_2017.MobilePhone, AppUser.instance().getUserName(),
				AppUser.instance().getUserKey());
		idleUntil(start::isFinishing);
		return start;
	}

	private static String nextScreen(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent.getComponent().getClassName();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
