/*
 * Stand-in for the app's API server (the backend every HttpApi call goes to), for tests and the start
 * example: a loopback HTTP server on the JDK's com.sun.net.httpserver with the tables kept in memory,
 * seeded from /stub/api/seed.json. It answers the envelope HttpApi reads, serves the pages the
 * WebViews load and the images it holds. The handlers per area register their paths in the constructor.
 */
package stub.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

	/** One backend path: returns the envelope's "data", or throws {@link Req#fail} for result false. */
	interface Handler {
		Object handle(Req r);
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	final Store db = new Store();
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Boolean> open = new HashMap<>();
	/** session id -> uid of the user logged in with it ("" = none yet) */
	final Map<String, String> sessions = new HashMap<>();
	/** phone or e-mail -> last verification code issued */
	final Map<String, String> codes = new HashMap<>();
	int uploads;
	private HttpServer server;
	private ExecutorService pool;

	ApiServer() {
		db.load(ApiServer.class.getResourceAsStream("/stub/api/seed.json"));
		new CoreApi(this);
		new ApplyPersonalApi(this);
		new MarketingApi(this);
		new SellhouseAApi(this);
		new SellhouseBApi(this);
	}

	/** A path for a logged-in user: the credentials sent with it are checked first. */
	void on(String path, Handler h) {
		routes.put(path, h);
	}

	/** A path anyone may call (log in, register, codes, app version...). */
	void open(String path, Handler h) {
		routes.put(path, h);
		open.put(path, true);
	}

	public static ApiServer start(int port) throws IOException {
		ApiServer api = new ApiServer();
		api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		api.server.createContext("/", api::exchange);
		api.pool = Executors.newFixedThreadPool(4);
		api.server.setExecutor(api.pool);
		api.server.start();
		log("listening on http://127.0.0.1:" + api.getPort());
		return api;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Last verification code issued for this phone number or e-mail address (null if none). */
	public synchronized String lastCode(String telOrEmail) {
		return codes.get(telOrEmail);
	}

	/** A stored table (the live rows; an unknown name gives an empty table). */
	public synchronized List<JsonObject> table(String name) {
		return db.t(name);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	static void log(String s) {
		System.out.println("[api stand-in] " + s);
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			if (routes.containsKey(path)) {
				String session = sessionOf(ex.getRequestHeaders().getFirst("Cookie"));
				String body;
				synchronized (this) {
					body = GSON.toJson(call(path, params, session));
				}
				send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".html")) {
				String page;
				synchronized (this) {
					page = Pages.page(db, path, params.get("id"));
				}
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? "<html><body>页面不存在</body></html>" : page).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] file;
				synchronized (this) {
					file = db.file(path);
				}
				if (file == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : Store.imageType(file), file);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject call(String path, Map<String, String> params, String session) {
		JsonObject env = new JsonObject();
		env.addProperty("i", params.getOrDefault("i", ""));
		Req r = new Req(this, params, session);
		try {
			if (!open.containsKey(path)) {
				r.authenticate();
			}
			Object data = routes.get(path).handle(r);
			env.addProperty("result", true);
			env.addProperty("usercod", session);
			env.add("data", data == null ? JsonNull.INSTANCE
					: data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		} catch (Req.Fail f) {
			env.addProperty("result", false);
			env.addProperty("usercod", session);
			env.addProperty("message", f.getMessage());
		}
		log(path + " " + params.keySet() + " -> " + env.get("result"));
		return env;
	}

	/** The session id from "ASP.NET_SessionId=...", or a new one when it is missing or unknown. */
	private synchronized String sessionOf(String cookie) {
		String id = null;
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("ASP.NET_SessionId")) {
					id = kv[1];
				}
			}
		}
		if (id == null || !sessions.containsKey(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
			sessions.put(id, "");
		}
		return id;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
