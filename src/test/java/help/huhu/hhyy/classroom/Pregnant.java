package help.huhu.hhyy.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * "A new pregnant user logged in": the stand-in's user has stage 1 and a due date before the login, so the login
 * reply fills AppUser with them as it does for any user (LoginPwdSecondResponse), and AppUser is saved as
 * LoginActivity saves it.
 */
public final class Pregnant {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private Pregnant() {}

	/** A user on the given day (1 to 280) of the pregnancy, as Pregnancy counts it from the due date. */
	public static Store.User loggedIn(Store store, int day) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Accounts.signedOut(app);
		Store.User user = Accounts.registered(store);
		// Half a day into the day, so that the day does not change while a test runs.
		Date due = new Date(System.currentTimeMillis() + (279 - day) * DAY + DAY / 2);
		synchronized (store) {
			user.pregantState = 1;
			user.pregnancyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(due);
		}
		Object[] result = new Object[2];
		LoginAction.loginPwd(app, HuHu1_2017.HuHu1_20_2017.MobilePhone, user.userName, Accounts.PASSWORD, (code, info) -> {
			result[0] = code;
			result[1] = info;
		});
		AppTest.idleUntil(() -> result[0] != null);
		if (!Integer.valueOf(3).equals(result[0])) throw new AssertionError("login failed: " + result[1]);
		try {
			AppUser.instance().setLoginType(HuHu1_2017.HuHu1_20_2017.MobilePhone);
			AppUser.instance().commit(app);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return user;
	}
}
