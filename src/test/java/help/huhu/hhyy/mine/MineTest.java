/*
 * Base for the mine tab's tests, built on AppTest. Its builders put a logged-in user into a
 * pregnant or parenting stage in the backend store and then rerun the auto-login with the saved
 * key, so the app holds that profile before any screen opens. It also has small view helpers for
 * typing, reading text, clicking the navigation bar's right button and catching the toast a click
 * brings. Every change to a store user is made under the store's lock, and refreshed has to come
 * after it.
 */
package help.huhu.hhyy.mine;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The moves the mine tab's tests share: typing, the navigation bar's right button, the toast a click answers with. */
abstract class MineTest extends AppTest {

	/** A new user who is pregnant, due on dueDate ("yyyy-MM-dd"), as the app has it at its next start. */
	static Store.User pregnantUser(String dueDate) throws IOException {
		Store store = backend().store;
		Store.User user = Accounts.loggedIn(store);
		synchronized (store) {
			user.pregantState = 1;
			// The store keeps the due date with a midnight time appended. A pregnant user has no
			// birth date, so babyBirth is left empty.
			user.pregnancyDate = dueDate + " 00:00:00";
			user.babySex = 1;
			user.babyBirth = "";
		}
		return refreshed(user);
	}

	/** A new user with a baby born on birth ("yyyy-MM-dd"), sex 2 or 3, as the app has it at its next start. */
	static Store.User parentingUser(String birth, int sex) throws IOException {
		Store store = backend().store;
		Store.User user = Accounts.loggedIn(store);
		synchronized (store) {
			user.pregantState = 2;
			user.babySex = sex;
			user.babyBirth = birth;
		}
		return refreshed(user);
	}

	/** The start's auto-login with the saved key, which brings the stand-in's data of the user into AppUser. */
	static Store.User refreshed(Store.User user) {
		// A one-slot array, because the callback lambda cannot assign a local. 0 means the login
		// has not answered yet.
		int[] code = {0};
		LoginAction.loginUserKey(RuntimeEnvironment.getApplication(), HuHu1_2017.HuHu1_20_2017.MobilePhone,
				AppUser.instance().getUserName(), AppUser.instance().getUserKey(), (drawCode, info) -> code[0] = drawCode);
		idleUntil(() -> code[0] != 0);
		// Any code other than 1 counts as a failed login, so a test stops here instead of running
		// on the old profile.
		if (code[0] != 1) throw new AssertionError("auto-login failed: " + code[0]);
		return user;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the right button of the framework's navigation bar ("保存", "验证", "删除", "添加"). */
	static void navigationRight(Activity activity) {
		activity.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button).performClick();
	}

	/** Clicks the view and waits for the toast that answers it. */
	static String toastAfter(View view) {
		// Counting toasts before the click, rather than only reading the latest, keeps an earlier
		// toast from being taken for this click's answer.
		int shown = ShadowToast.shownToastCount();
		view.performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}
}
