/*
 * Creates a logged-in parenting test user through Accounts.loggedIn, marking it as stage 2 with a
 * baby of sex code 2 and the given birth date.
 */
package help.huhu.hhyy.clazz;

import help.huhu.hhyy.account.Accounts;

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
		return Accounts.loggedIn(store, user -> {
			user.pregantState = 2;
			user.babySex = 2;
			// The birth string is stored as given; nothing here parses or checks it.
			user.babyBirth = birth;
		});
	}
}
