/*
 * Part of the API server stand-in (see ApiServer): my applications (discount, delayed payment, rename,
 * leave, change of room) and the personal area: profile, certifications, wallet and withdrawals,
 * secure e-mail, login and safe passwords, withdrawal account.
 */
package stub.api;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class ApplyPersonalApi {

	ApplyPersonalApi(ApiServer api) {
		Store db = api.db;
		// ---- applications (atype 1 discount, 2 change of room, 3 delayed payment, 4 rename, 5 leave; state 1 approved, 2 rejected, 3 pending)
		api.on("/app/v1/user/apply/list", r -> {
			List<JsonObject> rows = db.where("applies", o -> Store.s(o, "uid").equals(r.uid())
					&& r.match("astate", o, "state") && r.match("atype", o, "atype"));
			rows.sort(Comparator.comparingLong((JsonObject o) -> -Store.i(o, "addtime")));
			return Store.map(r.page(rows), a -> apply(db, a));
		});
		api.on("/app/v1/user/changeroom/apply/room", r -> {
			JsonObject room = SellhouseBApi.room(db, SellhouseAApi.roomOf(db, SellhouseAApi.client(r, r.s("cid"))));
			if (room == null) {
				throw Req.fail("该客户暂无房源");
			}
			return Store.pick(room, "rid", "bulidnum", "unitnum", "tiernum", "roomnum");
		});
		api.on("/app/v1/user/discount/apply/add", r -> {
			r.need("dvalue", "优惠金额不能为空");
			return addApply(r, 1, "dtype", "dvalue");
		});
		api.on("/app/v1/user/changeroom/apply/add", r -> {
			if (SellhouseBApi.room(db, r.need("rid", "请选择要换的房间")) == null) {
				throw Req.fail("房间不存在");
			}
			return addApply(r, 2, "oldrid", "oldrname");
		});
		api.on("/app/v1/user/signdelay/apply/add", r -> {
			if (Store.seconds(r.s("delaytime")) < 0) {
				throw Req.fail("时间不能为空");
			}
			return addApply(r, 3, "delaytime");
		});
		api.on("/app/v1/user/changecustom/apply/add", r -> {
			SellhouseAApi.client(r, r.s("oldcid"));
			return addApply(r, 4, "oldcid", "oldcname");
		});
		api.on("/app/v1/user/leave/apply/add", r -> {
			long from = Store.seconds(r.s("stime")), to = Store.seconds(r.s("etime"));
			if (from < 0 || to < 0 || to < from) {
				throw Req.fail("请假时间有误");
			}
			r.need("leavetype", "请假类型不能为空");
			return addApply(r, 5, "leavetype", "stime", "etime");
		});

		// ---- profile and certification
		api.on("/app/v1/user/userinfo/update", r -> {
			String nick = r.need("newnickname", "请输入昵称");
			for (String[] f : new String[][] {{"newusername", "username"}, {"newtel", "tel"}}) {
				String v = r.s(f[0]).trim();
				JsonObject other = db.find("users", f[1], v);
				if (other != null && other != r.user) {
					throw Req.fail("该账号已被使用");
				}
				if (!v.isEmpty()) {
					r.user.addProperty(f[1], v);
				}
			}
			r.user.addProperty("nickname", nick);
			return null;
		});
		api.open("/app/v1/citys/list", r -> db.t("citys"));
		api.on("/app/v1/user/personal/certified", r -> {
			JsonObject u = r.user;
			u.addProperty("realname", r.need("realname", "请输入姓名"));
			u.addProperty("cardnum", r.need("cardnum", "请输入身份证号"));
			r.need("citycode", "请选择城市");
			u.addProperty("citycode", r.n("citycode", 0));
			u.addProperty("city", r.s("cityname"));
			u.addProperty("sex", r.n("sex", 1));
			for (String k : new String[] {"idphoto", "cardimgobverse", "cardimgreverse", "businesscard"}) {
				u.addProperty(k, r.image(k, "certify"));
			}
			u.addProperty("headimg", Store.s(u, "idphoto"));
			u.addProperty("personalcertify", 2);
			return Store.pick(u, "realname", "cityname:city", "citycode", "cardnum", "cardimgobverse", "cardimgreverse",
					"businesscard", "idphoto", "sex");
		});
		api.on("/app/v1/user/company/list", r -> {
			String city = r.s("citycode");
			boolean known = db.find("citys", "citycode", city) != null;
			return Store.map(r.page(db.where("companies", o -> (!known || Store.s(o, "citycode").equals(city))
					&& Store.s(o, "cname").contains(r.s("company").trim()))), o -> Store.pick(o, "cid", "cname"));
		});
		api.on("/app/v1/user/house/list", r -> Store.map(r.page(db.where("houses", "companyid", r.s("companyid"))),
				o -> Store.pick(o, "hid", "hname")));
		api.on("/app/v1/user/company/certified", r -> {
			db.get("companies", "cid", r.s("companyid"), "请选择所属公司");
			JsonObject h = db.get("houses", "hid", r.s("hid"), "请选择所属楼盘");
			if (!Store.s(h, "companyid").equals(r.s("companyid"))) {
				throw Req.fail("楼盘不属于该公司");
			}
			r.user.addProperty("companyid", r.s("companyid"));
			r.user.addProperty("hid", r.s("hid"));
			r.user.addProperty("companycertify", 2);
			return null;
		});

		// ---- wallet: bills (withdrawcash 1 = may be withdrawn; billstate 1 in the wallet, 2 withdrawal applied, 3 paid out)
		api.on("/app/v1/user/wallet/list", r -> {
			List<JsonObject> mine = db.where("bills", o -> Store.s(o, "uid").equals(r.uid()) && r.match("billstate", o, "billstate"));
			mine.sort(Comparator.comparingLong((JsonObject o) -> -Store.i(o, "time")));
			double balance = 0;
			for (JsonObject b : db.where("bills", "uid", r.uid())) {
				balance += Store.i(b, "billstate") == 1 ? Store.d(b, "money") : 0;
			}
			return Store.obj("balance", Store.amount(balance), "detial", r.page(mine));
		});
		api.on("/app/v1/user/takecash/validate", r -> {
			if (Store.s(r.user, "safepassword").isEmpty()) {
				throw Req.fail("请先设置安全密码");
			}
			if (!Store.s(r.user, "safepassword").equals(r.s("safepassword"))) {
				throw Req.fail("安全密码错误");
			}
			return null;
		});
		api.on("/app/v1/user/takecash/apply", r -> {
			if (Store.s(r.user, "payaccount").isEmpty()) {
				throw Req.fail("请先绑定提现账户");
			}
			double sum = 0;
			String[] ids = r.need("bills", "请选择提现内容").split(",");
			for (String id : ids) {
				JsonObject b = db.find("bills", "bid", id.trim());
				if (b == null || !Store.s(b, "uid").equals(r.uid()) || Store.i(b, "withdrawcash") != 1 || Store.i(b, "billstate") != 1) {
					throw Req.fail("提现内容有误");
				}
				sum += Store.d(b, "money");
			}
			for (String id : ids) {
				JsonObject b = db.find("bills", "bid", id.trim());
				b.addProperty("withdrawcash", 0);
				b.addProperty("billstate", 2);
			}
			db.add("takecash", "bid", Store.obj("uid", r.uid(), "title", "提现到" + Store.s(r.user, "payaccount"), "money", Store.amount(sum),
					"time", Store.now(), "withdrawcash", 0, "billstate", 2, "bills", r.s("bills")));
			return null;
		});
		api.on("/app/v1/user/takecash/list", r -> {
			List<JsonObject> mine = db.where("takecash", o -> Store.s(o, "uid").equals(r.uid()) && r.match("billstate", o, "billstate"));
			mine.sort(Comparator.comparingLong((JsonObject o) -> -Store.i(o, "time")));
			return Store.obj("detial", r.page(mine));
		});

		// ---- account and security
		api.on("/app/v1/user/email/verification", r -> {
			String email = r.need("email", "请输入邮箱");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw Req.fail("请输入正确格式邮箱");
			}
			return CoreApi.issue(api, email);
		});
		api.on("/app/v1/user/email/update", r -> {
			r.checkCode(r.s("email").trim(), r.s("emailvalicode"));
			JsonObject other = db.find("users", "secureemail", r.s("email").trim());
			if (other != null && other != r.user) {
				throw Req.fail("该邮箱已被绑定");
			}
			r.user.addProperty("secureemail", r.s("email").trim());
			return null;
		});
		api.on("/app/v1/user/loginpassword/update", r -> {
			if (!Store.s(r.user, "password").equals(r.s("oldpassword"))) {
				throw Req.fail("旧密码错误");
			}
			r.user.addProperty("password", r.need("newpassword", "请输入新密码"));
			return null;
		});
		api.on("/app/v1/user/payaccount/password/update", r -> {
			if (!Store.s(r.user, "safepassword").equals(r.s("oldsafepsd"))) {
				throw Req.fail("旧安全密码错误");
			}
			r.user.addProperty("safepassword", r.need("newsafepsd", "请输入新密码"));
			return null;
		});
		api.on("/app/v1/user/payaccount/password/getback", r -> {
			r.checkCode(Store.s(r.user, "secureemail"), r.s("emailvalicode"));
			r.user.addProperty("safepassword", r.need("safepassword", "请输入新密码"));
			return null;
		});
		api.on("/app/v1/user/payaccount/bind", r -> {
			r.user.addProperty("payaccount", r.need("payaccount", "请输入支付宝账户"));
			return null;
		});
		api.on("/app/v1/user/payaccount/update", r -> {
			r.checkCode(Store.s(r.user, "secureemail"), r.s("emailvalicode"));
			r.user.addProperty("payaccount", r.need("payaccount", "请输入支付宝账户"));
			return null;
		});
	}

	/** Stores an application of this type, pending, with the fields every form sends plus its own. */
	private static Object addApply(Req r, int atype, String... own) {
		if (atype != 5) {
			SellhouseAApi.client(r, r.s("cid"));
		}
		JsonObject a = Store.obj("uid", r.uid(), "atype", atype, "state", 3, "susername", "", "addtime", Store.now());
		for (String k : new String[] {"cid", "cname", "rid", "rname", "content"}) {
			a.addProperty(k, r.s(k));
		}
		for (String k : own) {
			a.addProperty(k, r.s(k));
		}
		r.db.add("applies", "aid", a);
		return null;
	}

	/** An application as MyApplyVo reads it: rname is the customer shown, room the room record. */
	private static JsonObject apply(Store db, JsonObject a) {
		JsonObject o = a.deepCopy();
		int atype = Store.i(a, "atype");
		o.addProperty("rname", Store.s(a, atype == 4 ? "oldcname" : "cname"));
		o.addProperty("newcname", atype == 4 ? Store.s(a, "cname") : "");
		o.addProperty("acontent", Store.s(a, "content"));
		o.addProperty("time", Store.s(a, "delaytime"));
		o.addProperty("leavename", new String[] {"", "病假", "事假", "婚假", "", "", "", "", "", "调休"}[Math.min(9, Math.max(0, Store.i(a, "leavetype")))]);
		o.add("room", SellhouseBApi.signRoom(db, Store.s(a, "rid")));
		o.add("newroom", SellhouseBApi.signRoom(db, Store.s(a, "rid")));
		o.add("oldroom", SellhouseBApi.signRoom(db, Store.s(a, "oldrid")));
		String[][] prices = {{"totalprice", "downpay", "rid"}, {"oldtotalprice", "olddownpay", "oldrid"}};
		double unit = atype == 2 ? 1 : 10000.0; // the change-of-room detail shows 元, the others 万元
		for (String[] p : prices) {
			JsonObject room = SellhouseBApi.room(db, Store.s(a, p[2]));
			JsonObject sub = room == null ? null : db.find("subscriptions", "rid", Store.s(room, "rid"));
			o.addProperty(p[0], room == null ? "0" : String.format("%.2f", SellhouseBApi.countprice(room) / unit));
			o.addProperty(p[1], sub == null ? "0" : String.format("%.2f", Store.d(sub, "money") / unit));
		}
		return o;
	}
}
