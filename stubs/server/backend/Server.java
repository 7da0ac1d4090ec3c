/*
 * Stand-in for the app's own backend server, which can't be had: a small working server written from the
 * app's calls (shared notes endpoints.md, util/JsonUtil.java, util/ParseJsonUtil.java, the Entity beans).
 * Serves POST <base>/appv110/<area>/<name>, the upload <base>/BTImages/ImageHandler.ashx,
 * GET <base>/flimage/<path> (uploaded pictures), <base>/fifile/<path> (files from stubs/server/files/) and
 * <base>/share/<type>/<id> (the page a shared link shows).
 * Areas are classes that register their paths with on(); start() creates them.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Server {
	/** Answers one API path: returns the ResponseParams (a Map, a List or null) or throws Fail. */
	public interface Handler {
		Object handle(Call c) throws Exception;
	}

	/** A business error: ErrorCode 1, the message as ErrorMsg, and the ResponseParams the bean still needs. */
	public static class Fail extends Exception {
		final Object params;

		public Fail(String msg) {
			this(msg, null);
		}

		public Fail(String msg, Object params) {
			super(msg);
			this.params = params;
		}
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	public final Store store = new Store();
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/** Pictures under /flimage/, by relative path. */
	public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	/** The folder served under /fifile/. */
	public File files = new File("stubs/server/files");
	/** ResponseParams of user/GetLatestVersion; when null, files/version.json if present, else null. */
	public Object version;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final AtomicLong pics = new AtomicLong();
	private HttpServer http;
	private ExecutorService pool;

	public static Server start(int port) throws IOException {
		final Server s = new Server();
		new Accounts(s);
		new Wallet(s);
		new Messages(s);
		new People(s);
		new Practice(s);
		new ImFriends(s);
		new IMGroups(s);
		new Events(s);
		new Feed(s);
		new Follow(s);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				s.serve(ex);
			}
		});
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		s.log("started at " + s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public void on(String path, Handler h) {
		handlers.put(path, h);
	}

	public Handler handler(String path) {
		return handlers.get(path);
	}

	public void log(String line) {
		log.add(line);
		System.out.println("[server] " + line);
	}

	/** The last SMS code the server "sent" to a phone, from the log; null if none. */
	public String smsCode(String phone) {
		String head = "SMS to " + phone + ": ";
		synchronized (log) {
			for (int i = log.size() - 1; i >= 0; i--) {
				if (log.get(i).startsWith(head)) {
					return log.get(i).substring(head.length());
				}
			}
		}
		return null;
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The generic ResultBean: Status "1" success, "0" refused. */
	public static Map<String, Object> result(String status, String msg) {
		return map("Status", status, "Msg", msg);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/appv110/")) {
				api(ex, path.substring(9));
			} else if (path.equals("/BTImages/ImageHandler.ashx")) {
				upload(ex);
			} else if (path.startsWith("/flimage/")) {
				String p = clean(path.substring(9));
				send(ex, 200, type(p), images.get(p));
			} else if (path.startsWith("/fifile/")) {
				String p = clean(path.substring(8));
				File f = new File(files, p);
				send(ex, 200, type(p), p.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath()));
			} else if (path.startsWith("/share/")) {
				String page;
				synchronized (store) {
					page = ((Feed) handler("feed/getarticledetails11")).sharePage(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)));
				}
				send(ex, 200, "text/html; charset=utf-8", page == null ? null : page.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log("error " + path + ": " + e);
			send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String path) throws Exception {
		JsonObject body;
		try {
			body = JsonParser.parseString(read(ex)).getAsJsonObject();
		} catch (Exception e) {
			body = new JsonObject();
		}
		Handler h = handlers.get(path);
		if (h == null) {
			log("no handler for " + path);
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		synchronized (store) {
			Call c = new Call(path, body, store);
			int code = 0;
			String msg = "";
			Object params;
			try {
				params = h.handle(c);
			} catch (Fail f) {
				code = 1;
				msg = f.getMessage();
				params = f.params;
			}
			env.put("ErrorCode", code);
			env.put("ErrorMsg", msg);
			env.put("Token", c.token);
			env.put("ResponseParams", params);
			log(path + " user " + (c.user == null ? "guest" : c.user.id) + " -> " + code + (code == 0 ? "" : " " + msg));
		}
		sendJson(ex, env);
	}

	private void upload(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : read(ex).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		List<String> paths = new ArrayList<String>();
		for (int i = 1; form.containsKey("img" + i); i++) {
			byte[] b;
			try {
				b = Base64.getMimeDecoder().decode(form.get("img" + i));
			} catch (IllegalArgumentException e) {
				b = new byte[0];
			}
			if (b.length == 0) {
				paths.clear();
				break;
			}
			String p = "up/" + pics.incrementAndGet() + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
			images.put(p, b);
			paths.add(p);
		}
		log("upload -> " + paths);
		sendJson(ex, map("IsSuccess", paths.isEmpty() ? "0" : "1", "ReturnString", "", "ImagePaths", paths));
	}

	/** files/version.json as JSON, an AppPath there taken relative to /fifile/; null if absent. */
	Object shippedVersion() throws IOException {
		File f = new File(files, "version.json");
		if (!f.isFile()) {
			return null;
		}
		JsonObject v = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonElement p = v.get("AppPath");
		if (p != null && !p.getAsString().startsWith("http")) {
			v.addProperty("AppPath", url() + "/fifile/" + p.getAsString());
		}
		return v;
	}

	private static String clean(String p) {
		return p.replaceAll("/+", "/").replaceFirst("^/", "");
	}

	private static String type(String p) {
		String t = URLConnection.guessContentTypeFromName(p);
		return t == null ? "application/octet-stream" : t;
	}

	private static String read(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void sendJson(HttpExchange ex, Object o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		if (b == null) {
			code = 404;
			b = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}
}
