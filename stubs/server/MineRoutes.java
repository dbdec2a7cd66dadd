/*
 * Part of the backend stand-in: the user paths of the mine tab (SMS code to a new number and its check, the login
 * phone change, the old password check, feedback) and the mine tab's fields of /user/update (the avatar file part
 * headImg, the nickname name, the password), which ProfileRoutes' /user/update stores through update(). The
 * feedback path is R.string.http_feedback of res/values/mine.xml.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class MineRoutes {

	private MineRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;
		// the avatars /user/update keeps
		backend.page("/upload/head/", "image/jpeg", store.files::get);

		// data {telephone}: a code to a number the user names (a patient's or its own new one); data {telephone,
		// checkUser:"true"} also refuses a number that has an account (1001)
		backend.route("/user/smsCode", call -> {
			String telephone = call.data("telephone");
			String code = Store.digits(4);
			synchronized (store) {
				store.user(call);
				if ("true".equals(call.data("checkUser")) && store.users.containsKey(telephone)) {
					throw new Backend.Fail(1001, "该手机号已注册");
				}
				store.smsCodes.put(telephone, code);
			}
			Backend.LOG.info("SMS code for " + telephone + ": " + code);
			return msg("验证码已发送");
		});

		// data {telephone, smsCode}
		backend.route("/user/smsCodeCheck", call -> {
			synchronized (store) {
				store.user(call);
				checkCode(store, call);
			}
			return msg("验证成功");
		});

		// data {telephone, smsCode}: the user logs in with the new number from now on
		backend.route("/user/resetTel", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				String telephone = checkCode(store, call);
				if (store.users.containsKey(telephone)) throw new Backend.Fail(1001, "该手机号已注册");
				store.users.remove(user.userName);
				user.userName = telephone;
				user.telephone = telephone;
				store.users.put(telephone, user);
				store.smsCodes.remove(telephone);
			}
			return msg("手机号已修改");
		});

		// data {password (sha256 hex)}
		backend.route("/user/passwordCheck", call -> {
			synchronized (store) {
				if (!store.user(call).password.equals(call.data("password"))) {
					throw new Backend.Fail(1004, "原密码错误");
				}
			}
			return msg("验证成功");
		});

		// data {content}
		backend.route("/user/feedback", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				store.feedback.add(new Store.Feedback(user.userName, call.data("content")));
			}
			return msg("感谢您的反馈");
		});
	}

	/**
	 * The mine tab's fields of /user/update: the file part headImg (kept, and served back on GET of the path the
	 * reply's headImg gives), data {name} the nickname, data {password} the sha256 hex of a new password.
	 */
	static void update(Store store, Store.User user, Backend.Call call) {
		byte[] headImg = call.files.get("headImg");
		if (headImg != null) {
			String path = "/upload/head/" + user.id + "-" + (store.files.size() + 1) + ".jpg";
			store.files.put(path, headImg);
			user.headImg = path;
		}
		String name = call.data("name");
		if (name != null) user.name = name;
		String password = call.data("password");
		if (password != null) user.password = password;
	}

	/** The telephone of a call whose smsCode is the last one handed out for it. */
	static String checkCode(Store store, Backend.Call call) throws Backend.Fail {
		String telephone = call.data("telephone");
		String code = store.smsCodes.get(telephone);
		if (code == null || !code.equals(call.data("smsCode"))) throw new Backend.Fail(707, "验证码错误");
		return telephone;
	}

	private static Map<String, Object> msg(String msg) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("msg", msg);
		return data;
	}
}
