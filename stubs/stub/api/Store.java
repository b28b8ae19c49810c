/*
 * Part of the API server stand-in (see ApiServer): the tables it keeps in memory for the run, loaded
 * from the seed file, the files it serves (images, app packages) and small helpers over JSON rows.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class Store {

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	/** path without the leading "/" -> bytes */
	private final Map<String, byte[]> files = new HashMap<>();

	List<JsonObject> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/**
	 * Seed file: every array of objects is a table. "images" maps a path to a colour (a plain PNG is
	 * made), "files" a path to its text. Users' "password"/"safepassword" are plain and stored hashed
	 * as the app sends them. A nonzero number under 100000 in a field whose name ends in "time"
	 * counts days from now (stored as epoch seconds), so the seed stays current.
	 */
	void load(InputStream in) {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		long now = now();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					days(row, now);
					t(e.getKey()).add(row.getAsJsonObject());
				}
			}
		}
		for (JsonObject u : t("users")) {
			for (String k : new String[] {"password", "safepassword"}) {
				if (!s(u, k).isEmpty()) {
					u.addProperty(k, md5x3(s(u, k)));
				}
			}
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
			files.put(e.getKey(), png(Color.decode(e.getValue().getAsString())));
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
			files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void days(JsonElement e, long now) {
		if (e.isJsonArray()) {
			e.getAsJsonArray().forEach(x -> days(x, now));
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				JsonElement v = f.getValue();
				if (f.getKey().endsWith("time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
						&& v.getAsDouble() != 0 && Math.abs(v.getAsDouble()) < 100000) {
					f.setValue(new JsonPrimitive(now + (long) (v.getAsDouble() * 86400)));
				} else {
					days(v, now);
				}
			}
		}
	}

	void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	/** A held file by URL path; a sized image ("a_small.jpg", see StImgUrl) falls back to "a.jpg". */
	byte[] file(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path;
		byte[] f = files.get(p);
		if (f == null) {
			f = files.get(p.replaceFirst("_(tiny|small|medium|large)(\\.[^./]+)$", "$2"));
		}
		return f;
	}

	static String imageType(byte[] f) {
		return f.length > 3 && f[0] == (byte) 0x89 && f[1] == 'P' ? "image/png" : "image/jpeg";
	}

	static byte[] png(Color c) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---- rows ----

	List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : t(table)) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	List<JsonObject> where(String table, String key, String value) {
		return where(table, o -> s(o, key).equals(value));
	}

	JsonObject find(String table, String key, String value) {
		for (JsonObject o : t(table)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The row with this id, or result false with the message. */
	JsonObject get(String table, String key, String value, String message) {
		JsonObject o = value == null || value.isEmpty() ? null : find(table, key, value);
		if (o == null) {
			throw Req.fail(message);
		}
		return o;
	}

	/** Stores the row under the next free numeric id in idKey and returns it. */
	JsonObject add(String table, String idKey, JsonObject row) {
		int max = 0;
		for (JsonObject o : t(table)) {
			try {
				max = Math.max(max, Integer.parseInt(s(o, idKey)));
			} catch (NumberFormatException ignored) {
			}
		}
		row.addProperty(idKey, String.valueOf(max + 1));
		t(table).add(row);
		return row;
	}

	// ---- JSON helpers ----

	/** A JSON object from key, value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], ApiServer.GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	/** A copy of the fields named; "out:in" copies field in under the name out. */
	static JsonObject pick(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			String[] io = k.split(":");
			JsonElement v = row == null ? null : row.get(io[io.length - 1]);
			o.add(io[0], v == null ? new JsonPrimitive("") : v.deepCopy());
		}
		return o;
	}

	static JsonArray arr(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	static JsonArray map(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		rows.forEach(o -> a.add(f.apply(o)));
		return a;
	}

	static String s(JsonObject o, String k) {
		JsonElement v = o == null ? null : o.get(k);
		return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	static double d(JsonObject o, String k) {
		return num(s(o, k));
	}

	/** An amount in 元 as JSON writes it best: whole amounts without ".0". */
	static Number amount(double v) {
		return v == Math.rint(v) ? (Number) (long) v : (Number) (Math.round(v * 100) / 100.0);
	}

	/** The number in the text, 0 when it is none. */
	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int i(JsonObject o, String k) {
		return (int) d(o, k);
	}

	static boolean b(JsonObject o, String k) {
		JsonElement v = o.get(k);
		return v != null && v.isJsonPrimitive() && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : "1".equals(v.getAsString()));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String day(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/** "yyyy-MM-dd" as epoch seconds (midnight, local time); -1 when it is not such a date. */
	static long seconds(String date) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return f.parse(date.trim()).getTime() / 1000;
		} catch (java.text.ParseException e) {
			return -1;
		}
	}

	/** md5hex(md5hex(md5hex(s))), lowercase: what the app sends for a typed password. */
	static String md5x3(String s) {
		for (int n = 0; n < 3; n++) {
			try {
				StringBuilder hex = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
					hex.append(String.format("%02x", b));
				}
				s = hex.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return s;
	}
}
