/*
 * Drives the settings screen for a logged-in user against the backend store. The setup opens
 * SettingActivity once, and each test walks one branch: the login phone changed with an SMS code,
 * the password changed through the old-password check and then logging back in, clearing the
 * cache, the about screen with and without a newer version, and logging out. Screens reached from
 * settings are taken with next and driven by their views. Results are checked in the store's
 * users, feedback and smsCodes, and in AppUser.
 */
package help.huhu.hhyy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import help.huhu.hhyy.R;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.my.activity.AboutAPPActivity;
import help.huhu.hhyy.my.activity.FeedbackActivity;
import help.huhu.hhyy.my.activity.SetPwdActivity;
import help.huhu.hhyy.my.activity.SettingActivity;
import help.huhu.hhyy.my.patient.UpdateInfoActivity;
import help.huhu.hhyy.password.OldPassCheckActivity;
import help.huhu.hhyy.service.LoadService;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.version.Version;
import help.huhu.hhyy.service.web.text.TextWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Settings: the login phone, the password, the cache, about (update, agreement, feedback), log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTest {

	private Store store;
	private Store.User user;
	/**
	 * Built fresh for every test, and every screen a test reaches starts from it.
	 */
	private SettingActivity settings;

	@Before
	public void openSettings() throws Exception {
		store = backend().store;
		user = Accounts.loggedIn(store);
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void changeLoginPhone() throws Exception {
		String old = user.userName;
		settings.findViewById(R.id.set_login).performClick();
		UpdateInfoActivity update = (UpdateInfoActivity) next(settings);

		type(update, R.id.update_phone_edit, old);
		// Asking for a code to the current login phone is refused with the repeated-phone toast.
		assertEquals(app.getString(R.string.tel_repeat), toastAfter(update.findViewById(R.id.update_sms_btn)));
		String phone = Accounts.newPhone(store);
		type(update, R.id.update_phone_edit, phone);
		assertEquals("验证码已发送", toastAfter(update.findViewById(R.id.update_sms_btn)));
		// Once a code has been sent, the button stays disabled.
		assertFalse(update.findViewById(R.id.update_sms_btn).isEnabled());

		// A code sure to differ from the one sent: 0000, or 1111 when 0000 was the code sent.
		type(update, R.id.update_code_edit, "0000".equals(store.smsCodes.get(phone)) ? "1111" : "0000");
		assertEquals("验证码错误", toastAfter(update.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button)));
		// A wrong code leaves the user under the old phone in the store.
		assertSame(user, store.users.get(old));

		type(update, R.id.update_code_edit, store.smsCodes.get(phone));
		navigationRight(update);
		idleUntil(update::isFinishing);
		// A right code moves the same user object to the new phone's key and drops the old key.
		assertSame(user, store.users.get(phone));
		assertNull(store.users.get(old));
		// the session goes on under the new number
		assertEquals(phone, AppUser.instance().getUserName());
		// The old-password check passing afterwards shows the session's key still works under the
		// new phone.
		settings.findViewById(R.id.set_password).performClick();
		OldPassCheckActivity check = (OldPassCheckActivity) next(settings);
		type(check, R.id.setpwd_check, Accounts.PASSWORD);
		navigationRight(check);
		idleUntil(check::isFinishing);
		assertEquals(SetPwdActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePassword() throws Exception {
		settings.findViewById(R.id.set_password).performClick();
		OldPassCheckActivity check = (OldPassCheckActivity) next(settings);
		type(check, R.id.setpwd_check, "not-my-password");
		// A wrong old password is answered with a toast, and the check screen stays open.
		assertEquals("原密码错误", toastAfter(check.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button)));
		assertFalse(check.isFinishing());

		type(check, R.id.setpwd_check, Accounts.PASSWORD);
		navigationRight(check);
		idleUntil(check::isFinishing);
		SetPwdActivity setPwd = (SetPwdActivity) next(check);
		type(setPwd, R.id.pwd_new_pwd, "newpass1");
		type(setPwd, R.id.pwd_confirm_input, "newpass2");
		// Entries that differ are refused with a toast before anything is sent.
		assertEquals("两次填写的密码不一致", toastAfter(setPwd.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button)));
		type(setPwd, R.id.pwd_confirm_input, "newpass1");
		navigationRight(setPwd);
		idleUntil(setPwd::isFinishing);

		// The store keeps the new password in the form Accounts.sha256 gives.
		assertEquals(Accounts.sha256("newpass1"), user.password);
		// Changing the password ends the session both in the store and in AppUser, and the app
		// moves on to the login screen.
		assertNull("logged out", user.userKey);
		assertNull(AppUser.instance().getUserKey());
		LoginActivity login = (LoginActivity) next(setPwd);
		type(login, R.id.login_user_name_edit, user.userName);
		type(login, R.id.login_pwd_edit, "newpass1");
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(login::isFinishing);
		// Logging in with the new password gives a new key, and AppUser holds the same key as the
		// store.
		assertEquals(user.userKey, AppUser.instance().getUserKey());
	}

	@Test
	public void clearCache() {
		assertEquals("清理缓存成功", toastAfter(settings.findViewById(R.id.set_delete)));
	}

	@Test
	public void aboutUpdateAgreementAndFeedback() throws Exception {
		APPApplication application = (APPApplication) app;
		application.setNewVersion(null); // this start's version check failed
		settings.findViewById(R.id.set_about).performClick();
		AboutAPPActivity about = (AboutAPPActivity) next(settings);
		// With no newer version, the row shows the current version, and clicking it brings no
		// confirm alert.
		assertEquals("2.4", text(about, R.id.set_about_version_tv));
		assertTrue(text(about, R.id.set_about_title_version).endsWith("2.4"));
		about.findViewById(R.id.set_about_version).performClick();
		assertNull(about.findViewById(R.id.alert_confirm_right_btn));

		// it found a newer version: the row offers it and its confirm downloads that version's file
		Version newer = new Version("2.5", 14);
		newer.setDownloadUrl("https://app.example:8085/download/hhyy-2.5.apk");
		application.setNewVersion(newer);
		settings.findViewById(R.id.set_about).performClick();
		AboutAPPActivity offered = (AboutAPPActivity) next(settings);
		assertEquals("有版本更新", text(offered, R.id.set_about_version_tv));
		offered.findViewById(R.id.set_about_version).performClick();
		offered.findViewById(R.id.alert_confirm_right_btn).performClick();
		// Confirming starts LoadService, a service rather than an activity, with the file's URL
		// and a name made of the app name, the version and .apk.
		Intent download = shadowOf(offered).getNextStartedService();
		assertEquals(LoadService.class.getName(), download.getComponent().getClassName());
		assertEquals(newer.getDownloadUrl(), download.getStringExtra("url"));
		assertEquals(app.getString(R.string.app_name) + "2.5.apk", download.getStringExtra("name"));
		// Cleared again so the rest of this test sees no newer version.
		application.setNewVersion(null);

		// The agreement and the feedback screen are reached from the first about screen.
		about.findViewById(R.id.set_about_protocol).performClick();
		Intent agreement = shadowOf(about).getNextStartedActivity();
		assertEquals(TextWebActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(app.getString(R.string.register_protocol_url), agreement.getStringExtra("url"));

		about.findViewById(R.id.set_about_feedback).performClick();
		FeedbackActivity feedback = (FeedbackActivity) next(about);
		assertEquals("反馈内容不能为空", toastAfter(feedback.findViewById(R.id.feedback_submit)));
		// The content is trimmed before it is sent, as the stored feedback shows.
		type(feedback, R.id.feedback_content, "  希望增加产检提醒  ");
		feedback.findViewById(R.id.feedback_submit).performClick();
		idleUntil(feedback::isFinishing);
		Store.Feedback sent = store.feedback.get(store.feedback.size() - 1);
		assertEquals(user.userName, sent.userName);
		assertEquals("希望增加产检提醒", sent.content);
	}

	@Test
	public void logOut() throws Exception {
		String key = user.userKey;
		settings.findViewById(R.id.login_out_btn).performClick();
		// The log-out confirm button is found on the settings screen itself.
		settings.findViewById(R.id.alert_confirm_right_btn).performClick();
		idleUntil(settings::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertNull(AppUser.instance().getUserKey());
		// The store forgets the key as well, not only AppUser.
		assertNull("the stand-in no longer takes " + key, user.userKey);
	}
}
