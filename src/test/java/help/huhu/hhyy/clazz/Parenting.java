package help.huhu.hhyy.clazz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * "A new parenting user logged in": the stand-in's user has stage 2 and a baby born on the given day before the
 * login, so the login reply fills AppUser with them as it does for any user, and AppUser is saved as LoginActivity
 * saves it.
 */
final class Parenting {

	private Parenting() {}

	/** A user whose daughter was born on birth ("yyyy-MM-dd"). */
	static Store.User loggedIn(Store store, String birth) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Accounts.signedOut(app);
		Store.User user = Accounts.registered(store);
		synchronized (store) {
			user.pregantState = 2;
			user.babySex = 2;
			user.babyBirth = birth;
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
