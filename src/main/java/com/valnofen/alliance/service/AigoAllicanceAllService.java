/*
 * Builds each request to the shop server and returns the reply body as UTF-8 text. Every public
 * method only packs its arguments into a map and calls post, which appends the endpoint name to
 * shop_server_url, picks URL-encoded or multipart encoding, writes the body and reads the reply.
 * One shared instance serves all callers and keeps no per-request state. Every call blocks on the
 * network, so callers must run it off the main thread.
 */
package com.valnofen.alliance.service;

import android.content.Context;

import com.integrity.shop.R;
import com.valnofen.alliance.AigoApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shop server client: each call POSTs to shop_server_url + the endpoint name and returns the
 * reply body. Null values are not sent.
 */
public class AigoAllicanceAllService {
	/**
	 * Created eagerly when the class loads. The instance holds no mutable fields, so sharing it
	 * across threads keeps no state between requests.
	 */
	private static final AigoAllicanceAllService INSTANCE = new AigoAllicanceAllService();
	/**
	 * Used for both the connect timeout and the read timeout, so one call can wait roughly 20 s in
	 * total before failing.
	 */
	private static final int TIMEOUT_MS = 10000;

	public static AigoAllicanceAllService getInstance() {
		return INSTANCE;
	}

	/** account, password */
	public String new_user_login(Map<String, Object> postValue) throws IOException {
		// The caller's map is sent as is, in its own iteration order.
		return post("new_user_login", postValue, false);
	}

	public String new_version_check(Context ctx, String session_id, int type, int version) throws IOException {
		// A LinkedHashMap keeps the fields in the order they are put, so the form body reads
		// session_id, type, version.
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("session_id", session_id);
		p.put("type", type);
		p.put("version", version);
		return post("new_version_check", p, false);
	}

	public String new_home_index(String session_id) throws IOException {
		return post("new_home_index", session(session_id), false);
	}

	public String new_cart_list(String session_id) throws IOException {
		return post("new_cart_list", session(session_id), false);
	}

	public String new_cart_list_by_dealer(String session_id) throws IOException {
		return post("new_cart_list_by_dealer", session(session_id), false);
	}

	public String new_address_list(String session_id) throws IOException {
		return post("new_address_list", session(session_id), false);
	}

	public String new_my_show(String session_id) throws IOException {
		return post("new_my_show", session(session_id), false);
	}

	public String new_gch_shop_center(String session_id) throws IOException {
		return post("new_gch_shop_center", session(session_id), false);
	}

	/** multipart/form-data: File values as image/png file parts, the rest as text fields. */
	public String new_partner_apply_submit(Map<String, Object> postValue) throws IOException {
		return post("new_partner_apply_submit", postValue, true);
	}

	/**
	 * The single-entry map cannot be modified. A null session_id is skipped by post, which then
	 * sends an empty body.
	 */
	private static Map<String, Object> session(String session_id) {
		return Collections.<String, Object>singletonMap("session_id", session_id);
	}

	private String post(String endpoint, Map<String, ?> params, boolean multipart) throws IOException {
		// The base URL is read on every call, so the string resource must already end with the
		// path separator that the endpoint name follows.
		String base = AigoApplication.getInstance().getString(R.string.shop_server_url);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + endpoint).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The time-based suffix gives each request its own boundary. It goes into both the
			// header and every part marker.
			String boundary = "----AigoBoundary" + System.nanoTime();
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				StringBuilder form = new StringBuilder();
				// In URL-encoded mode, fields are gathered into form and written once after the
				// loop. In multipart mode, each part is streamed straight to out.
				for (Map.Entry<String, ?> e : params.entrySet()) {
					Object v = e.getValue();
					// Null values are dropped entirely, so the server sees the field as absent,
					// not as empty.
					if (v == null) continue;
					if (!multipart) {
						if (form.length() > 0) form.append('&');
						// Example: {account="a b", password=null} becomes "account=a+b", because
						// URLEncoder turns a space into '+'.
						form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(v), "UTF-8"));
						continue;
					}
					StringBuilder head = new StringBuilder("--").append(boundary)
							.append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append('"');
					// Only java.io.File values become file parts, always labelled image/png
					// whatever the file holds. Any other value is sent as its String.valueOf text.
					if (v instanceof File) {
						head.append("; filename=\"").append(((File) v).getName()).append("\"\r\nContent-Type: image/png");
					}
					out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
					if (v instanceof File) {
						try (InputStream file = new FileInputStream((File) v)) {
							copy(file, out);
						}
					} else {
						out.write(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
					}
					// Every part's content ends with CRLF, so the next boundary line starts on its
					// own line.
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				// In multipart mode form is still empty here, so it carries only the closing
				// boundary. In URL-encoded mode it carries the whole body.
				if (multipart) form.append("--").append(boundary).append("--\r\n");
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			// Statuses of 400 and above return the server's error body like a normal reply instead
			// of throwing. Callers cannot tell them apart from the string alone.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			// getErrorStream can be null, for example when the error reply has no body. That case
			// becomes an IOException naming the status and endpoint.
			if (in == null) throw new IOException("HTTP " + code + " from " + endpoint);
			try (InputStream body = in) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				copy(body, bytes);
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			// Runs after success and after any exception, so the connection is always released.
			conn.disconnect();
		}
	}

	/**
	 * Copies until end of stream in 8 KB chunks. It closes neither stream; the callers'
	 * try-with-resources blocks do that.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
