/*
 * Drives the account screens as a user would against the shared test backend: builds login,
 * register and password screens, types into their fields, clicks, and lets the main looper run
 * until the backend's answer is handled. Each test then checks the app's state (AppUser, saved
 * preferences, push alias, local cache) and the backend's Store (users, password hashes, keys, SMS
 * codes). Every test starts signed out, but the Store lives across tests, so tests take unused
 * phones from Accounts. The next screen is usually read from the started-activity queue; next()
 * builds it when the test goes on there.
 */
package help.huhu.hhyy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.duedate.DueDateActivity;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.activity.PeriodSelectionActivity;
import help.huhu.hhyy.register.activity.RegisterActivity;
import help.huhu.hhyy.registerPwd.activity.RegisterPwdActivity;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.enums.SharedPreferencesName;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.web.text.TextWebActivity;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The account jobs: register, log in, auto-login, forgotten password, agreement, log out, expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/** A screen of the logged-in app (as Settings is) to start the log-out from. */
	public static class Host extends BaseActivity {
		/**
		 * An empty screen; the log-out confirm dialog is shown on top of it.
		 */
		@Override
		protected void create(Bundle savedInstanceState) {}

		@Override
		public void drawView(int drawCode, Object info) {}

		@Override
		public PermissionGroup registerPermission() {
			return null;
		}
	}

	private Store store;

	@Before
	public void freshInstall() throws Exception {
		// The Store is the single backend's, shared by all tests in the run.
		store = backend().store;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Signing out before each test keeps one test's user from carrying into the next.
		Accounts.signedOut(app);
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		RegisterActivity register = register(RegisterActivity.ACTIVITY_GUIDE_PAGER); // as the guide's Register opens it
		// A phone that the Store has no user for yet.
		String phone = Accounts.newPhone(store);
		type(register, R.id.register_phone_edit, phone);
		Button sms = register.findViewById(R.id.register_sms_btn);
		sms.performClick();
		// The label ends in "s" once the backend has accepted the SMS request; the countdown
		// starts at 60s with the button disabled.
		idleUntil(() -> sms.getText().toString().endsWith("s"));
		assertEquals("60s", sms.getText().toString());
		assertFalse(sms.isEnabled());

		// The code the backend issued for this phone, read straight from the Store.
		type(register, R.id.register_code_edit, store.smsCodes.get(phone));
		register.findViewById(R.id.register_next).performClick();
		// The register screen finishes once the code is accepted, after starting the password
		// screen.
		idleUntil(register::isFinishing);
		RegisterPwdActivity setPwd = (RegisterPwdActivity) next(register);
		type(setPwd, R.id.register_pwd_new_edit, "abc12345");
		type(setPwd, R.id.register_pwd_confirm_edit, "abc12345");
		setPwd.findViewById(R.id.register_pwd_submit_btn).performClick();
		idleUntil(setPwd::isFinishing);

		Store.User user = store.users.get(phone);
		// The backend keeps the SHA-256 hash of the password, as Accounts.sha256 computes it.
		assertEquals(Accounts.sha256("abc12345"), user.password);
		assertEquals(user.userKey, AppUser.instance().getUserKey());
		// A new user has no stage yet, so period selection opens next.
		assertEquals(PeriodSelectionActivity.class.getName(), nextScreen(setPwd));
	}

	@Test
	public void registerRefusesTakenPhoneWrongCodeAndShortPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register_btn).performClick();
		RegisterActivity register = (RegisterActivity) next(login);
		Button sms = register.findViewById(R.id.register_sms_btn);
		type(register, R.id.register_phone_edit, Accounts.registered(store).userName);
		// For a phone that is already registered the backend refuses the SMS; the button keeps its
		// enabled state and original label, so no countdown ran.
		assertEquals("该手机号已注册", toastAfter(sms));
		assertTrue(sms.isEnabled());
		assertEquals(app.getString(R.string.register_check_code_3), sms.getText().toString());

		String phone = Accounts.newPhone(store);
		type(register, R.id.register_phone_edit, phone);
		// The toast is awaited only so the backend has issued a code before it is read.
		toastAfter(sms);
		String code = store.smsCodes.get(phone);
		// Any code but the issued one: "4321" when the issued code is "1234", otherwise "1234".
		type(register, R.id.register_code_edit, code.equals("1234") ? "4321" : "1234");
		assertEquals("验证码错误", toastAfter(register.findViewById(R.id.register_next)));
		assertFalse(register.isFinishing());

		// The password screen is opened directly with the extras activityType, tel and smsCode.
		Intent intent = new Intent(app, RegisterPwdActivity.class).putExtra("activityType", 1).putExtra("tel", phone)
				.putExtra("smsCode", code);
		RegisterPwdActivity setPwd = Robolectric.buildActivity(RegisterPwdActivity.class, intent).setup().get();
		// Five characters are refused without a backend call, so the toast is read without waiting
		// and the Store gains no user.
		type(setPwd, R.id.register_pwd_new_edit, "12345");
		type(setPwd, R.id.register_pwd_confirm_edit, "12345");
		setPwd.findViewById(R.id.register_pwd_submit_btn).performClick();
		assertEquals(app.getString(R.string.register_pwd_new_err), ShadowToast.getTextOfLatestToast());
		assertFalse(setPwd.isFinishing());
		assertNull(store.users.get(phone));
	}

	@Test
	public void logInWithPassword() throws Exception {
		Store.User user = Accounts.registered(store);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_name_edit, user.userName);
		type(login, R.id.login_pwd_edit, "wrong-pwd");
		View loginBtn = login.findViewById(R.id.login_btn);
		// A wrong password reaches the backend, whose refusal is shown as the toast.
		assertEquals("密码错误", toastAfter(loginBtn));
		type(login, R.id.login_pwd_edit, "");
		// The empty-password message comes from the app's own string resources.
		assertEquals(app.getString(R.string.login_null_pwd), toastAfter(loginBtn));
		assertFalse(login.isFinishing());

		type(login, R.id.login_pwd_edit, Accounts.PASSWORD);
		loginBtn.performClick();
		idleUntil(login::isFinishing);
		assertEquals(PeriodSelectionActivity.class.getName(), nextScreen(login));
		assertEquals(user.userKey, AppUser.instance().getUserKey());
		// The logged-in user is saved as JSON in the AppUser preferences file under a key of the
		// same name, with the key at user.userKey.
		String saved = app.getSharedPreferences(SharedPreferencesName.AppUser.value(), Context.MODE_PRIVATE)
				.getString(SharedPreferencesName.AppUser.value(), null);
		assertEquals(user.userKey, new JSONObject(saved).getJSONObject("user").getString("userKey"));
		// The push alias is set to the user's pushAlignKey.
		assertEquals(user.pushAlignKey, pushAlias());
	}

	@Test
	public void autoLoginWithSavedKey() throws Exception {
		Store.User user = Accounts.loggedIn(store);
		String key = user.userKey;
		// A saved key the backend still holds lets the second start go on to period selection.
		assertEquals(PeriodSelectionActivity.class.getName(), secondStart());

		store.login(user); // logged in on another phone: the saved key is no longer held
		assertEquals(LoginActivity.class.getName(), secondStart());
		// store.login gave the user a new key, so the saved one is refused and the app falls back
		// to the login screen.
		assertFalse(key.equals(user.userKey));
	}

	@Test
	public void autoLoginGoesOnByStage() throws Exception {
		Store.User user = Accounts.loggedIn(store);
		// State 1 alone leads to due-date entry; once the user has a pregnancy date the main
		// screen opens and the stage becomes Pregnancy.
		user.pregantState = 1;
		assertEquals(DueDateActivity.class.getName(), secondStart());
		user.pregnancyDate = "2027-03-01 00:00:00";
		assertEquals(MainActivity.class.getName(), secondStart());
		assertEquals(HuHu1_2017.HuHu1_22_2017.Pregnancy, AppUser.instance().getStage());
	}

	@Test
	public void forgottenPassword() throws Exception {
		Store.User user = Accounts.registered(store);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The same RegisterActivity serves the reset, with its agreement row hidden.
		login.findViewById(R.id.login_forget_pwd_btn).performClick();
		RegisterActivity reset = (RegisterActivity) next(login);
		assertEquals(View.GONE, reset.findViewById(R.id.register_protocol_layout).getVisibility());
		type(reset, R.id.register_phone_edit, Accounts.newPhone(store));
		// A reset is refused for a phone the backend doesn't know.
		assertEquals("该手机号未注册", toastAfter(reset.findViewById(R.id.register_sms_btn)));

		type(reset, R.id.register_phone_edit, user.userName);
		toastAfter(reset.findViewById(R.id.register_sms_btn));
		type(reset, R.id.register_code_edit, store.smsCodes.get(user.userName));
		reset.findViewById(R.id.register_next).performClick();
		idleUntil(reset::isFinishing);
		RegisterPwdActivity setPwd = (RegisterPwdActivity) next(reset);
		type(setPwd, R.id.register_pwd_new_edit, "newpass1");
		type(setPwd, R.id.register_pwd_confirm_edit, "newpass1");
		// the code no longer holds: the stand-in's refusal is shown, and the screen stays
		String code = store.smsCodes.remove(user.userName);
		assertEquals("验证码错误", toastAfter(setPwd.findViewById(R.id.register_pwd_submit_btn)));
		assertFalse(setPwd.isFinishing());
		// Putting the code back lets the same submit go through.
		store.smsCodes.put(user.userName, code);
		setPwd.findViewById(R.id.register_pwd_submit_btn).performClick();
		idleUntil(setPwd::isFinishing);
		// The backend now holds the new password's hash.
		assertEquals(Accounts.sha256("newpass1"), user.password);

		// After the reset the app returns to login, where the old password is refused and the new
		// one logs in.
		LoginActivity again = (LoginActivity) next(setPwd);
		type(again, R.id.login_user_name_edit, user.userName);
		type(again, R.id.login_pwd_edit, Accounts.PASSWORD);
		assertEquals("密码错误", toastAfter(again.findViewById(R.id.login_btn)));
		type(again, R.id.login_pwd_edit, "newpass1");
		again.findViewById(R.id.login_btn).performClick();
		idleUntil(again::isFinishing);
		assertEquals(PeriodSelectionActivity.class.getName(), nextScreen(again));
		assertEquals(user.userKey, AppUser.instance().getUserKey());
	}

	@Test
	public void agreementOpensFromRegisterScreen() throws Exception {
		RegisterActivity register = register(1);
		register.findViewById(R.id.register_protocol_content_btn).performClick();
		TextWebActivity web = (TextWebActivity) next(register);
		String url = app.getString(R.string.register_protocol_url);
		assertTrue(new File("src/main/assets", url.substring("file:///android_asset/".length())).isFile());
		// The web view loaded exactly that URL, and the title bar shows the agreement title.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_text_web)).getLastLoadedUrl());
		assertEquals(app.getString(R.string.register_protocol_title),
				((AppTitleBar) web.findViewById(R.id.text_web_tile_bar)).GetTitle());
	}

	@Test
	public void logOut() throws Exception {
		// A user at stage 1 with one expectant row in the local cache, so its removal on log-out
		// can be seen.
		Store.User user = Accounts.loggedIn(store, u -> u.pregantState = 1);
		String key = user.userKey;
		LocalCache cache = new LocalCache(app);
		cache.execSQL("replace into t_user_expectant (user_id, expectant_id, select_type) values (?,?,?)", user.id, "1", "1");
		Host settings = Robolectric.buildActivity(Host.class).setup().get();
		// logout puts a confirm dialog on the given screen; its right button carries the log-out
		// through.
		LoginActivity.logout(settings, AppUser.instance().getUserName(), AppUser.instance().getUserKey());
		settings.findViewById(R.id.alert_confirm_right_btn).performClick();
		idleUntil(settings::isFinishing);

		// Log-out opens login and clears the app's key, the push alias, the user's cached rows and
		// the key on the backend.
		assertEquals(LoginActivity.class.getName(), nextScreen(settings));
		assertNull(AppUser.instance().getUserKey());
		assertEquals("", pushAlias());
		assertTrue(cache.queryForList("select * from t_user_expectant where user_id = ?", user.id).isEmpty());
		assertNull(user.userKey);
		// The old key no longer logs in: the auto-login path ends at the login screen.
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		LoginActivity.loginUserKey(start, HuHu1_2017.HuHu1_20_2017.MobilePhone, user.userName, key);
		idleUntil(start::isFinishing);
		LoginActivity login = (LoginActivity) next(start);

		// the next account has no stage yet: the earlier one's is not kept
		type(login, R.id.login_user_name_edit, Accounts.registered(store).userName);
		type(login, R.id.login_pwd_edit, Accounts.PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(login::isFinishing);
		assertEquals(PeriodSelectionActivity.class.getName(), nextScreen(login));
	}

	@Test
	public void expiredSessionOpensLogin() throws Exception {
		Store.User user = Accounts.loggedIn(store);
		// A test route that answers with the userName of store.user(call), so it answers
		// differently once the sent key is no longer the user's.
		backend().route("/test/user", call -> store.user(call).userName);
		List<Object> got = new ArrayList<>();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// With the current key the call succeeds and no screen opens.
		assertEquals(APPApplication.SUCCESS_CODE, call(screen, got));
		assertNull(shadowOf(screen).getNextStartedActivity());

		store.login(user); // the key the app holds is no longer the user's
		// Code 708 makes CommonResponse start login with FLAG_ACTIVITY_CLEAR_TOP, which drops the
		// screens above an existing login screen.
		assertEquals(708, call(screen, got));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** A call of a logged-in screen, answered through CommonResponse; returns the action code it handed on. */
	private static int call(Activity screen, List<Object> got) throws Exception {
		// Cleared so the wait below sees only this call's answer.
		got.clear();
		Request.instance().setParameter("userName", AppUser.instance().getUserName());
		Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
		// The lambda records the action code CommonResponse hands on.
		Request.instance().https(screen, "/test/user", new CommonResponse(screen, (code, data) -> got.add(code)));
		idleUntil(() -> !got.isEmpty());
		return (Integer) got.get(0);
	}

	/** A second start of the app with the saved user: StartActivity's auto-login; returns the screen it opens. */
	private String secondStart() throws Exception {
		// Clears the in-memory user and reads it back from preferences, as a fresh process would
		// find it.
		AppUser.instance().setUserName(null);
		AppUser.instance().setUserKey(null);
		AppUser.read(app);
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		LoginActivity.loginUserKey(start, HuHu1_2017.HuHu1_20_2017.MobilePhone, AppUser.instance().getUserName(),
				AppUser.instance().getUserKey());
		// loginUserKey finishes the start screen after starting the next one, so waiting on that
		// lets nextScreen find the started screen.
		idleUntil(start::isFinishing);
		return nextScreen(start);
	}

	private RegisterActivity register(int type) {
		Intent intent = new Intent(app, RegisterActivity.class).putExtra("activityType", type);
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the toast that answers it. */
	private static String toastAfter(View view) {
		// Counting toasts before the click tells a new toast apart from an earlier one with the
		// same text.
		int shown = ShadowToast.shownToastCount();
		view.performClick();
		// If no new toast comes within idleUntil's limit, the text of the last earlier toast is
		// returned.
		idleUntil(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String nextScreen(Activity from) {
		// Reads only this activity's own queue and fails when nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent.getComponent().getClassName();
	}

	private static String pushAlias() throws Exception {
		// Reads JPushInterface's private static field alias by reflection to get the alias the app
		// set.
		Field alias = JPushInterface.class.getDeclaredField("alias");
		alias.setAccessible(true);
		return (String) alias.get(null);
	}
}
