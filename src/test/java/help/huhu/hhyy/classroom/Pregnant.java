/*
 * Builds a logged-in pregnant test user through Accounts.loggedIn by setting stage 1 and a due
 * date worked out from the requested pregnancy day.
 */
package help.huhu.hhyy.classroom;

import help.huhu.hhyy.account.Accounts;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Store;

/**
 * "A new pregnant user logged in": the stand-in's user has stage 1 and a due date before the login, so the login
 * reply fills AppUser with them as it does for any user (LoginPwdSecondResponse), and AppUser is saved as
 * LoginActivity saves it.
 */
public final class Pregnant {

	/**
	 * Milliseconds in one day, as a long so that the products built from it do not overflow int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private Pregnant() {}

	/** A user on the given day (1 to 280) of the pregnancy, as Pregnancy counts it from the due date. */
	public static Store.User loggedIn(Store store, int day) {
		// Half a day into the day, so that the day does not change while a test runs.
		Date due = new Date(System.currentTimeMillis() + (279 - day) * DAY + DAY / 2);
		// For day 1 the due date is 278.5 days after now; for day 280 it is (279 - 280) days plus
		// half a day, i.e. half a day before now. Each day added moves the due date one day
		// earlier.
		return Accounts.loggedIn(store, user -> {
			user.pregantState = 1;
			// Formatted in the JVM's default time zone, with the time of day kept, so the half-day
			// offset survives into the stored string.
			user.pregnancyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(due);
		});
	}
}
