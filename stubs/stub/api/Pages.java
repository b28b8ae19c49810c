/*
 * Part of the API server stand-in (see ApiServer): the web pages the app's WebViews load, built from
 * the stored activity (share rule, share detail) or building news, by id.
 */
package stub.api;

import com.google.gson.JsonObject;

final class Pages {

	private Pages() {
	}

	/** The page for the path and id, or null when there is no such page or record. */
	static String page(Store db, String path, String id) {
		id = id == null ? "" : id;
		switch (path) {
		case "/scrm/html/share-rule.html": {
			JsonObject a = db.find("activities", "aid", id);
			return a == null ? html("分享规则", Store.s(db.find("rules", "code", "2"), "content"))
					: html(Store.s(a, "hname") + " 分享规则", Store.s(a, "rule"));
		}
		case "/scrm/html/share-detail.html": {
			JsonObject a = db.find("activities", "aid", id);
			return a == null ? null : html(Store.s(a, "hname"), "活动奖励:" + Store.s(a, "award") + "\n" + Store.s(a, "content"));
		}
		case "/app/html/news.html": {
			JsonObject n = db.find("news", "id", id);
			return n == null ? null : html(Store.s(n, "title"), Store.day(Store.i(n, "publishtime"), "yyyy-MM-dd"))
					.replace("</body>", Store.s(n, "content") + "</body>");
		}
		default:
			return null;
		}
	}

	private static String html(String title, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><p>"
				+ esc(text).replace("\n", "</p><p>") + "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
