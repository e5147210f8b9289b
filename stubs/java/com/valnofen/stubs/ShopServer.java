package com.valnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop server, which can't be had: a small working replacement that answers every
 * endpoint AigoAllicanceAllService calls (POST /&lt;endpoint&gt;, form-urlencoded UTF-8 body;
 * new_partner_apply_submit as multipart/form-data) from its own data file (stubs/shop-data.json)
 * and the request, with {"code":"ok","data":...} or {"code":"fail","msg":...}.
 * Sessions and partner applications submitted here live in memory only.
 * Run alone: java -cp &lt;classes&gt;:&lt;org.json&gt; com.valnofen.stubs.ShopServer [data file] [port].
 */
public class ShopServer {
	private final File dataFile;
	private final int port;
	private HttpServer server;
	private ExecutorService executor;
	private JSONObject data;
	/** session_id -> account */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** account -> partner application (from the data file, then those submitted) */
	private final Map<String, JSONObject> applications = new ConcurrentHashMap<String, JSONObject>();

	public ShopServer(File dataFile, int port) {
		this.dataFile = dataFile;
		this.port = port;
	}

	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/shop-data.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18931;
		new ShopServer(file, port).start();
		System.out.println("shop server stand-in on http://127.0.0.1:" + port + "/ serving " + file);
	}

	public void start() throws IOException {
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			JSONArray accounts = data.getJSONArray("accounts");
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.getJSONObject(i);
				if (a.optJSONObject("partner_application") != null) {
					applications.put(a.getString("account"), a.getJSONObject("partner_application"));
				}
			}
		} catch (org.json.JSONException e) {
			throw new IOException("bad data file " + dataFile, e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String endpoint = ex.getRequestURI().getPath().substring(1);
		JSONObject reply;
		int status = 200;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = "" + ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, params, files);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			reply = answer(endpoint, params, files);
			if (reply == null) {
				status = 404;
				reply = fail("not_found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = fail("systemError");
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The reply of one endpoint, or null for an unknown one. */
	private JSONObject answer(String endpoint, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		switch (endpoint) {
		case "new_user_login": {
			JSONObject a = findAccount(p.get("account"));
			if (a == null || !a.getString("password").equals(p.get("password"))) {
				return fail("wrong_password");
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, a.getString("account"));
			JSONObject d = pick(a, "aigo_id", "user_name", "userId", "icon", "partner_id", "need_eva");
			return ok(d.put("session_id", session));
		}
		case "new_version_check":
			return ok(new JSONArray().put(data.getJSONObject("version")));
		case "new_home_index":
			return ok(data.getJSONObject("home"));
		}
		if (!endpoint.matches("new_(cart_list|cart_list_by_dealer|address_list|my_show|gch_shop_center|partner_apply_submit)")) {
			return null;
		}
		String account = sessions.get("" + p.get("session_id"));
		if (account == null) {
			return fail("no_user");
		}
		JSONObject a = findAccount(account);
		JSONArray cart = a.optJSONArray("cart") != null ? a.getJSONArray("cart") : new JSONArray();
		switch (endpoint) {
		case "new_cart_list":
			return ok(new JSONObject().put("list", cart));
		case "new_cart_list_by_dealer": {
			Map<String, JSONObject> dealers = new LinkedHashMap<String, JSONObject>();
			for (int i = 0; i < cart.length(); i++) {
				JSONObject goods = new JSONObject(cart.getJSONObject(i).toString());
				String id = "" + goods.remove("dealer_id");
				String name = "" + goods.remove("dealer_name");
				if (!dealers.containsKey(id)) {
					dealers.put(id, new JSONObject().put("dealer_id", id).put("dealer_name", name)
							.put("goods_list", new JSONObject().put("list", new JSONArray())));
				}
				dealers.get(id).getJSONObject("goods_list").getJSONArray("list").put(goods);
			}
			JSONArray list = new JSONArray();
			for (JSONObject d : dealers.values()) {
				list.put(d);
			}
			return ok(new JSONObject().put("dealer_list", new JSONObject().put("list", list)));
		}
		case "new_address_list":
			return ok(a.optJSONArray("addresses") != null ? a.getJSONArray("addresses") : new JSONArray());
		case "new_my_show": {
			JSONObject d = pick(a, "icon", "user_name", "mobile", "points", "aigo_money", "fans", "status_name", "hongbao_amount");
			JSONObject orders = a.optJSONObject("orders") != null ? a.getJSONObject("orders") : new JSONObject();
			for (String k : new String[] { "order_exchange_unpay", "order_exchange_unsee", "order_exchange_uncomment",
					"order_brand_unpay", "order_brand_unexpress", "order_brand_unrecv", "order_brand_uncomment" }) {
				d.put(k, orders.optString(k, "0"));
			}
			JSONObject application = applications.get(account);
			if (application != null) {
				d.put("partner_ischeck", application.optString("ischeck", "0"));
			}
			return ok(d);
		}
		case "new_gch_shop_center":
			return a.optJSONObject("shop") != null ? ok(a.getJSONObject("shop")) : fail("no_shop");
		default: { // new_partner_apply_submit
			JSONObject application = new JSONObject().put("ischeck", "0");
			for (int i = 1; i <= 3; i++) {
				byte[] file = files.get("partner_file_" + i);
				if (file == null || file.length == 0) {
					return fail("file_missing");
				}
				application.put("partner_file_" + i, new JSONObject().put("name", p.get("partner_file_" + i)).put("size", "" + file.length));
			}
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (!application.has(e.getKey()) && !"session_id".equals(e.getKey())) {
					application.put(e.getKey(), e.getValue());
				}
			}
			applications.put(account, application);
			return ok(new JSONObject().put("partner_ischeck", "0"));
		}
		}
	}

	private JSONObject findAccount(String account) throws Exception {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("account").equals(account)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The named keys of the account, each as a string ("" when absent). */
	private static JSONObject pick(JSONObject a, String... keys) throws Exception {
		JSONObject d = new JSONObject();
		for (String k : keys) {
			d.put(k, a.optString(k, ""));
		}
		return d;
	}

	private static JSONObject ok(Object d) throws Exception {
		return new JSONObject().put("code", "ok").put("data", d);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("code", "fail").put("msg", msg);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void parseForm(String text, Map<String, String> params) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/**
	 * Text parts go to params; file parts (those with a filename) to files (their bytes), and
	 * their file name to params under the part name.
	 */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 maps every byte to one char and back, so file bytes survive the string split.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				files.put(name, bytes);
				params.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerParam(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
}
