/*
 * Part of the API server stand-in (see ApiServer): one request's parameters, its session and the user
 * its credentials name, with the helpers the handlers share (checks, paging, failing with a message).
 */
package stub.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {

	/** Answers result false with this message. */
	static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	final ApiServer api;
	final Store db;
	final String session;
	private final Map<String, String> p;
	/** The logged-in user (set for paths registered with ApiServer.on). */
	JsonObject user;

	Req(ApiServer api, Map<String, String> params, String session) {
		this.api = api;
		this.db = api.db;
		this.p = params;
		this.session = session;
	}

	static Fail fail(String message) {
		return new Fail(message);
	}

	/** The credentials sent with the call name the user; without them the session's login counts. */
	void authenticate() {
		String name = s("username");
		if (!name.isEmpty() || !s("password").isEmpty()) {
			user = db.find("users", "username", name);
			if (user == null || !Store.s(user, "password").equals(s("password"))) {
				user = null;
				throw fail("登录信息已失效，请重新登录");
			}
			return;
		}
		String uid = api.sessions.get(session);
		user = uid == null || uid.isEmpty() ? null : db.find("users", "uid", uid);
		if (user == null) {
			throw fail("您当前未登录，请重新登录");
		}
	}

	String uid() {
		return Store.s(user, "uid");
	}

	/** The parameter, "" when absent (the app sends "null" for some unset values: also ""). */
	String s(String key) {
		String v = p.get(key);
		return v == null || v.equals("null") ? "" : v;
	}

	/** The parameter as an int, def when absent or not a number. */
	int n(String key, int def) {
		try {
			return Integer.parseInt(s(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The parameter, failing with the message when it is empty. */
	String need(String key, String message) {
		String v = s(key).trim();
		if (v.isEmpty()) {
			throw fail(message);
		}
		return v;
	}

	/** True when the filter parameter is absent or -1 ("all"), or equals the row's value. */
	boolean match(String key, JsonObject row, String field) {
		String v = s(key).trim();
		return v.isEmpty() || v.equals("-1") || v.equals(Store.s(row, field));
	}

	/** The page asked for by pageindex (from 1) and pagesize. */
	<T> List<T> page(List<T> rows) {
		int size = Math.max(1, n("pagesize", 10));
		int from = (Math.max(1, n("pageindex", 1)) - 1) * size;
		return from >= rows.size() ? new ArrayList<T>()
				: new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/**
	 * Stores the Base64 image sent in this parameter (as android.util.Base64 writes it, line breaks
	 * included) and returns its path on the image host, e.g. "upload/head/1_3.jpg".
	 */
	String image(String key, String dir) {
		byte[] bytes;
		try {
			bytes = java.util.Base64.getMimeDecoder().decode(s(key));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			throw fail("图片上传失败");
		}
		String path = "upload/" + dir + "/" + uid() + "_" + (++api.uploads) + ".jpg";
		db.putFile(path, bytes);
		return path;
	}

	/** Checks the verification code last issued for this phone or e-mail. */
	void checkCode(String telOrEmail, String code) {
		String issued = api.codes.get(telOrEmail);
		if (issued == null || telOrEmail.isEmpty() || !issued.equals(code.trim())) {
			throw fail("验证码错误");
		}
	}
}
