/*
 * Builds test users against the backend's Store: an unused phone number, the hash of the fixed
 * password, a registered user, an app with no saved user, and a user logged in through the app's
 * own password login. loggedIn runs its steps in a fixed order: signedOut, then register, then the
 * optional data callback, then LoginAction.loginPwd. It then waits for the login callback and
 * saves AppUser. Every read or write of Store state here holds the store's monitor, as the tests
 * do.
 */
package help.huhu.hhyy.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.function.Consumer;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * Accounts for tests: a user the stand-in holds, and "a new user logged in" as the app logs in. Usage, in a test
 * extending AppTest: {@code Store.User user = Accounts.loggedIn(backend().store);} then AppUser holds the user's
 * name and key (saved as LoginActivity saves them) and every call the app makes carries a pair the stand-in holds.
 */
public final class Accounts {

	/** The password of the users made here. */
	public static final String PASSWORD = "secret123";

	/**
	 * The generator is unseeded, so numbers differ from run to run. Uniqueness comes from the loop
	 * in newPhone, not from the seed.
	 */
	private static final Random RANDOM = new Random();

	private Accounts() {}

	/** A mobile number nobody registered yet. */
	public static String newPhone(Store store) {
		// The lock keeps the containsKey checks consistent with other code that also locks the
		// store.
		synchronized (store) {
			String phone;
			do {
				// nextInt(100_000_000) yields 0 to 99,999,999, and %08d pads it to eight digits.
				// For example, 42 becomes 13900000042, so the number is always eleven digits
				// starting with 139.
				phone = "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
			} while (store.users.containsKey(phone));
			return phone;
		}
	}

	/** The lowercase sha256 hex the app sends for a password. */
	public static String sha256(String password) {
		try {
			// The hex is lowercased so the value matches what the app sends, whatever case
			// byte2Hex produces.
			return StringUtil.byte2Hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)))
					.toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this only turns an impossible checked
			// exception into a failed test.
			throw new AssertionError(e);
		}
	}

	/** A user registered in the stand-in with PASSWORD (not logged in). */
	public static Store.User registered(Store store) {
		// The store gets the hash, not the plain password, so it holds the same value a password
		// login carries.
		return store.register(newPhone(store), sha256(PASSWORD));
	}

	/** The app as a fresh install has it: no user saved, none in memory. */
	public static void signedOut(Context context) {
		// After clear, the setters null the name, stage and parenting held in the singleton, so
		// nothing from an earlier test reaches the next login.
		AppUser.instance().clear(context);
		AppUser.instance().setUserName(null);
		AppUser.instance().setStage(null);
		AppUser.instance().setParenting(null);
	}

	/**
	 * A new user, registered in the stand-in and logged in through LoginAction's two-step password login (phone
	 * permission granted, as after the splash); AppUser is saved as LoginActivity saves it.
	 */
	public static Store.User loggedIn(Store store) {
		return loggedIn(store, user -> {});
	}

	/** The same, with the stand-in's user given its data (stage, due date, baby...) before the login. */
	public static Store.User loggedIn(Store store, Consumer<Store.User> data) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		signedOut(app);
		Store.User user = registered(store);
		synchronized (store) {
			// The callback runs under the store lock and before the login, so the record the login
			// reads already carries the test's data.
			data.accept(user);
		}
		// A two-slot holder the lambda can write: slot 0 gets the code and slot 1 gets the info.
		Object[] result = new Object[2];
		LoginAction.loginPwd(app, HuHu1_2017.HuHu1_20_2017.MobilePhone, user.userName, PASSWORD, (code, info) -> {
			result[0] = code;
			result[1] = info;
		});
		// This advances the app until the callback has stored a code; until then slot 0 is null.
		AppTest.idleUntil(() -> result[0] != null);
		// Comparing with Integer.valueOf(3) never unboxes, so a non-Integer result cannot throw
		// here. Any code other than 3 fails and shows the info.
		if (!Integer.valueOf(3).equals(result[0])) throw new AssertionError("login failed: " + result[1]);
		try {
			// The login type is set before commit so it is saved together with the rest of
			// AppUser.
			AppUser.instance().setLoginType(HuHu1_2017.HuHu1_20_2017.MobilePhone);
			AppUser.instance().commit(app);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return user;
	}
}
