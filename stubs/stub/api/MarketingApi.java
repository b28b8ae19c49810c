/*
 * Part of the API server stand-in (see ApiServer): referrals, potential and radar customers, building
 * news, share activities, lead-visit customers (rating levels 65-68 = A-D; sex 77 male, 70 female).
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarketingApi {

	/** Referral steps by stateid (2 referred, 3 visited, 4 subscribed, 5 signed, 7 commission paid). */
	private static final int[] STEPS = {2, 3, 4, 5, 7};
	private static final String[] STEP_NAMES = {"已报备", "已到访", "已认购", "已签约", "已结佣"};

	MarketingApi(ApiServer api) {
		Store db = api.db;
		// ---- referrals (cstate = steps reached 1..5; commissiontype 1 unsettled, 2 settled)
		api.on("/app/v1/city/areas/list", r -> Store.map(db.where("areas", "citycode", r.s("citycode")), a -> Store.pick(a, "areacode", "areaname")));
		api.on("/app/v1/referral/house/list", r -> {
			String city = Store.s(r.user, "citycode");
			boolean known = db.find("citys", "citycode", city) != null;
			return Store.map(r.page(db.where("houses", h -> !Store.s(h, "gameid").isEmpty() && (!known || city.equals(Store.s(h, "citycode")))
					&& r.match("areaid", h, "areacode") && r.match("propertytype", h, "ptype"))),
					h -> Store.pick(h, "hid", "propertytype:ptype", "gameid", "commission", "name:hname", "rule", "img:imgurl", "price", "address"));
		});
		api.on("/app/v1/referral/add", r -> {
			JsonObject h = db.get("houses", "hid", r.s("hid"), "未找到该楼盘");
			if (Store.s(h, "gameid").isEmpty() || !Store.s(h, "gameid").equals(r.s("gameid"))) {
				throw Req.fail("该楼盘暂无推荐活动");
			}
			String tel = r.need("ctel", "请有效手机号码");
			if (!tel.matches("\\d{11}")) {
				throw Req.fail("请有效手机号码");
			}
			if (!db.where("referrals", o -> Store.s(o, "hid").equals(r.s("hid")) && Store.s(o, "ctel").equals(tel)).isEmpty()) {
				throw Req.fail("该客户已被推荐");
			}
			JsonArray states = new JsonArray();
			for (int step : STEPS) {
				states.add(Store.obj("stateid", step, "success", step == 2, "time", step == 2 ? Store.now() : 0));
			}
			List<JsonObject> staff = db.where("users", u -> Store.s(u, "hid").equals(r.s("hid")) && u != r.user);
			db.add("referrals", "id", Store.obj("uid", r.uid(), "cid", r.s("cid"), "cname", r.need("cname", "请选择客户"), "ctel", tel,
					"room", r.need("room", "请选择意向居室"), "area", r.need("area", "请输入意向面积"), "hid", r.s("hid"), "gameid", r.s("gameid"),
					"cstate", 1, "commissiontype", 1, "commission", Store.s(h, "commission"),
					"aduname", staff.isEmpty() ? "" : SellhouseAApi.name(staff.get(0)), "states", states));
			return null;
		});
		api.on("/app/v1/user/referral/list", r -> {
			List<JsonObject> rows = db.where("referrals", o -> Store.s(o, "uid").equals(r.uid()) && r.match("cstate", o, "cstate")
					&& r.match("commissiontype", o, "commissiontype"));
			Collections.reverse(rows);
			return Store.map(r.page(rows), o -> {
				JsonObject out = Store.pick(o, "id", "cname", "ctel", "commission");
				out.addProperty("statename", STEP_NAMES[Math.max(0, Math.min(4, Store.i(o, "cstate") - 1))]);
				out.addProperty("housename", Store.s(db.find("houses", "hid", Store.s(o, "hid")), "hname"));
				return out;
			});
		});
		api.on("/app/v1/user/referral/detail", r -> {
			JsonObject o = db.get("referrals", "id", r.s("id"), "未找到该推荐");
			if (!Store.s(o, "uid").equals(r.uid())) {
				throw Req.fail("未找到该推荐");
			}
			JsonObject out = Store.pick(o, "cname", "ctel", "room", "area", "aduname", "states");
			for (int i = 0; i < STEPS.length; i++) {
				out.getAsJsonArray("states").get(i).getAsJsonObject().addProperty("statename", STEP_NAMES[i]);
			}
			out.addProperty("housename", Store.s(db.find("houses", "hid", Store.s(o, "hid")), "hname"));
			return out;
		});

		// ---- potential, radar and dialling customers
		api.on("/app/v1/customer/list", r -> r.page(db.where("potentials", "uid", r.uid())));
		api.on("/app/v1/customer/call/list", r -> Store.map(r.page(db.where("clients", "uid", r.uid())), c -> Store.pick(c, "cid", "cname", "tel")));
		api.on("/app/v1/radar/customer/list", r -> {
			String[] p = r.s("coordinate").split(",");
			List<JsonObject> near = new ArrayList<>();
			if (p.length == 2) {
				double lng = Store.num(p[0]), lat = Store.num(p[1]);
				for (JsonObject c : db.t("radars")) {
					long m = Math.round(meters(lat, lng, Store.d(c, "lat"), Store.d(c, "lng")));
					if (m <= 10000) {
						JsonObject o = Store.pick(c, "cid", "cloginname", "cname", "cheadimg", "cmark");
						o.addProperty("distance", m);
						near.add(o);
					}
				}
			}
			near.sort(Comparator.comparingDouble((JsonObject o) -> Store.d(o, "distance")));
			return r.page(near);
		});

		// ---- building news
		api.on("/app/v1/newhouse/dynamic/list", r -> {
			List<JsonObject> rows = db.where("news", "hid", r.s("hid"));
			rows.sort(Comparator.comparingLong((JsonObject n) -> -Store.i(n, "publishtime")));
			return Store.map(r.page(rows), n -> Store.pick(n, "id", "img", "title", "publishtime", "content"));
		});

		// ---- share activities
		api.on("/app/v1/activity/list", r -> Store.map(r.page(db.t("activities")), a -> Store.pick(a, "aid", "img", "hname", "award", "shareurl")));
		api.on("/app/v1/activity/detail", r -> db.get("activities", "aid", r.s("aid"), "未找到该活动"));
		api.on("/app/v1/shared/success/submit", r -> {
			db.get("activities", "aid", r.s("pid"), "未找到该活动");
			db.add("shares", "id", Store.obj("uid", r.uid(), "aid", r.s("pid"), "time", Store.now()));
			return null;
		});
		api.on("/app/v1/user/activity/list", r -> Store.map(r.page(shared(db, r.uid(), false)), a -> {
			JsonObject o = Store.pick(a, "aid", "hname", "award", "img");
			o.addProperty("looknum", Store.i(a, "count"));
			return o;
		}));
		api.on("/app/v1/shared/success/show", r -> Store.map(shared(db, "2".equals(r.s("gettype")) ? r.uid() : null, true), a -> {
			JsonObject o = Store.pick(a, "aname:hname", "award", "img");
			o.addProperty("backnum", Store.i(a, "count"));
			return o;
		}));

		// ---- lead-visit customers (watchtype 82 to rate, 85 rated)
		api.on("/app/v1/take/people/getusers", r -> {
			JsonObject error = leadError(r);
			if (error != null) {
				return error;
			}
			boolean rated = "85".equals(r.s("watchtype"));
			List<JsonObject> rows = db.where("leads", l -> Store.s(l, "hid").equals(Store.s(r.user, "hid")) && rated(l) == rated);
			rows.sort(Comparator.comparingLong((JsonObject l) -> -Store.i(l, "watchtime")));
			return Store.map(r.page(rows), l -> {
				JsonObject o = Store.pick(l, "taskid", "name", "sex", "tel", "watchtime", "driver", "drivernumber", "drivertel", "level", "hid");
				o.addProperty("watchtime", Store.s(l, "watchtime"));
				o.addProperty("housename", Store.s(db.find("houses", "hid", Store.s(l, "hid")), "hname"));
				o.addProperty("watchtype", rated ? 85 : 82);
				o.addProperty("errorcode", 0);
				return o;
			});
		});
		ApiServer.Handler detail = r -> {
			JsonObject error = leadError(r);
			return error != null ? error : details(lead(r));
		};
		api.on("/app/v1/take/people/getuserdetailbytaskid", detail);
		api.on("/app/v1/take/people/getuserbytaskid", detail);
		api.on("/app/v1/take/people/getuserbytel", r -> {
			JsonObject error = leadError(r);
			if (error != null) {
				return error;
			}
			JsonObject c = db.find("clients", "tel", r.s("tel").trim());
			if (c == null || !Store.s(c, "uid").equals(r.uid())) {
				throw Req.fail("未找到该号码的客户");
			}
			return Store.obj("errorcode", 0, "name", Store.s(c, "cname"), "sex", Store.i(c, "sex"));
		});
		api.on("/app/v1/take/people/edituser", r -> {
			JsonObject error = leadError(r);
			if (error != null) {
				return error;
			}
			JsonObject l = lead(r);
			if (rated(l)) {
				throw Req.fail("已评级客户");
			}
			l.addProperty("name", r.need("name", "请输入用客户姓名"));
			l.addProperty("tel", r.need("tel", "请输入客户电话"));
			l.addProperty("sex", r.n("sex", 77));
			for (String k : new String[] {"area", "housetype", "remark", "level"}) {
				l.addProperty(k, r.s(k));
			}
			return null;
		});
	}

	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The activities shared (by the user, or by anyone when uid is null), each with its "count" of shares (won ones only when won). */
	private static List<JsonObject> shared(Store db, String uid, boolean won) {
		Map<String, JsonObject> out = new LinkedHashMap<>();
		for (JsonObject s : db.t("shares")) {
			JsonObject a = db.find("activities", "aid", Store.s(s, "aid"));
			if (a != null && (uid == null || uid.equals(Store.s(s, "uid"))) && (!won || Store.b(s, "win"))) {
				JsonObject o = out.computeIfAbsent(Store.s(a, "aid"), k -> a.deepCopy());
				o.addProperty("count", Store.i(o, "count") + 1);
			}
		}
		return new ArrayList<>(out.values());
	}

	/** errorcode 1 when the user is not certified, 2 when no building is theirs; null when allowed. */
	private static JsonObject leadError(Req r) {
		return Store.i(r.user, "personalcertify") != 3 ? Store.obj("errorcode", 1)
				: Store.s(r.user, "hid").isEmpty() ? Store.obj("errorcode", 2) : null;
	}

	private static boolean rated(JsonObject l) {
		int level = Store.i(l, "level");
		return level >= 65 && level <= 68;
	}

	/** The lead task of the user's building named by taskId. */
	private static JsonObject lead(Req r) {
		JsonObject l = r.db.get("leads", "taskid", r.s("taskId"), "用户信息获取错误");
		if (!Store.s(l, "hid").equals(Store.s(r.user, "hid"))) {
			throw Req.fail("用户信息获取错误");
		}
		return l;
	}

	private static JsonObject details(JsonObject l) {
		JsonObject o = l.deepCopy();
		o.addProperty("errorcode", 0);
		o.addProperty("level", Store.i(l, "level"));
		return o;
	}
}
