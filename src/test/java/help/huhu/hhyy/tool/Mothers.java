/*
 * Logs in a new account and makes it pregnant both in the backend's store, through the user's
 * state and due date, and in the app's AppUser, so the screens and the backend agree on the due
 * date.
 */
package help.huhu.hhyy.tool;

import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Pregnancy;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.Store;

/** Users of the tools: a new user logged in who is pregnant, her due date set as the due-date screen sets it. */
final class Mothers {

	private Mothers() {}

	/** A new pregnant user logged in, due in the given number of days (100 days: week 26). */
	static Store.User loggedIn(Store store, int daysToDue) {
		Store.User user = Accounts.loggedIn(store);
		// The due date is daysToDue days from now at midnight, for example 100 days ahead at
		// 00:00:00, and is stored as yyyy-MM-dd HH:mm:ss.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_YEAR, daysToDue);
		due.set(Calendar.HOUR_OF_DAY, 0);
		due.set(Calendar.MINUTE, 0);
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		user.pregantState = 1;
		user.pregnancyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(due.getTime());
		AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Pregnancy);
		AppUser.instance().setPregnancy(new Pregnancy(due.getTime(), Pregnancy.DateType.PredictedDate));
		return user;
	}
}
