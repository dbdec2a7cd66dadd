/*
 * Backend stand-in: the app's server is not to be had here, so this small HTTPS server plays it on a free port of
 * localhost, with the TLS key of res/raw/server.p12. It keeps its state in memory (Store) and computes every reply
 * from the requests it got, in the envelope the app reads: {code: 600 | error code, msg, data}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

	public static final String KEY_STORE_PASSWORD = "KEYSTORE_PASSWORD";
	static final Logger LOG = Logger.getLogger("backend");
	static final Gson GSON = new Gson();

	/** One server call: its form fields and file parts. */
	public static final class Call {
		public final String path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		Call(String path) {
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}

		/** The JSON object of a form field such as "data" or "where"; empty when absent. */
		public JsonObject json(String name) {
			String value = params.get(name);
			JsonElement element = value == null || value.isEmpty() ? null : JsonParser.parseString(value);
			return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
		}

		public String data(String name) {
			JsonElement value = json("data").get(name);
			return value == null || value.isJsonNull() ? null : value.getAsString();
		}
	}

	/** A refused call: its code and message reach the app's failure branch. */
	public static final class Fail extends Exception {
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public interface Route {
		/** @return the reply's data, turned into JSON */
		Object answer(Call call) throws Fail;
	}

	/** A plain resource served on GET (an H5 page, an audio file), found by the start of its path. */
	public interface Page {
		/** @return the body for this path (with "?" and the query string when the request has one), or null when
		 * there is none (404) */
		byte[] body(String path);
	}

	public final Store store = new Store();
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final Map<String, Page> pages = new ConcurrentHashMap<>();
	private final Map<String, String> pageTypes = new ConcurrentHashMap<>();
	private final HttpsServer server;

	private Backend(HttpsServer server) {
		this.server = server;
		Routes.register(this);
	}

	/** Starts the stand-in on a free port of 127.0.0.1, serving TLS with the given PKCS12 key store. */
	public static Backend start(File keyStore) throws IOException {
		try {
			char[] password = KEY_STORE_PASSWORD.toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStore)) {
				store.load(in, password);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			Backend backend = new Backend(https);
			https.createContext("/", backend::handle);
			https.start();
			return backend;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The base URL the app is pointed at, https://localhost:port */
	public String url() {
		return "https://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Serves GET requests for paths starting with prefix, with the given content type. */
	public void page(String prefix, String contentType, Page page) {
		pages.put(prefix, page);
		pageTypes.put(prefix, contentType);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if ("GET".equals(exchange.getRequestMethod())) {
			servePage(exchange);
			return;
		}
		Call call = new Call(exchange.getRequestURI().getPath());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type, call.params, call.files);
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		JsonObject reply = new JsonObject();
		Route route = routes.get(call.path);
		try {
			if (route == null) throw new Fail(404, "no such path " + call.path);
			reply.addProperty("code", 600);
			reply.addProperty("msg", "ok");
			reply.add("data", GSON.toJsonTree(route.answer(call)));
		} catch (Fail fail) {
			reply.addProperty("code", fail.code);
			reply.addProperty("msg", fail.getMessage());
			reply.add("data", null);
		} catch (RuntimeException e) {
			reply.addProperty("code", 500);
			reply.addProperty("msg", String.valueOf(e));
		}
		LOG.info(call.path + " " + call.params.keySet() + " -> " + reply.get("code"));
		byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private void servePage(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = null;
		String type = null;
		for (Map.Entry<String, Page> page : pages.entrySet()) {
			if (path.startsWith(page.getKey())) {
				body = page.getValue().body(query == null ? path : path + "?" + query);
				type = pageTypes.get(page.getKey());
				break;
			}
		}
		LOG.info("GET " + path + " -> " + (body == null ? 404 : 200));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
