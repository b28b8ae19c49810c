// Stand-in for xUtils 2.x HttpUtils: a form GET/POST over HttpURLConnection on a background thread,
// its callbacks on the main thread. When the system property "scrm.server" is set, it replaces
// scheme://host:port of every URL (path and query kept).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a pool of daemon threads and posts its outcome to the main thread. Any
 * status of 300 or above counts as a failure, and an I/O error is reported with status 0. Unlike
 * xUtils, send returns no handler, so a request cannot be cancelled. The scrm.server rewrite in
 * atServer is not part of that library.
 */
public class HttpUtils {

	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-stub");
		t.setDaemon(true);
		return t;
	});

	/** The URL with scheme://host:port replaced by system property "scrm.server" when it is set. */
	static String atServer(String url) {
		String server = System.getProperty("scrm.server");
		int s = url.indexOf("://");
		if (server == null || server.isEmpty() || s < 0) {
			return url;
		}
		int end = s + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return server.replaceAll("/+$", "") + url.substring(end);
	}

	static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		callBack.onStart();
		POOL.execute(() -> {
			try {
				String body = form(params);
				boolean post = method == HttpRequest.HttpMethod.POST;
				String target = atServer(url);
				if (!post && !body.isEmpty()) {
					target += (target.contains("?") ? "&" : "?") + body;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod(method.name());
				for (NameValuePair h : params.getHeaders()) {
					if (h.getValue() != null) {
						conn.setRequestProperty(h.getName(), h.getValue());
					}
				}
				if (post) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
				}
				int status = conn.getResponseCode();
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				String text = in == null ? "" : read(in);
				String msg = conn.getResponseMessage() + " " + text;
				conn.disconnect();
				if (status >= 300) {
					onMain(() -> callBack.onFailure(new HttpException(status, msg, null), msg));
				} else {
					onMain(() -> callBack.onSuccess(new ResponseInfo<String>(text)));
				}
			} catch (IOException | RuntimeException e) {
				onMain(() -> callBack.onFailure(new HttpException(0, e.toString(), e), e.toString()));
			}
		});
	}

	/** x-www-form-urlencoded UTF-8; a null value is sent as the bare name. */
	private static String form(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params.getBodyParams()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8"));
			if (p.getValue() != null) {
				sb.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
