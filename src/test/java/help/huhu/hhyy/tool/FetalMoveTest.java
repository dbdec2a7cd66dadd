/*
 * Tests the fetal movement counter across the main screen, LockScreenService with its
 * LockScreenActivity, and the sessions uploaded to the store's quickenings. Each test starts with
 * a new Clock and a logged-in user, and zeroes the static counters in APPApplication. Time moves
 * only through clock.advance, in minutes, and tapAfter pairs it with a click. The tests cover the
 * valid and total counts, the verdict at 3 valid clicks, the 30-minute minimum, ending by
 * hour-long tick broadcasts, and retrying a refused upload only on confirmation. After each test,
 * the service, if built, is destroyed and the clock restored.
 */
package help.huhu.hhyy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.tool.fetalmove.FetalMoveActivity;
import help.huhu.hhyy.tool.lockscreen.LockScreenActivity;
import help.huhu.hhyy.tool.lockscreen.LockScreenService;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;
import server.Store;

/**
 * Counting fetal movements for an hour (a tap is a valid movement when more than 5 minutes passed
 * since the last valid one), the week's summary, and the counter over the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FetalMoveTest extends AppTest {

	/**
	 * Moved forward by tests in minutes; restore() in stopClockAndService undoes it after each
	 * test.
	 */
	private Clock clock;
	private Store store;
	private Store.User user;
	/**
	 * Set only by the tests that build LockScreenService, so the After hook destroys it only then.
	 */
	private ServiceController<LockScreenService> service;

	@Before
	public void pregnantUserAtNine() throws Exception {
		clock = new Clock();
		store = backend().store;
		user = Mothers.loggedIn(store, 100);
		// These counters are static fields, so each test zeroes them before any screen reads them.
		APPApplication.fetalMoveCount = 0;
		APPApplication.fetalMoveValidCount = 0;
		APPApplication.fetalMoveStatue = false;
	}

	@After
	public void stopClockAndService() {
		if (service != null) service.destroy();
		clock.restore();
	}

	@Test
	public void countForAnHourThenSeeTheWeek() throws Exception {
		FetalMoveActivity screen = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		idleUntil(() -> true);
		click(screen, R.id.fetalmove_start);
		// Starting a session also starts LockScreenService; reading the intent here removes it
		// from the queue.
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Only the clock time is shown on screen; it is later joined with today's date to match
		// the uploaded beginTime.
		String start = text(screen, R.id.fetalmove_count_start_time);

		tapAfter(screen, 0, R.id.fetalmove_count_btn_plus);  // the first tap is valid
		tapAfter(screen, 1, R.id.fetalmove_count_btn_plus);  // within 5 minutes of it: not valid
		tapAfter(screen, 5, R.id.fetalmove_count_btn_plus);  // 6 minutes after it: valid
		tapAfter(screen, 2, R.id.fetalmove_count_btn_plus);  // 2 minutes after that: not valid
		// Four taps in total, but only the first and third were valid.
		assertEquals("4", text(screen, R.id.fetalmove_count_num));
		assertEquals("2", text(screen, R.id.fetalmove_count_total));

		// The taps took 0+1+5+2 = 8 minutes; 32 more makes 40, past the 30-minute minimum, so
		// finishing uploads instead of asking to discard.
		clock.advance(32);
		click(screen, R.id.fetalmove_count_btn_finish);
		idleUntil(() -> screen.findViewById(R.id.fetalmove_count_ok).getVisibility() == View.VISIBLE);
		// Two valid clicks is below 3, so the session is abnormal.
		assertEquals("胎动异常", text(screen, R.id.fetalmove_count_statue_text));
		// The newest entry in the store is this session's upload.
		Store.Quickening session = store.quickenings.get(store.quickenings.size() - 1);
		assertEquals(user.userName, session.userName);
		assertEquals(TimeUtils.systemTime("yyyy-MM-dd") + " " + start, session.beginTime);
		assertEquals("4", session.totalClick);
		assertEquals("2", session.validClick);

		// opened again over an hour after the session: nothing more is uploaded
		clock.advance(61);
		// The count is taken before reopening, so any upload caused by opening the screen would
		// show as a larger size.
		int sessions = store.quickenings.size();
		FetalMoveActivity again = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		ExpandableListView list = again.findViewById(R.id.fetalmove_list);
		// Waits for the week list to load; all of today's sessions fall into one group.
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		// Lets any late work finish before checking that nothing more was uploaded.
		settle();
		assertEquals(sessions, store.quickenings.size());
		// The chart keeps its data in a private field named "data", which is read by reflection.
		BarData bars = ReflectionHelpers.getField(again.findViewById(R.id.fedal_barchart), "data");
		// Seven labels, one per day; the first is today's month-day.
		assertEquals(7, bars.getXVals().size());
		assertEquals(TimeUtils.systemTime("MM-dd"), bars.getXVals().get(0));
		// The first day's bar holds the session's 2 valid clicks.
		assertEquals(2f, bars.getDataSets().get(0).getYVals().get(0).getVal(), 0f);
		// The group row shows the day's click sum, and its status comes from the day's isNormal
		// flag.
		assertEquals("2次", groupText(list, R.id.fetal_item_num));
		assertEquals("异常", groupText(list, R.id.fetal_item_statue));
		// Built with a null convertView, so the adapter inflates a fresh row; 2 valid clicks is
		// below 3, giving 异常 locally.
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("异常", ((TextView) row.findViewById(R.id.fetal_item_statue)).getText().toString());
	}

	@Test
	public void threeValidMovementsAreNormal() throws Exception {
		FetalMoveActivity screen = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		idleUntil(() -> true);
		click(screen, R.id.fetalmove_start);
		// Each tap comes 6 minutes after the last one, more than the 5-minute gap, so all three
		// are valid; 18 minutes pass in total.
		for (int i = 0; i < 3; i++) tapAfter(screen, 6, R.id.fetalmove_count_btn_plus);
		assertEquals("3", text(screen, R.id.fetalmove_count_total));
		// 18 + 16 = 34 minutes, past the half hour, so finishing saves the session.
		clock.advance(16);
		click(screen, R.id.fetalmove_count_btn_finish);
		idleUntil(() -> screen.findViewById(R.id.fetalmove_count_ok).getVisibility() == View.VISIBLE);
		// Three valid clicks is exactly the threshold, so the session is normal.
		assertEquals("胎动正常", text(screen, R.id.fetalmove_count_statue_text));

		FetalMoveActivity again = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		ExpandableListView list = again.findViewById(R.id.fetalmove_list);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		// The day's only session has 3 valid clicks, so the day's flag reads normal.
		assertEquals("正常", groupText(list, R.id.fetal_item_statue));
	}

	@Test
	public void finishingWithinHalfAnHourDiscardsTheSession() throws Exception {
		FetalMoveActivity screen = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		idleUntil(() -> true);
		click(screen, R.id.fetalmove_start);
		// 1 minute now plus 20 later gives 21 minutes, under 30, so finishing asks whether to
		// discard.
		tapAfter(screen, 1, R.id.fetalmove_count_btn_plus);
		int sessions = store.quickenings.size();
		clock.advance(20);
		click(screen, R.id.fetalmove_count_btn_finish);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("少于30分钟将不会保存，是否退出", shadowOf(ask).getMessage().toString());
		// Confirming the dialog goes back to the start layout, zeroes the valid count, and uploads
		// nothing.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);

		assertEquals(View.VISIBLE, screen.findViewById(R.id.fetalmove_count_firstlayout).getVisibility());
		assertEquals(0, APPApplication.fetalMoveValidCount);
		assertEquals(sessions, store.quickenings.size());
	}

	@Test
	public void lockScreenCounterCountsAndPostsAsTheUser() throws Exception {
		FetalMoveActivity screen = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		idleUntil(() -> true);
		click(screen, R.id.fetalmove_start);
		Intent started = shadowOf(app).getNextStartedService();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is reported as locked while the service starts; the activity it then starts
		// is waited for below.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		// Delivers the same intent the main screen started the service with.
		service = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);

		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		shadowOf(keyguard).setinRestrictedInputMode(false);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, opened).setup().get();
		// The lock screen shows the same start time as the main screen, because both read one
		// session.
		assertEquals(text(screen, R.id.fetalmove_count_start_time), text(lock, R.id.fetal_count_lock_start_time));
		// The countdown has ticked below an hour once the remaining time starts with "59:".
		idleUntil(() -> text(lock, R.id.fetal_count_lock_remain_time).startsWith("59:"));

		// Taps at 0, 3 and 6 minutes: the first is valid, the second comes 3 minutes after it and
		// is not, and the third comes 6 minutes after the first and is valid.
		tapAfter(lock, 0, R.id.fetal_count_lock_click_btn);
		tapAfter(lock, 3, R.id.fetal_count_lock_click_btn);
		tapAfter(lock, 3, R.id.fetal_count_lock_click_btn);
		assertEquals("3", text(lock, R.id.fetal_count_lock_clicktv));
		assertEquals("2", text(lock, R.id.fetal_count_lock_num));

		// 6 + 31 = 37 minutes, past the half hour.
		clock.advance(31);
		int sessions = store.quickenings.size();
		click(lock, R.id.fetal_count_lock_close);
		// Closing ends in killing the app's process, which Robolectric only records.
		idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		// sessions was the size before closing, so this index is the upload that closing made.
		Store.Quickening session = store.quickenings.get(sessions);
		assertEquals(user.userName, session.userName);
		assertEquals("3", session.totalClick);
		assertEquals("2", session.validClick);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void anHourOfTicksPostsTheSessionAsTheUser() throws Exception {
		FetalMoveActivity screen = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
		idleUntil(() -> true);
		click(screen, R.id.fetalmove_start);
		tapAfter(screen, 0, R.id.fetalmove_count_btn_plus);
		// The service is only created, not sent a start command; the broadcasts drive it.
		service = Robolectric.buildService(LockScreenService.class, shadowOf(app).getNextStartedService()).create();
		int sessions = store.quickenings.size();
		// 3601 broadcasts of the count action, for seconds 0 through 3600, take the session past
		// an hour, so it ends and uploads without a finish tap.
		for (int second = 0; second <= 3600; second++) app.sendBroadcast(new Intent("com.huhu.fetalmove.count"));
		idleUntil(() -> store.quickenings.size() > sessions);
		Store.Quickening session = store.quickenings.get(sessions);
		assertEquals(user.userName, session.userName);
		// The single tap was the first one, so it was valid.
		assertEquals("1", session.validClick);
	}
	@Test
	public void aRefusedUploadIsSentAgainOnlyWhenAsked() throws Exception {
		// The original handler is read from the private routes map and put back in finally, so
		// other tests get a working route.
		Map<String, Backend.Route> routes = ReflectionHelpers.getField(backend(), "routes");
		Backend.Route add = routes.get("/quickening/add");
		AtomicInteger refused = new AtomicInteger();
		// Every call is counted and then fails with code 601.
		backend().route("/quickening/add", call -> {
			refused.incrementAndGet();
			throw new Backend.Fail(601, "提交失败");
		});
		try {
			FetalMoveActivity screen = Robolectric.buildActivity(FetalMoveActivity.class).setup().get();
			idleUntil(() -> true);
			click(screen, R.id.fetalmove_start);
			tapAfter(screen, 0, R.id.fetalmove_count_btn_plus);
			clock.advance(31);
			click(screen, R.id.fetalmove_count_btn_finish);
			idleUntil(() -> refused.get() > 0);
			// Lets any late work run, so the check below shows that no retry happened without
			// being asked.
			settle();
			assertEquals(1, refused.get());
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("提交失败，是否重新提交", shadowOf(ask).getMessage().toString());
			// Confirming the dialog sends the session exactly once more.
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idleUntil(() -> refused.get() > 1);
			settle();
			assertEquals(2, refused.get());
		} finally {
			backend().route("/quickening/add", add);
		}
	}

	/** Lets the clock run on by some minutes, then taps. */
	private void tapAfter(android.app.Activity screen, int minutes, int button) {
		// The clock moves before the click, so the tap sees the new time.
		clock.advance(minutes);
		click(screen, button);
	}

	private static void click(android.app.Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull(view);
		view.performClick();
		idleUntil(() -> true);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A text of the first day's row of the summary list. */
	private static String groupText(ExpandableListView list, int id) {
		// A fresh row is built on each call from a null convertView, whatever the list has laid
		// out.
		View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
