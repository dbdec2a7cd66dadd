/*
 * Sends broadcasts shaped like the push SDK's to the app, runs the main looper so the manifest's
 * receivers handle them, and checks what they leave behind. The results checked are a
 * forced-logout dialog, a screen started from an opened notification, a picture pop-up that either
 * starts at once or waits in APPApplication.dialogDataList until the home shows, and a date handed
 * to NowDate listeners. The helpers chain together: push broadcasts and idles; opened pushes an
 * open action and builds the activity the receiver asked for; window builds the next started
 * WindowActivity. The pop-up queue is static and so is shared by every test.
 */
package help.huhu.hhyy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.Pregnant;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.notification.WindowActivity;
import help.huhu.hhyy.service.now.NowDate;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.web.shop.ShopWebActivity;
import help.huhu.hhyy.service.web.text.ContentWebActivity;
import help.huhu.hhyy.service.web.text.TextWebActivity;
import help.huhu.hhyy.tool.expect.ExpectantActivity;
import help.huhu.hhyy.utils.CustomDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Pushes, delivered as the push SDK delivers them, to the receivers of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

	/** Day 172 of the pregnancy: week 25. */
	private static final int DAY = 172;

	/**
	 * The queue is a static list, so a pop-up left waiting by the background test would otherwise
	 * reach the next test's home and start a WindowActivity that test does not expect.
	 */
	@After
	public void emptyThePushQueue() {
		APPApplication.dialogDataList.clear();
	}

	/** A push as the SDK broadcasts it: its action, the app's category and the extras; the receivers then run. */
	private void push(String action, String extra, String title, String alert) {
		Intent intent = new Intent(action);
		// The receivers' filters match on the package as category, so a broadcast without it would
		// reach none of them.
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		// Title and alert are put only when given, so message pushes, called with null, null,
		// carry just the JSON extra.
		if (title != null) intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		if (alert != null) intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
		app.sendBroadcast(intent);
		// Idling the main looper runs the receivers' onReceive and anything they post before push
		// returns, so callers can assert straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user taps a notification: the screen it opens, started as the system starts it (null when none). */
	private Activity opened(String extra) throws ClassNotFoundException {
		// Every opened push carries the same title and alert, so only the JSON extra decides which
		// screen comes next, if any.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, "通知", "有新消息");
		// The receiver starts screens from the application context, so its intent is queued on the
		// app's shadow; null here means the receiver refused the extra.
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) return null;
		// A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and the assertion
		// holds every opened push to it.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The class comes from the intent's component, so the returned activity is the one
		// actually asked for, and it is built with that intent so it reads the same extras.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** The home as the user sees it, once the stand-in's content is shown and kept. */
	private MainActivity home() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The focus list fills asynchronously from the backend. Waiting for exactly one item means
		// the week's content has arrived before any push, so later checks are not mixed up with
		// loading.
		AdapterView<?> focus = main.findViewById(R.id.clazz_emphasis_item_list);
		idleUntil(() -> focus.getAdapter() != null && focus.getAdapter().getCount() == 1);
		settle();
		return main;
	}

	// notifications

	@Test
	public void forcedLogoutShowsTheNoticeAndConfirmedOpensLogin() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		// The home must be up first, because the notice shows as a dialog over it and the login
		// screen is started from it.
		MainActivity main = home();

		// Type 1 on a received notification, not an opened one, brings up the notice; the push's
		// title and alert become the dialog's title and message.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":1}", "下线通知", "您的账号已在另一台设备登录");

		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("下线通知", text(dialog.findViewById(R.id.title)));
		assertEquals("您的账号已在另一台设备登录", text(dialog.findViewById(R.id.message)));
		assertEquals(app.getString(R.string.jpush_ok), text(dialog.findViewById(R.id.neutralButton)));

		// The click's follow-up work is posted, so the looper is idled before the dialog, the user
		// key and the next screen are checked.
		dialog.findViewById(R.id.neutralButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertNull(AppUser.instance().getUserKey());
		// Confirming clears the saved user key, and the next screen started from the home is the
		// login screen.
		assertEquals(LoginActivity.class, next(main).getClass());
	}

	@Test
	public void openedNoticeOpensTheScreenOfItsType() throws Exception {
		Store store = backend().store;
		Store.User user = Pregnant.loggedIn(store, DAY);
		home();
		// This drops whatever home() started, so opened() sees only the receiver's start.
		shadowOf(app).clearNextStartedActivities();

		// Type 11 opens the classroom detail for the week given in dId.
		Activity detail = opened("{\"type\":11,\"data\":{\"dId\":\"25\"}}");
		assertEquals(ClassroomDetailActivity.class, detail.getClass());
		// the week's focus as the stand-in holds it, loaded by the week the push names
		String title = store.content("1025").title;
		// The title loads asynchronously, so the test waits until it matches before asserting.
		idleUntil(() -> title.equals(text(detail.findViewById(R.id.text_detail_title))));
		assertEquals(title, text(detail.findViewById(R.id.text_detail_title)));

		// Type 12 needs no data and opens the home.
		assertEquals(MainActivity.class, opened("{\"type\":12}").getClass());

		// The report push must name a patient the user has, so one is added to the store and its
		// id is used as pId.
		Store.Patient patient = store.addPatient(user.id, "王芳", user.userName, "370102199001011231");
		// Type 13 builds the report address on the backend from rId, pId and hCode, in that order:
		// rId 5 gives /report/5/patient/<pId>/hospital/<hCode>. Its title becomes the title bar's
		// text.
		Activity report = opened("{\"type\":13,\"data\":{\"rId\":\"5\",\"pId\":\"" + patient.id
				+ "\",\"hCode\":\"493916104\",\"title\":\"检查报告\"}}");
		assertEquals(TextWebActivity.class, report.getClass());
		assertEquals("检查报告", text(report.findViewById(R.id.title_bar_check_tv)));
		assertEquals(backend().url() + "/report/5/patient/" + patient.id + "/hospital/493916104",
				shadowOf((WebView) report.findViewById(R.id.web_text_web)).getLastLoadedUrl());

		// Type 14 loads the given address in the shop web view unchanged.
		Activity shop = opened("{\"type\":14,\"data\":{\"url\":\"https://shop.example/v2/goods/7\"}}");
		assertEquals(ShopWebActivity.class, shop.getClass());
		assertEquals("https://shop.example/v2/goods/7",
				shadowOf((WebView) shop.findViewById(R.id.web_shop_web)).getLastLoadedUrl());

		assertEquals(ExpectantActivity.class, opened("{\"type\":15}").getClass());
	}

	@Test
	public void malformedOrLoggedOutOpenedNoticeOpensNothing() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		// An extra that is not JSON, type 11 without data, and type 13 missing pId and hCode each
		// start nothing.
		assertNull(opened("not json"));
		assertNull(opened("{\"type\":11}"));
		assertNull(opened("{\"type\":13,\"data\":{\"rId\":\"5\"}}"));

		// With the key cleared, even a well-formed type 12 starts nothing, so the receiver checks
		// the login before it chooses a screen.
		AppUser.instance().setUserKey(null);
		assertNull(opened("{\"type\":12}"));
	}

	// the picture pop-up of a custom message

	private String popup(String page, String buttonText) throws IOException {
		// Builds a type 16 message: url is the page that Details opens and pic is an image on the
		// backend. buttonText is left out entirely when null, and the pop-up then shows its
		// default label. Values are joined in without escaping, so they must not contain quotes.
		return "{\"type\":16,\"data\":{\"url\":\"" + page + "\",\"pic\":\"" + backend().url()
				+ "/content/img/1025_top.png\"" + (buttonText == null ? "" : ",\"buttonText\":\"" + buttonText + "\"") + "}}";
	}

	/** The pop-up the app asked for, started as the system starts it. */
	private WindowActivity window() {
		// Takes the next started activity off the app's shadow, requires it to be the pop-up, and
		// builds it with that intent so it reads the message's data.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WindowActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WindowActivity.class, intent).setup().get();
	}

	@Test
	public void popupInTheForegroundShowsAtOnceAndDetailsOpensThePage() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		home();
		shadowOf(app).clearNextStartedActivities();

		// With the app in the foreground the message starts WindowActivity at once instead of
		// queuing it.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, popup(backend().url() + "/content/page/3001", "去看看"), null, null);
		WindowActivity first = window();
		assertEquals("去看看", text(first.findViewById(R.id.tv_details)));
		assertEquals(140, first.findViewById(R.id.ll_view).getBackground().getAlpha());

		// a newer pop-up takes the place of the one shown
		String page = backend().url() + "/content/page/3002";
		// A second message finishes the pop-up already open before starting its own, so at most
		// one is showing.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, popup(page, null), null, null);
		assertTrue(first.isFinishing());
		WindowActivity second = window();
		assertEquals("了解详情", text(second.findViewById(R.id.tv_details)));

		// Details finishes the pop-up and starts ContentWebActivity from it, which is why the
		// intent is taken from the pop-up's shadow rather than the app's, and it carries the
		// message's url.
		second.findViewById(R.id.tv_details).performClick();
		assertTrue(second.isFinishing());
		Intent intent = shadowOf(second).getNextStartedActivity();
		assertEquals(ContentWebActivity.class.getName(), intent.getComponent().getClassName());
		Activity web = Robolectric.buildActivity(ContentWebActivity.class, intent).setup().get();
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_text_web)).getLastLoadedUrl());
		// Nothing was queued, because both messages arrived in the foreground.
		assertTrue(APPApplication.dialogDataList.isEmpty());
	}

	@Test
	public void popupInTheBackgroundWaitsForTheHome() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		// The ActivityManager shadow reports this one process; marked as cached, it makes the
		// receiver treat the app as not in the foreground.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
				android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, popup(backend().url() + "/content/page/3001", null), null, null);
		// Instead of starting a screen, the message is held in the queue.
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals(1, APPApplication.dialogDataList.size());

		// the user comes back to the app
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// Once shown, the home takes the queued message, starts the pop-up and empties the queue.
		home();
		WindowActivity window = window();
		assertTrue(APPApplication.dialogDataList.isEmpty());
		window.findViewById(R.id.iv_close).performClick();
		assertTrue(window.isFinishing());
	}

	// the server's date

	@Test
	public void dateMessageTellsTheListenersTheDate() throws Exception {
		List<Date> told = new ArrayList<>();
		// Registration and removal use separate NowDate instances, so listeners outlive any one
		// instance. The finally removes key 50 even if a push throws, so no later test hears of a
		// date.
		new NowDate().addNowDateListener(50, told::add);
		try {
			// Only the first message has a date in yyyy-MM-dd form; the unparsable date and the
			// message with no date tell the listener nothing, so exactly one date, at midnight, is
			// recorded.
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"date\":\"2026-03-01\"}", null, null);
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"date\":\"1 March\"}", null, null);
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{}", null, null);
		} finally {
			new NowDate().removeNowDateListener(50);
		}
		assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-01 00:00")), told);
		// Date messages never start a screen.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	/**
	 * Casts any view to TextView, so it fails fast when an id names some other widget.
	 */
	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
