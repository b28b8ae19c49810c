/*
 * Part of the API server stand-in (see ApiServer): customers and their follow-ups, consultant
 * associations, channels, banks, the company's buildings and house types, sales rank and sales task.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SellhouseAApi {

	/** Customer states, as CustomerD.CstateAr names them. */
	static final String[] CSTATES = {"暂无", "新客户", "到访", "排号", "认购", "签约", "备案", "回款", "交房"};
	private static final String[] TEXT = {"cname", "name", "tel", "address", "ic", "oname", "ocname", "otel", "budget",
			"channel", "area", "roomid", "profession", "income", "workarea", "marital", "family", "interest"};
	private static final String[] INTS = {"sex", "osex", "housetype1", "housetype2", "housetype3", "lowfloor", "toplfoor", "csource", "roomarea"};

	SellhouseAApi(ApiServer api) {
		Store db = api.db;
		// ---- customers
		api.on("/app/v1/clientele/list", r -> customers(r, ""));
		api.on("/app/v1/clientele/seach", r -> customers(r, r.s("searchkey").trim()));
		api.on("/app/v1/clientele/show", r -> customerD(db, client(r, r.s("cid"))));
		api.on("/app/v1/clientele/add", r -> {
			JsonObject c = Store.obj("uid", r.uid(), "cstate", 1, "addtime", Store.now(), "returntime", 0, "otheruid", "");
			write(r, c);
			db.add("clients", "cid", c);
			return null;
		});
		api.on("/app/v1/clientele/update", r -> {
			write(r, client(r, r.s("cid")));
			return null;
		});
		api.on("/app/v1/clientele/mutual/list", r -> {
			client(r, r.s("cid"));
			List<JsonObject> rows = db.where("mutuals", "cid", r.s("cid"));
			rows.sort(Comparator.comparingLong((JsonObject o) -> -Store.i(o, "mtime")));
			return r.page(rows);
		});
		api.on("/app/v1/clientele/mutual/add", r -> {
			JsonObject c = client(r, r.s("cid"));
			String type = "2".equals(r.s("mtype")) ? "2" : "1";
			long now = Store.now();
			db.add("mutuals", "mid", Store.obj("cid", r.s("cid"), "uid", r.uid(), "mtype", type, "mtime", now,
					"content", r.need("content", "请输入交互内容")));
			if (type.equals("2")) {
				c.addProperty("returntime", now);
			}
			return null;
		});
		api.on("/app/v1/clientele/mutual/detail", r -> db.get("mutuals", "mid", r.s("mid"), "未找到该交互记录"));
		api.on("/app/v1/userchannel/list", r -> db.t("channels"));

		// ---- consultants and associations
		api.on("/app/v1/house/otheruser/list", r -> Store.map(r.page(db.where("users", u -> u != r.user
				&& !Store.s(u, "companyid").isEmpty() && Store.s(u, "companyid").equals(Store.s(r.user, "companyid")))),
				u -> Store.obj("cid", Store.s(u, "uid"), "headimg", Store.s(u, "headimg"), "name", name(u), "RRmark", Store.s(u, "nickname"))));
		api.on("/app/v1/house/otheruser/detail", r -> {
			JsonObject g = relevance(r);
			if (g == null) {
				throw Req.fail("未找到关联信息");
			}
			JsonObject u = db.find("users", "uid", r.s("otheruid"));
			return Store.obj("starttime", Store.s(g, "opentime"), "endtime", Store.s(g, "oldtime"), "content", Store.s(g, "remark"),
					"state", Store.s(g, "state"), "name", name(u), "headimg", Store.s(u, "headimg"));
		});
		api.on("/app/v1/user/relevance/cancel", r -> {
			JsonObject c = client(r, r.s("cid"));
			JsonObject other = db.get("users", "uid", r.s("otheruid"), "未找到该置业顾问");
			long open = Store.seconds(r.s("opentime")), old = Store.seconds(r.s("oldtime"));
			if (open < 0 || old < open) {
				throw Req.fail("关联时间有误");
			}
			JsonObject g = relevance(r);
			if (g == null) {
				g = db.add("relevances", "gid", Store.obj("cid", r.s("cid"), "uid", Store.s(c, "uid"), "otheruid", Store.s(other, "uid")));
			}
			String state = "0".equals(r.s("state")) ? "0" : "1";
			g.addProperty("opentime", open);
			g.addProperty("oldtime", old);
			g.addProperty("remark", r.s("remark"));
			g.addProperty("state", state);
			c.addProperty("otheruid", state.equals("1") ? Store.s(other, "uid") : "");
			return null;
		});
		api.on("/app/v1/user/relevance/list", r -> {
			boolean mine = !"2".equals(r.s("utype"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject g : db.where("relevances", mine ? "uid" : "otheruid", r.uid())) {
				JsonObject c = db.find("clients", "cid", Store.s(g, "cid"));
				if (c != null && "1".equals(Store.s(g, "state")) && Store.s(c, "cname").contains(r.s("searchkey").trim())) {
					out.add(Store.obj("otheruid", Store.s(g, "otheruid"), "cid", Store.s(g, "cid"), "cname", Store.s(c, "cname"),
							"name", name(db.find("users", "uid", Store.s(g, mine ? "otheruid" : "uid"))),
							"opentime", Store.s(g, "opentime"), "oldtime", Store.s(g, "oldtime"), "remark", Store.s(g, "remark")));
				}
			}
			return r.page(out);
		});

		// ---- buildings
		api.on("/app/v1/house/list", r -> Store.map(r.page(db.where("houses", o -> !Store.s(r.user, "companyid").isEmpty()
				&& Store.s(o, "companyid").equals(Store.s(r.user, "companyid")))), h -> buildHouse(db, h)));
		api.on("/app/v1/house/detail", r -> {
			JsonObject h = db.get("houses", "hid", r.s("hid"), "未找到该楼盘");
			JsonObject o = Store.pick(h, "hid", "hname", "averageprive:price", "mortgage", "allfund", "openingtime", "submittime",
					"address", "coordinate", "picture");
			List<JsonObject> news = db.where("news", "hid", Store.s(h, "hid"));
			news.sort(Comparator.comparingLong((JsonObject n) -> -Store.i(n, "publishtime")));
			o.add("stnew", news.isEmpty() ? null : Store.pick(news.get(0), "id", "title", "content", "img"));
			o.add("housetype", houseTypes(db, Store.s(h, "hid")));
			return o;
		});
		api.on("/app/v1/house/housetype/list", r -> Store.obj("housetype",
				houseTypes(db, db.get("houses", "hid", r.s("hid"), "未找到该楼盘").get("hid").getAsString())));
		api.on("/app/v1/newhouse/housetype/show", r -> {
			JsonObject t = db.get("housetypes", "tid", r.s("tid"), "未找到该户型");
			JsonObject h = db.find("houses", "hid", Store.s(t, "hid"));
			int free = db.where("rooms", o -> Store.s(o, "tid").equals(Store.s(t, "tid")) && Store.i(o, "state") == 0).size();
			return Store.obj("timg", Store.s(t, "img"), "totalprice", String.valueOf(Math.round(Store.d(t, "buildarea") * Store.d(h, "price"))),
					"salenum", String.valueOf(free), "buildarea", Store.s(t, "buildarea"), "area", Store.s(t, "area"));
		});
		api.on("/app/v1/clientele/room/detail", r -> {
			JsonObject room = db.get("rooms", "rid", r.s("rid"), "未找到该房间");
			JsonObject o = Store.pick(room, "bulidnum", "unitnum", "tiernum", "roomnum", "price", "area");
			o.addProperty("countprice", String.valueOf(SellhouseBApi.countprice(room)));
			return Store.obj("house", Store.s(db.find("houses", "hid", Store.s(room, "hid")), "hname"), "room", o);
		});
		api.on("/app/v1/user/sign/bank/list", r -> {
			db.get("houses", "hid", r.s("hid"), "请先选择房间");
			return db.t("banks");
		});

		// ---- sales rank (statetype 1 signings, 2 subscriptions; timetype 1 this month, 2 this year;
		// saletype 1 amount, 2 count; a row per seller and building sold in) and the task of this month and year
		api.on("/app/v1/user/salesrank/list", r -> {
			long since = start("1".equals(r.s("timetype")) ? LocalDate.now().withDayOfMonth(1) : LocalDate.now().withDayOfYear(1));
			Map<List<String>, double[]> sums = new LinkedHashMap<>();
			boolean signs = !"2".equals(r.s("statetype"));
			for (JsonObject s : db.t(signs ? "signs" : "subscriptions")) {
				if (Store.i(s, "signtime") >= since && (signs || Store.i(s, "subscriptiontype") != 4)) {
					double[] sum = sums.computeIfAbsent(Arrays.asList(Store.s(s, "uid"), Store.s(s, "hid")), k -> new double[2]);
					sum[0] += SellhouseBApi.countprice(db.find("rooms", "rid", Store.s(s, "rid")));
					sum[1]++;
				}
			}
			List<JsonObject> out = new ArrayList<>();
			for (Map.Entry<List<String>, double[]> e : sums.entrySet()) {
				JsonObject u = db.find("users", "uid", e.getKey().get(0));
				double[] sum = e.getValue();
				if (Store.s(u, "companyid").equals(Store.s(r.user, "companyid"))) {
					out.add(Store.obj("realname", name(u), "hname", Store.s(db.find("houses", "hid", e.getKey().get(1)), "hname"),
							"totalprice", String.valueOf((long) sum[0]), "totalnum", (int) sum[1], "headimg", Store.s(u, "headimg")));
				}
			}
			String key = "2".equals(r.s("saletype")) ? "totalnum" : "totalprice";
			out.sort(Comparator.comparingDouble((JsonObject o) -> -Store.d(o, key)));
			return r.page(out);
		});
		api.on("/app/v1/user/taskinfo", r -> {
			JsonObject t = db.find("tasks", "uid", r.uid());
			if (t == null) {
				return Store.obj("taskid", "", "tasktype", 0, "taskvalue", 0, "soldvalue", 0, "totalvalue", 0);
			}
			long month = start(LocalDate.now().withDayOfMonth(1)), year = start(LocalDate.now().withDayOfYear(1));
			double sold = 0, total = 0;
			for (JsonObject s : db.where("signs", "uid", r.uid())) {
				double v = Store.i(t, "tasktype") == 1 ? SellhouseBApi.countprice(db.find("rooms", "rid", Store.s(s, "rid"))) : 1;
				total += Store.i(s, "signtime") >= year ? v : 0;
				sold += Store.i(s, "signtime") >= month ? v : 0;
			}
			JsonObject o = t.deepCopy();
			o.addProperty("soldvalue", sold);
			o.addProperty("totalvalue", total);
			return o;
		});
	}

	/** The day's first second (local time), as epoch seconds. */
	private static long start(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	/** A customer of the user, or one associated to the user; result false otherwise. */
	static JsonObject client(Req r, String cid) {
		JsonObject c = r.db.get("clients", "cid", cid, "未找到该客户");
		if (!Store.s(c, "uid").equals(r.uid()) && r.db.where("relevances", g -> Store.s(g, "cid").equals(cid)
				&& Store.s(g, "otheruid").equals(r.uid()) && "1".equals(Store.s(g, "state"))).isEmpty()) {
			throw Req.fail("未找到该客户");
		}
		return c;
	}

	/** The room of the customer: of its live signing or subscription, else the one it was given. */
	static String roomOf(Store db, JsonObject c) {
		String cid = Store.s(c, "cid");
		for (JsonObject s : db.t("signs")) {
			if (Store.s(s, "cid1").equals(cid)) {
				return Store.s(s, "rid");
			}
		}
		for (JsonObject s : db.t("subscriptions")) {
			if (Store.s(s, "cid").equals(cid) && Store.i(s, "subscriptiontype") != 4) {
				return Store.s(s, "rid");
			}
		}
		return Store.s(c, "roomid");
	}

	/** The name a user is shown by: real name, else nickname, else account. */
	static String name(JsonObject u) {
		for (String k : new String[] {"realname", "nickname", "username"}) {
			if (!Store.s(u, k).isEmpty()) {
				return Store.s(u, k);
			}
		}
		return "";
	}

	/** BuildHouseVo: a building with its count of rooms for sale. */
	static JsonObject buildHouse(Store db, JsonObject h) {
		JsonObject o = Store.pick(h, "hid", "hname", "ptype", "imgurl");
		o.addProperty("salenum", String.valueOf(db.where("rooms", x -> Store.s(x, "hid").equals(Store.s(h, "hid")) && Store.i(x, "state") == 0).size()));
		return o;
	}

	private static Object customers(Req r, String key) {
		List<JsonObject> rows = r.db.where("clients", c -> Store.s(c, "uid").equals(r.uid()) && r.match("cstate", c, "cstate")
				&& (r.n("usergrade", -1) < 1 || grade(c) == r.n("usergrade", -1))
				&& (Store.s(c, "cname").contains(key) || Store.s(c, "name").contains(key) || Store.s(c, "tel").contains(key)));
		rows.sort(Comparator.comparingLong((JsonObject c) -> -Store.i(c, "addtime")));
		return Store.map(r.page(rows), c -> {
			JsonObject o = Store.pick(c, "cid", "cname", "name", "tel", "cstate", "addtime", "returntime");
			o.addProperty("usergrade", grade(c));
			o.addProperty("followstate", CSTATES[Math.min(CSTATES.length - 1, Math.max(0, Store.i(c, "cstate")))]);
			return o;
		});
	}

	/** Grade letter A, B, C, D as 1..4 (the index of the level filter), 0 when none. */
	private static int grade(JsonObject c) {
		String g = Store.s(c, "cgreade");
		return g.isEmpty() ? 0 : "ABCD".indexOf(Character.toUpperCase(g.charAt(0))) + 1;
	}

	/** Writes the Customer fields sent (add and update), checking name and phone. */
	private static void write(Req r, JsonObject c) {
		String tel = r.need("tel", "联系方式不能为空");
		r.need("cname", "客户姓名不能为空");
		if (!tel.matches("\\d{11}")) {
			throw Req.fail("请输入11位电话号码");
		}
		for (JsonObject o : r.db.where("clients", "uid", r.uid())) {
			if (o != c && Store.s(o, "tel").equals(tel)) {
				throw Req.fail("该客户已存在");
			}
		}
		for (String k : TEXT) {
			c.addProperty(k, r.s(k).trim());
		}
		for (String k : INTS) {
			c.addProperty(k, r.n(k, 0));
		}
		if (!r.s("counselor").isEmpty()) {
			c.addProperty("cgreade", r.s("counselor"));
		}
		if (r.n("userstate", 0) > 0 && r.n("userstate", 0) < CSTATES.length) {
			c.addProperty("cstate", r.n("userstate", 0));
		}
	}

	/** A customer as CustomerD reads it. */
	private static JsonObject customerD(Store db, JsonObject c) {
		JsonObject o = c.deepCopy();
		o.addProperty("cstate", Store.s(c, "cstate"));
		o.addProperty("userstate", Store.s(c, "cstate"));
		o.addProperty("followstate", CSTATES[Math.min(CSTATES.length - 1, Math.max(0, Store.i(c, "cstate")))]);
		o.addProperty("followmutual", String.valueOf(db.where("mutuals", "cid", Store.s(c, "cid")).size()));
		JsonObject other = db.find("users", "uid", Store.s(c, "otheruid"));
		o.addProperty("counselor", other == null ? "" : name(other));
		o.addProperty("channelname", Store.s(db.find("channels", "ucid", Store.s(c, "channel")), "usname"));
		JsonObject room = SellhouseBApi.signRoom(db, roomOf(db, c));
		o.add("room", room == null ? new JsonObject() : room);
		JsonObject sub = db.find("subscriptions", "cid", Store.s(c, "cid"));
		o.addProperty("paystate", sub != null && Store.b(sub, "paystate") ? "1" : "0");
		o.addProperty("business", "");
		return o;
	}

	private static JsonObject relevance(Req r) {
		List<JsonObject> g = r.db.where("relevances", o -> Store.s(o, "cid").equals(r.s("cid")) && Store.s(o, "otheruid").equals(r.s("otheruid")));
		return g.isEmpty() ? null : g.get(0);
	}

	/** BuildVo.housetype / DoorVo: house types grouped, each {tname, tarea, img, hid = its tid}. */
	private static JsonArray houseTypes(Store db, String hid) {
		Map<String, JsonArray> groups = new LinkedHashMap<>();
		for (JsonObject t : db.where("housetypes", "hid", hid)) {
			JsonArray g = groups.computeIfAbsent(Store.s(t, "group"), k -> new JsonArray());
			if (t.has("tid")) { // a row without tid: a group with no house type yet
				g.add(Store.pick(t, "tname", "tarea", "img", "hid:tid"));
			}
		}
		JsonArray out = new JsonArray();
		groups.forEach((k, v) -> out.add(Store.obj("tname", k, "data", v.size() == 0 ? null : v))); // no data: null, as the app reads it
		return out;
	}
}
