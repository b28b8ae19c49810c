/*
 * Part of the API server stand-in (see ApiServer): log in, register, verification codes, password
 * recovery, app version and app list, daily check-in, head image upload.
 */
package stub.api;

import com.google.gson.JsonObject;

import java.util.Random;

final class CoreApi {

	private static final Random RANDOM = new Random();

	CoreApi(ApiServer api) {
		Store db = api.db;
		api.open("/app/v1/user/login", r -> {
			JsonObject u = db.find("users", "username", r.s("username"));
			if (u == null || r.s("password").isEmpty() || !Store.s(u, "password").equals(r.s("password"))) {
				throw Req.fail("用户名或密码错误");
			}
			api.sessions.put(r.session, Store.s(u, "uid"));
			return user(u);
		});
		api.open("/app/v1/user/verification", r -> {
			String tel = r.s("tel").trim();
			if (!tel.matches("1\\d{10}")) {
				throw Req.fail("请输入11位手机号");
			}
			boolean known = db.find("users", "tel", tel) != null;
			if ("1".equals(r.s("actiontype")) && known) {
				throw Req.fail("该手机号已注册");
			}
			if (!"1".equals(r.s("actiontype")) && !known) {
				throw Req.fail("该手机号未注册");
			}
			return issue(api, tel);
		});
		api.open("/app/v1/email/verification", r -> {
			if (db.find("users", "secureemail", r.need("email", "请输入邮箱号")) == null) {
				throw Req.fail("该邮箱未绑定账号");
			}
			return issue(api, r.s("email").trim());
		});
		api.open("/app/v1/user/register", r -> {
			String tel = r.s("username").trim();
			r.checkCode(tel, r.s("verification"));
			if (db.find("users", "username", tel) != null || db.find("users", "tel", tel) != null) {
				throw Req.fail("该手机号已注册");
			}
			r.need("password", "请输入密码");
			db.add("users", "uid", Store.obj("username", tel, "tel", tel, "password", r.s("password"),
					"nickname", "", "realname", "", "headimg", "", "payaccount", "", "secureemail", "",
					"safepassword", "", "personalcertify", 1, "companycertify", 1, "citycode", 0, "city", "",
					"cardnum", "", "sex", 0, "companyid", "", "hid", "", "checkdate", ""));
			return null;
		});
		api.open("/app/v1/phone/loginpwd/getback", r -> {
			r.checkCode(r.s("tel").trim(), r.s("verification"));
			JsonObject u = db.get("users", "tel", r.s("tel").trim(), "该手机号未注册");
			u.addProperty("password", r.need("newpwd", "请输入密码"));
			return null;
		});
		api.open("/app/v1/email/loginpwd/getback", r -> {
			r.checkCode(r.s("email").trim(), r.s("verification"));
			JsonObject u = db.get("users", "secureemail", r.s("email").trim(), "该邮箱未绑定账号");
			u.addProperty("password", r.need("newpwd", "请输入密码"));
			return null;
		});
		api.open("/app/v1/apps/version", r -> db.find("versions", "apptype", r.s("apptype")));
		api.open("/app/v1/apps/list", r -> Store.arr(r.page(db.where("apps", o -> r.match("apptype", o, "apptype")))));
		api.on("/app/v1/user/checkin", r -> {
			String today = Store.day(Store.now(), "yyyy-MM-dd");
			if (today.equals(Store.s(r.user, "checkdate"))) {
				throw Req.fail("今天已经签到过了");
			}
			r.user.addProperty("checkdate", today);
			return null;
		});
		api.on("/app/v1/user/headimg/update", r -> {
			r.user.addProperty("headimg", r.image("headimg", "head"));
			return Store.pick(r.user, "headimg");
		});
	}

	/** The user as the app's User entity reads it (login "data"). */
	static JsonObject user(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("safepassword");
		o.remove("checkdate");
		o.addProperty("id", Store.s(u, "uid"));
		o.addProperty("checkflag", Store.day(Store.now(), "yyyy-MM-dd").equals(Store.s(u, "checkdate")) ? 1 : 0);
		return o;
	}

	/** A new 6-digit code for the phone or e-mail, written to the log (the SMS/mail gateway). */
	static Object issue(ApiServer api, String telOrEmail) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		api.codes.put(telOrEmail, code);
		ApiServer.log("verification code for " + telOrEmail + ": " + code);
		return null;
	}
}
