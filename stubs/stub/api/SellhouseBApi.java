/*
 * Part of the API server stand-in (see ApiServer): rooms, subscriptions (subscriptiontype 1 small
 * deposit, 2 subscription, 3 signed, 4 void), coupons, signings and queue numbers. Room state: 0 for
 * sale, 2 subscribed, 3 signed.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SellhouseBApi {

	SellhouseBApi(ApiServer api) {
		Store db = api.db;
		// ---- picking a building and a room
		api.on("/app/v1/subscription/house/list", r -> Store.map(r.page(db.where("houses", h -> companyOf(r, h) && !freeRooms(db, h, r.s("industry")).isEmpty())),
				h -> Store.obj("hid", Store.s(h, "hid"), "name", Store.s(h, "hname"), "imgurl", Store.s(h, "imgurl"),
						"number", String.valueOf(freeRooms(db, h, r.s("industry")).size()))));
		api.on("/app/v1/subscription/house/tree", r -> {
			// building -> unit -> floor -> room, as HouseParam reads it
			Map<String, Map<String, Map<String, JsonArray>>> tree = new LinkedHashMap<>();
			for (JsonObject x : db.where("rooms", "hid", db.get("houses", "hid", r.s("hid"), "未找到该楼盘").get("hid").getAsString())) {
				tree.computeIfAbsent(Store.s(x, "bulidnum"), k -> new LinkedHashMap<>()).computeIfAbsent(Store.s(x, "unitnum"), k -> new LinkedHashMap<>())
						.computeIfAbsent(Store.s(x, "tiernum"), k -> new JsonArray())
						.add(Store.obj("room", Store.pick(x, "roomnumber:roomnum", "rid")));
			}
			JsonArray out = new JsonArray();
			tree.forEach((d, units) -> {
				JsonArray us = new JsonArray();
				units.forEach((u, floors) -> {
					JsonArray fs = new JsonArray();
					floors.forEach((f, rooms) -> fs.add(Store.obj("fid", f, "fname", f + "楼", "childs", rooms)));
					us.add(Store.obj("uid", u, "uname", u + "单元", "childs", fs));
				});
				out.add(Store.obj("did", d, "dname", d + "栋", "childs", us));
			});
			return r.page(out.asList());
		});
		api.on("/app/v1/subscription/room/list", r -> {
			JsonObject h = db.get("houses", "hid", r.s("hid"), "未找到该楼盘");
			List<JsonObject> rooms = freeRooms(db, h, r.s("industry"));
			rooms.removeIf(x -> !(r.match("house", x, "bulidnum") && r.match("unit", x, "unitnum") && r.match("floor", x, "tiernum")
					&& r.match("room", x, "rid") && Store.s(x, "roomnum").contains(r.s("searchkey").trim())));
			return Store.map(r.page(rooms), x -> {
				JsonObject o = Store.pick(x, "bulidnum", "unitnum", "tiernum", "roomnum", "rid", "hid", "smoney", "littlemoney");
				o.addProperty("money", String.valueOf(countprice(x)));
				o.addProperty("number", String.valueOf(db.where("numerals", n -> Store.s(n, "rid").equals(Store.s(x, "rid")) && Store.i(n, "state") == 0).size()));
				return o;
			});
		});

		// ---- subscriptions
		api.on("/app/v1/subscription/list", r -> {
			List<JsonObject> rows = db.where("subscriptions", s -> Store.s(s, "uid").equals(r.uid())
					&& r.match("subscriptstate", s, "subscriptiontype") && paystate(r, s));
			rows.sort(Comparator.comparingLong((JsonObject s) -> -Store.i(s, "signtime")));
			return Store.map(r.page(rows), s -> {
				JsonObject c = db.find("clients", "cid", Store.s(s, "cid"));
				JsonArray customers = new JsonArray();
				customers.add(Store.pick(c, "cname"));
				return Store.obj("sid", Store.s(s, "sid"), "subscriptstate", Store.i(s, "subscriptiontype"), "subscriptype", Store.i(s, "subscriptiontype"),
						"room", signRoom(db, Store.s(s, "rid")), "customers", customers, "paystate", Store.b(s, "paystate"));
			});
		});
		api.on("/app/v1/user/subscription/detail", r -> {
			JsonObject s = mine(r, "subscriptions", "sid", "未找到该认购");
			JsonObject o = Store.pick(s, "id:sid", "signtime", "cid", "paytype", "money", "discounttype", "discountvalue",
					"discountcontent", "discountcard", "hid", "housetype", "specialstate");
			o.addProperty("cname", Store.s(db.find("clients", "cid", Store.s(s, "cid")), "cname"));
			JsonObject room = signRoom(db, Store.s(s, "rid"));
			o.add("room", room == null ? new JsonObject() : room);
			o.addProperty("favorable", favorable(db, s));
			o.addProperty("contract", countprice(room(db, Store.s(s, "rid"))));
			int type = Store.i(s, "subscriptiontype");
			o.addProperty("subscription", type == 1 ? 2 : type == 2 ? 1 : type); // the detail screen reads 1 as 认购, 2 as 小订
			o.addProperty("stagespay", Store.b(s, "stagespay"));
			o.addProperty("paystate", Store.b(s, "paystate"));
			o.addProperty("groupdiscount", !Store.s(s, "groupdiscount").isEmpty());
			o.addProperty("discountcardtitle", Store.s(db.find("coupons", "fid", Store.s(s, "discountcard")), "title"));
			o.addProperty("disdes", Store.s(s, "discountcontent"));
			o.addProperty("groupdiscounttitle", Store.s(db.find("coupons", "fid", Store.s(s, "groupdiscount")), "title")); // a group is a coupon (GroupStruct)
			o.addProperty("gid", Store.s(s, "groupdiscount"));
			return o;
		});
		api.on("/app/v1/user/subscription/turn", r -> {
			JsonObject s = mine(r, "subscriptions", "sid", "未找到该认购");
			if (Store.i(s, "subscriptiontype") != 1 || !Store.b(s, "paystate")) {
				throw Req.fail("只有已支付的小订可以转为认购");
			}
			s.addProperty("subscriptiontype", 2);
			s.addProperty("money", Store.i(room(db, Store.s(s, "rid")), "smoney"));
			return null;
		});
		api.on("/app/v1/user/favorable/detail", r -> preferent(db, mine(r, "subscriptions", "sid", "未找到该认购")));
		api.on("/app/v1/subscription/favourablelist", r -> {
			SellhouseAApi.client(r, r.s("cid"));
			return Store.map(db.where("coupons", f -> Store.s(f, "hid").equals(r.s("hid")) && Store.i(f, "validtime") > Store.now()
					&& db.where("subscriptions", s -> Store.s(s, "cid").equals(r.s("cid")) && Store.s(s, "discountcard").equals(Store.s(f, "fid"))
							&& Store.i(s, "subscriptiontype") != 4).isEmpty()),
					f -> {
						JsonObject o = Store.pick(f, "fid", "title", "validtime");
						o.addProperty("housename", Store.s(db.find("houses", "hid", Store.s(f, "hid")), "hname"));
						return o;
					});
		});
		api.on("/app/v1/subscription/add", r -> {
			JsonObject c = SellhouseAApi.client(r, r.s("cid"));
			JsonObject room = db.get("rooms", "rid", r.s("rid"), "房间不能为空");
			if (Store.i(room, "state") != 0) {
				throw Req.fail("该房间已售出");
			}
			int type = r.n("subscriptiontype", 0) == 1 ? 1 : 2;
			JsonObject s = Store.obj("uid", r.uid(), "cid", Store.s(c, "cid"), "rid", Store.s(room, "rid"), "hid", Store.s(room, "hid"),
					"subscriptiontype", type, "paystate", false, "signtime", Store.now(),
					"money", Store.i(room, type == 2 ? "smoney" : "littlemoney"), "groupdiscount", r.s("groupdiscount"));
			terms(r, s);
			db.add("subscriptions", "sid", s);
			room.addProperty("state", 2);
			c.addProperty("cstate", Math.max(4, Store.i(c, "cstate")));
			return null;
		});
		api.on("/app/v1/user/subscription/update", r -> {
			JsonObject s = mine(r, "subscriptions", "sid", "未找到该认购");
			if (Store.i(s, "subscriptiontype") >= 3) {
				throw Req.fail("该认购不可编辑");
			}
			if (!r.s("rid").isEmpty() && !r.s("rid").equals(Store.s(s, "rid"))) {
				JsonObject room = db.get("rooms", "rid", r.s("rid"), "房间不能为空");
				if (Store.i(room, "state") != 0) {
					throw Req.fail("该房间已售出");
				}
				room(db, Store.s(s, "rid")).addProperty("state", 0);
				room.addProperty("state", 2);
				s.addProperty("rid", r.s("rid"));
				s.addProperty("hid", Store.s(room, "hid"));
			}
			terms(r, s);
			return null;
		});
		api.on("/app/v1/subscription/lose", r -> {
			JsonObject s = mine(r, "subscriptions", "sid", "未找到该认购");
			if (Store.i(s, "subscriptiontype") >= 3) {
				throw Req.fail("该认购不可失效");
			}
			s.addProperty("subscriptiontype", 4);
			room(db, Store.s(s, "rid")).addProperty("state", 0);
			return null;
		});

		// ---- signings
		api.on("/app/v1/user/sign/list", r -> {
			List<JsonObject> rows = db.where("signs", s -> Store.s(s, "uid").equals(r.uid()) && paystate(r, s) && r.match("paytype", s, "paytype"));
			rows.sort(Comparator.comparingLong((JsonObject s) -> -Store.i(s, "signtime")));
			return Store.map(r.page(rows), s -> Store.obj("sid", Store.s(s, "sid"), "paytype", Store.i(s, "paytype"),
					"paystate", Store.b(s, "paystate"), "signroom", signRoom(db, Store.s(s, "rid"))));
		});
		api.on("/app/v1/user/sign/detail", r -> {
			JsonObject s = mine(r, "signs", "sid", "未找到该签约");
			JsonObject o = Store.pick(s, "hid", "id:sid", "industry", "camount", "loanamout", "cid1", "discounttype", "discountvalue",
					"limittime", "discountcontent", "filednum", "filedtime", "stagespay", "paytype");
			o.addProperty("paystate", Store.b(s, "paystate"));
			o.addProperty("bankname", Store.s(db.find("banks", "bankid", Store.s(s, "bankid")), "bankname"));
			o.addProperty("cname1", Store.s(db.find("clients", "cid", Store.s(s, "cid1")), "cname"));
			o.addProperty("cid2", Store.s(s, "cid2"));
			JsonObject c2 = db.find("clients", "cid", Store.s(s, "cid2"));
			o.add("cname2", c2 == null ? JsonNull.INSTANCE : c2.get("cname"));
			o.add("room", signRoom(db, Store.s(s, "rid")));
			// the signing's own discount (type 1 or 2), else its subscription's
			JsonObject sub = Store.i(s, "discounttype") > 0 ? s : db.find("subscriptions", "sid", Store.s(s, "subid"));
			o.addProperty("favorable", String.valueOf((long) (sub == null ? 0 : favorable(db, sub))));
			return o;
		});
		api.on("/app/v1/user/sign/favorable/detail", r -> {
			JsonObject s = mine(r, "signs", "sid", "未找到该签约");
			JsonObject sub = Store.i(s, "discounttype") > 0 ? s : db.find("subscriptions", "sid", Store.s(s, "subid"));
			return preferent(db, sub != null ? sub : Store.obj("discounttype", Store.s(s, "discounttype"), "discountvalue", Store.s(s, "discountvalue")));
		});
		api.on("/app/v1/user/sign/add", r -> {
			JsonObject c = SellhouseAApi.client(r, r.s("cid"));
			JsonObject room = db.get("rooms", "rid", r.s("rid"), "请选择房间");
			JsonObject sub = null;
			for (JsonObject s : db.where("subscriptions", "rid", Store.s(room, "rid"))) {
				sub = Store.i(s, "subscriptiontype") == 4 ? sub : s;
			}
			if (Store.i(room, "state") == 3 || Store.i(room, "state") == 2 && (sub == null || !Store.s(sub, "cid").equals(Store.s(c, "cid")))) {
				throw Req.fail("该房间已售出");
			}
			int paytype = r.n("paytype", 0);
			if (paytype < 1 || paytype > 3) {
				throw Req.fail("请选择付款方式");
			}
			String loan = paytype == 1 ? "" : r.need("loanamout", "请输入贷款金额");
			if (paytype != 1) {
				db.get("banks", "bankid", r.s("bankid"), "请选择贷款银行");
			}
			long rest = countprice(room) - (long) Store.num(loan);
			db.add("signs", "sid", Store.obj("uid", r.uid(), "subid", sub == null ? "" : Store.s(sub, "sid"), "cid1", Store.s(c, "cid"), "cid2", "",
					"rid", Store.s(room, "rid"), "hid", Store.s(room, "hid"), "industry", r.s("industry"), "paytype", paytype, "paystate", false,
					"stagespay", "0", "camount", String.valueOf(rest), "loanamout", loan, "bankid", paytype == 1 ? "" : r.s("bankid"),
					"discounttype", r.s("discounttype"), "discountvalue", r.s("discountvalue"), "discountcontent", r.s("discountcontent"),
					"limittime", Store.now() + 15 * 86400, "filednum", "", "filedtime", "0", "signtime", Store.now()));
			if (sub != null) {
				sub.addProperty("subscriptiontype", 3);
			}
			room.addProperty("state", 3);
			c.addProperty("cstate", Math.max(5, Store.i(c, "cstate")));
			return null;
		});

		// ---- queue numbers (state 0 current, 1 expired; paystate "0" unpaid, "1" paid)
		api.on("/app/v1/user/linenumber/houselist", r -> Store.map(r.page(db.where("houses", h -> companyOf(r, h) && Store.b(h, "linenumber"))),
				h -> SellhouseAApi.buildHouse(db, h)));
		api.on("/app/v1/user/linenumber/list", r -> {
			List<JsonObject> rows = db.where("numerals", n -> Store.s(n, "uid").equals(r.uid()) && Store.i(n, "state") == ("1".equals(r.s("type")) ? 1 : 0)
					&& r.match("paystate", n, "paystate") && r.match("hid", n, "hid"));
			// orderby 1 排号时间 (the number follows it), 2 预算金额 (highest first)
			rows.sort(r.n("orderby", 1) == 2 ? Comparator.comparingDouble((JsonObject n) -> -Store.d(n, "budget"))
					: Comparator.comparing((JsonObject n) -> Store.s(n, "number")));
			return Store.map(r.page(rows), n -> Store.obj("nid", Store.s(n, "nid"), "number", Store.s(n, "number"),
					"cname", Store.s(db.find("clients", "cid", Store.s(n, "cid")), "cname"), "room", signRoom(db, Store.s(n, "rid"))));
		});
		api.on("/app/v1/user/linenumber/detail", r -> {
			JsonObject n = mine(r, "numerals", "nid", "未找到该排号");
			JsonObject o = Store.pick(n, "nid", "number", "intentiontype", "intentiontype2", "intentiontype3", "budget", "lowfloor",
					"topfloor", "paystate", "hid", "cid", "remark");
			o.addProperty("name", Store.s(db.find("clients", "cid", Store.s(n, "cid")), "cname"));
			o.add("intentionroom", signRoom(db, Store.s(n, "rid")));
			o.addProperty("title", Store.s(db.find("houses", "hid", Store.s(n, "hid")), "linetitle"));
			JsonObject room = room(db, Store.s(n, "rid"));
			o.addProperty("htype", room == null ? 1 : Store.i(room, "industry"));
			return o;
		});
		api.on("/app/v1/user/linenumber/add", r -> {
			JsonObject c = SellhouseAApi.client(r, r.s("cid"));
			JsonObject room = db.get("rooms", "rid", r.s("rid"), "房间不能为空");
			JsonObject h = db.find("houses", "hid", Store.s(room, "hid"));
			if (!Store.b(h, "linenumber")) {
				throw Req.fail("排号活动不存在");
			}
			JsonObject n = Store.obj("uid", r.uid(), "hid", Store.s(h, "hid"), "cid", Store.s(c, "cid"), "paystate", "0", "state", 0, "addtime", Store.now(),
					"number", String.format("A%03d", db.where("numerals", "hid", Store.s(h, "hid")).size() + 1));
			r.need("budget", "预算金额不能为空");
			numeral(r, n);
			db.add("numerals", "nid", n);
			c.addProperty("cstate", Math.max(3, Store.i(c, "cstate")));
			return null;
		});
		api.on("/app/v1/user/linenumber/update", r -> {
			JsonObject n = mine(r, "numerals", "nid", "未找到该排号");
			if (!r.s("rid").isEmpty()) {
				db.get("rooms", "rid", r.s("rid"), "房间不存在");
			}
			numeral(r, n);
			return null;
		});
		api.on("/app/v1/user/linenumber/cancel", r -> {
			JsonObject n = mine(r, "numerals", "nid", "未找到该排号");
			if (Store.i(n, "state") != 0) {
				throw Req.fail("该排号已失效");
			}
			n.addProperty("state", 1);
			return null;
		});
	}

	static JsonObject room(Store db, String rid) {
		return rid == null || rid.isEmpty() ? null : db.find("rooms", "rid", rid);
	}

	/** Area × unit price, in 元. */
	static long countprice(JsonObject room) {
		return room == null ? 0 : Math.round(Store.d(room, "area") * Store.d(room, "price"));
	}

	/** The room as SignRoom (and the room maps of the lists) read it; null when there is none. */
	static JsonObject signRoom(Store db, String rid) {
		JsonObject x = room(db, rid);
		if (x == null) {
			return null;
		}
		JsonObject o = Store.pick(x, "roomid:rid", "rid", "fbname:bulidnum", "funame:unitnum", "fpname:unitnum", "flname:tiernum",
				"roomnumber:roomnum", "smoney", "littleamount:littlemoney");
		o.addProperty("housename", Store.s(db.find("houses", "hid", Store.s(x, "hid")), "hname"));
		return o;
	}

	private static boolean companyOf(Req r, JsonObject h) {
		String company = Store.s(r.user, "companyid");
		return company.isEmpty() || company.equals(Store.s(h, "companyid"));
	}

	private static List<JsonObject> freeRooms(Store db, JsonObject h, String industry) {
		return db.where("rooms", x -> Store.s(x, "hid").equals(Store.s(h, "hid")) && Store.i(x, "state") == 0
				&& (industry.isEmpty() || industry.equals("-1") || industry.equals(Store.s(x, "industry"))));
	}

	/** paystate filter: absent or -1 all, 1 paid, 0 unpaid. */
	private static boolean paystate(Req r, JsonObject row) {
		String p = r.s("paystate");
		return p.isEmpty() || p.equals("-1") || p.equals("1") == Store.b(row, "paystate");
	}

	/** The user's own row by the id sent under key. */
	private static JsonObject mine(Req r, String table, String key, String message) {
		JsonObject o = r.db.get(table, key, r.s(key), message);
		if (!Store.s(o, "uid").equals(r.uid())) {
			throw Req.fail(message);
		}
		return o;
	}

	/** The terms of a subscription sent on add and update. */
	private static void terms(Req r, JsonObject s) {
		int paytype = r.n("paytype", 0);
		if (paytype < 1 || paytype > 3) {
			throw Req.fail("请选择付款方式");
		}
		s.addProperty("paytype", paytype);
		s.addProperty("stagespay", "1".equals(r.s("stagespay")));
		s.addProperty("discounttype", r.n("discounttype", -1));
		s.addProperty("discountvalue", r.n("discountvalue", -1));
		s.addProperty("discountcontent", r.s("discountcontent"));
		s.addProperty("discountcard", r.s("discountcard"));
		s.addProperty("housetype", r.n("housetype", 1));
		s.addProperty("specialstate", r.n("discounttype", -1) > 0 ? 1 : 0);
		if (Store.num(r.s("subscriptionmoney")) > 0) { // the edit screen sends the amount as shown, e.g. "50000.0"
			s.addProperty("money", Math.round(Store.num(r.s("subscriptionmoney"))));
		}
	}

	/** Discount of a subscription in 元: its special discount (2 amount, 1 percent) plus its coupon. */
	private static double favorable(Store db, JsonObject s) {
		double v = Store.d(s, "discountvalue");
		double special = Store.i(s, "discounttype") == 2 ? v : Store.i(s, "discounttype") == 1 ? countprice(room(db, Store.s(s, "rid"))) * v / 100 : 0;
		return Math.round(special + Store.d(db.find("coupons", "fid", Store.s(s, "discountcard")), "amount"));
	}

	/** PreferentVo of a subscription (or of a signing's own discount). */
	private static JsonObject preferent(Store db, JsonObject s) {
		int type = Store.i(s, "discounttype");
		JsonObject net = db.where("networkusers", n -> Store.s(n, "hid").equals(Store.s(s, "hid")) && Store.s(n, "cid").equals(Store.s(s, "cid")))
				.stream().findFirst().orElse(null); // the customer's network-user discount at the house
		JsonObject o = Store.obj("cCountprice", String.valueOf((long) favorable(db, s)),
				"fhouse", Store.s(db.find("coupons", "fid", Store.s(s, "discountcard")), "title"), "networkuser", net == null ? null : Store.pick(net, "title"));
		o.add("special", type == 1 || type == 2 ? Store.obj("dtype", String.valueOf(type), "dvalue", Store.s(s, "discountvalue")) : null);
		return o;
	}

	/** The fields of a queue number sent on add and update. */
	private static void numeral(Req r, JsonObject n) {
		for (String k : new String[] {"budget", "lowfloor", "topfloor", "remark", "rid"}) {
			if (!r.s(k).isEmpty()) {
				n.addProperty(k, r.s(k));
			}
		}
		for (String k : new String[] {"intentiontype", "intentiontype2", "intentiontype3"}) {
			n.addProperty(k, r.n(k, Store.i(n, k)));
		}
		if (Store.i(n, "intentiontype") < 1) {
			throw Req.fail("意向户型不能为空");
		}
	}
}
