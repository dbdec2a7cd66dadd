/*
 * Part of the backend stand-in: the account paths (SMS code, registration, password reset, the two-step password
 * login, login with the saved key, logout). The paths are the http_* strings of res/values/account.xml.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AccountRoutes {

	/** The AES IV of the password login: R.string.login_ivParameter. */
	static final String IV = "hhyy-login-iv-16";

	private AccountRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// data {telephone, checkUser:"true"} (registration) or {telephone, checkUserExist:"true"} (reset)
		backend.route("/account/sms", call -> {
			String telephone = call.data("telephone");
			String code = Store.digits(4);
			synchronized (store) {
				if ("true".equals(call.data("checkUser")) && store.users.containsKey(telephone)) {
					throw new Backend.Fail(1001, "该手机号已注册");
				}
				if ("true".equals(call.data("checkUserExist")) && !store.users.containsKey(telephone)) {
					throw new Backend.Fail(1002, "该手机号未注册");
				}
				store.smsCodes.put(telephone, code);
			}
			// The code only goes to this log and no SMS is sent, unlike the app's server, which
			// texts it to the phone. Read it from the backend log to finish a registration or
			// password reset.
			Backend.LOG.info("SMS code for " + telephone + ": " + code);
			return msg("验证码已发送");
		});

		// data {telephone, smsCode}
		backend.route("/account/smsCheck", call -> {
			checkCode(store, call);
			return msg("验证成功");
		});

		// data {telephone, smsCode, password (sha256 hex)}
		backend.route("/account/register", call -> {
			synchronized (store) {
				String telephone = checkCode(store, call);
				if (store.users.containsKey(telephone)) throw new Backend.Fail(1001, "该手机号已注册");
				store.register(telephone, call.data("password"));
				store.smsCodes.remove(telephone);
			}
			return msg("注册成功");
		});

		backend.route("/account/forgetPwd", call -> {
			synchronized (store) {
				String telephone = checkCode(store, call);
				Store.User user = store.users.get(telephone);
				if (user == null) throw new Backend.Fail(1002, "该手机号未注册");
				user.password = call.data("password");
				store.smsCodes.remove(telephone);
			}
			return msg("密码已重置");
		});

		// step 1: data {userName, password = hex(AES_K1(userName + 4 digits)), ...}, K1 = SHA-256(password)
		backend.route("/account/login/1", call -> {
			String userName = call.data("userName");
			synchronized (store) {
				Store.User user = store.users.get(userName);
				if (user == null) throw new Backend.Fail(1002, "该手机号未注册");
				byte[] k1 = unhex(user.password);
				String plain = decrypt(k1, call.data("password"));
				if (plain == null || !plain.startsWith(userName) || !plain.substring(userName.length()).matches("\\d{4}")) {
					throw new Backend.Fail(1004, "密码错误");
				}
				String serverNum = Store.digits(6);
				store.serverNums.put(userName, serverNum);
				JsonObject reply = new JsonObject();
				reply.addProperty("serverNum", serverNum);
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("replyData", encrypt(k1, reply.toString()));
				return data;
			}
		});

		// step 2: data {userName, password = hex(AES_K2(serverNum)), ...}, K2 = SHA-256(hex(K1) + serverNum)
		backend.route("/account/login/2", call -> {
			String userName = call.data("userName");
			synchronized (store) {
				Store.User user = store.users.get(userName);
				String serverNum = store.serverNums.remove(userName);
				if (user == null || serverNum == null) throw new Backend.Fail(1004, "请重新登录");
				byte[] k2 = sha256(user.password + serverNum);
				if (!serverNum.equals(decrypt(k2, call.data("password")))) {
					throw new Backend.Fail(1004, "密码错误");
				}
				store.login(user);
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("id", user.id);
				data.put("userName", user.userName);
				data.put("userKey", user.userKey);
				data.put("pushAlignKey", user.pushAlignKey);
				data.putAll(user.profile());
				return data;
			}
		});

		// params userName, userKey, loginType
		backend.route("/account/loginKey", call -> {
			synchronized (store) {
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("userData", store.user(call).profile());
				return data;
			}
		});

		// params userName, userKey: the key stops working
		backend.route("/account/logout", call -> {
			synchronized (store) {
				store.user(call).userKey = null;
			}
			return null;
		});
	}

	private static Map<String, Object> msg(String msg) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("msg", msg);
		return data;
	}

	/** The telephone of a call whose smsCode is the last one handed out for it. */
	private static String checkCode(Store store, Backend.Call call) throws Backend.Fail {
		String telephone = call.data("telephone");
		String code;
		synchronized (store) {
			code = store.smsCodes.get(telephone);
		}
		if (code == null || !code.equals(call.data("smsCode"))) throw new Backend.Fail(707, "验证码错误");
		return telephone;
	}

	private static byte[] sha256(String text) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}

	private static String encrypt(byte[] key, String text) {
		try {
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text under the key, or null when the hex does not decrypt with it. */
	private static String decrypt(byte[] key, String hex) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(unhex(hex)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			return null;
		}
	}

	private static byte[] unhex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
