// Stand-in for the app's HTTP service (user centre, media catalogue "msis", VR room service,
// SMS portal, analytics collector, poster images). One JDK HttpServer on 127.0.0.1; the app reaches
// it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so requests come with absolute
// URLs and are dispatched by path whatever host they name. State lives in memory; catalogue,
// channels and programmes come from stubs/data/catalog.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class Backend implements HttpHandler {

	/** One request as received: method, path, decoded parameters (query and form body), status. */
	public static class Hit {
		public final String method, host, path;
		public final Map<String, String> params;
		public final int status;

		Hit(String method, String host, String path, Map<String, String> params, int status) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.params = params;
			this.status = status;
		}

		public String toString() {
			return method + " " + path + " " + params + " -> " + status;
		}
	}

	static class User {
		String userName, passwd, userCode, token = "", loginTime = "", logo = "", sign = "", email = "", phone = "";
		String isBind = "1", bindDeviceNo = "";
		int logoCount;
		List<JsonObject> favorites = new ArrayList<JsonObject>(), bookMarks = new ArrayList<JsonObject>(),
				books = new ArrayList<JsonObject>();
	}

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final List<Hit> HITS = Collections.synchronizedList(new ArrayList<Hit>());

	static HttpServer server;
	static ExecutorService executor;
	static JsonObject data;
	static final Map<String, User> users = new LinkedHashMap<String, User>();
	static final Map<String, String> smsCodes = new HashMap<String, String>();
	static final Map<String, String> rooms = new HashMap<String, String>();
	static final Map<String, byte[]> logos = new HashMap<String, byte[]>();
	static final Random random = new Random();
	static int nextUser = 1, nextToken = 1;
	static byte[] png;

	/** Starts on 127.0.0.1:port (0 = a free one) with fresh state from the data file. */
	public static synchronized HttpServer start(int port) throws Exception {
		if (server != null) {
			return server;
		}
		load();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", new Backend());
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
		System.out.println("backend: listening on 127.0.0.1:" + port());
		return server;
	}

	public static synchronized int port() {
		return server.getAddress().getPort();
	}

	/** The requests received since start, oldest first. */
	public static List<Hit> requests() {
		synchronized (HITS) {
			return new ArrayList<Hit>(HITS);
		}
	}

	/** The last code "sent" by SMS to this mobile number, or null. */
	public static synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Runs alone: {@code Backend [port]}, a free port when none is given. */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
	}

	static void load() throws Exception {
		InputStream in = Backend.class.getResourceAsStream("/catalog.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		users.clear();
		smsCodes.clear();
		rooms.clear();
		logos.clear();
		HITS.clear();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			addUser(o.get("userName").getAsString(), o.get("passwd").getAsString());
		}
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			image.setRGB(i % 8, i / 8, 0x607080);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		png = out.toByteArray();
	}

	static User addUser(String name, String passwd) {
		User u = new User();
		u.userName = name;
		u.passwd = passwd;
		u.phone = name;
		u.userCode = "U" + (10000 + nextUser++);
		users.put(name, u);
		return u;
	}

	// ---- HTTP ----

	public void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestURI().getHost();
		if (host == null) {
			host = ex.getRequestHeaders().getFirst("Host");
		}
		Map<String, String> p = new LinkedHashMap<String, String>();
		int status;
		try {
			parse(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod())) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			}
			Object body;
			String type = "application/json;charset=UTF-8";
			synchronized (Backend.class) {
				body = dispatch(path, p, ex);
			}
			status = 200;
			if (body == null) {
				status = 404;
				body = "{\"ret\":\"404\",\"retInfo\":\"no such path\"}";
			} else if (body instanceof byte[]) {
				type = path.endsWith(".gif") || path.startsWith("/receive") ? "image/gif"
						: path.endsWith(".apk") ? "application/octet-stream" : "image/png";
			} else if (body instanceof JsonObject) {
				body = GSON.toJson((JsonObject) body);
			} else {
				type = "text/plain;charset=UTF-8";
			}
			byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
			String range = ex.getRequestHeaders().getFirst("Range");
			if (status == 200 && range != null && range.startsWith("bytes=") && path.endsWith(".apk")) {
				String[] r = range.substring(6).split("-");
				int from = Integer.parseInt(r[0]);
				int to = r.length > 1 && !r[1].isEmpty() ? Math.min(Integer.parseInt(r[1]), bytes.length - 1) : bytes.length - 1;
				bytes = java.util.Arrays.copyOfRange(bytes, from, to + 1);
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk().length);
				status = 206;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			record(ex, host, path, p, status);
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			record(ex, host, path, p, 500);
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Logs and records a request; done before the reply goes out, so a caller that got it finds it here. */
	static void record(HttpExchange ex, String host, String path, Map<String, String> p, int status) {
		HITS.add(new Hit(ex.getRequestMethod(), host, path, p, status));
		String shown = p.toString();
		System.out.println("backend: " + ex.getRequestMethod() + " " + host + " " + path + " "
				+ (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown) + " " + status);
	}

	static void parse(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// left as sent
			}
			into.put(k, "null".equals(v) ? "" : v);
		}
	}

	static Object dispatch(String path, Map<String, String> p, HttpExchange ex) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/userCenter/logo/")) {
			return logos.get(name);
		}
		if (path.startsWith("/userCenter/")) {
			return userCenter(name, p);
		}
		if (path.startsWith("/msis/")) {
			return msis(name, p);
		}
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			return png;
		}
		if (name.endsWith(".gif") || path.startsWith("/receive")) {
			// tracker hit: recorded by the log line, always 200
			return new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 1, 'D', 0, ';' };
		}
		if (name.endsWith(".apk")) {
			return apk();
		}
		if (path.equals("/tracker/config")) {
			JsonObject o = new JsonObject();
			JsonArray urls = new JsonArray();
			urls.add("http://" + ex.getRequestURI().getHost() + "/receivetvd/gs.gif");
			o.add("urls", urls);
			o.addProperty("dataIsSend", true);
			o.addProperty("errorIsSend", false);
			o.addProperty("realTimeSendFrequence", 60);
			return o;
		}
		if (name.equals("sendPhoneCode")) {
			System.out.println("backend: SMS sent: " + p);
			return ret("0", "ok");
		}
		if (name.equals("Signup") || name.equals("CreateRoom") || name.equals("CheckRoomDirectCode")) {
			return vr(name, p);
		}
		return null;
	}

	static byte[] apk() {
		byte[] b = new byte[4096];
		b[0] = 'P';
		b[1] = 'K';
		return b;
	}

	static JsonObject ret(Object ret, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", String.valueOf(ret));
		o.addProperty("retInfo", info);
		return o;
	}

	static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---- VR room service (XML-ish text; the app looks for Code="0" and DirectCode="NNNNNN") ----

	static Object vr(String name, Map<String, String> p) {
		String who = s(p, "SigninName");
		if (name.equals("Signup")) {
			boolean known = rooms.containsKey(who);
			if (!known) {
				rooms.put(who, "");
			}
			return "<Result Code=\"" + (known ? 2 : 0) + "\" />";
		}
		if (!rooms.containsKey(who)) {
			return "<Result Code=\"1\" Message=\"not signed up\" />";
		}
		if (name.equals("CreateRoom")) {
			String code = String.format("%06d", random.nextInt(1000000));
			rooms.put(who, code);
			return "<Result Code=\"0\" DirectCode=\"" + code + "\" />";
		}
		String code = s(p, "DirectCode");
		for (String room : rooms.values()) {
			if (!room.isEmpty() && code.startsWith(room)) {
				return "<Result Code=\"0\" />";
			}
		}
		return "<Result Code=\"1\" Message=\"no such room\" />";
	}

	// ---- user centre ----

	static User user(Map<String, String> p) {
		User u = users.get(s(p, "userName"));
		if (u == null && !s(p, "userCode").isEmpty()) {
			for (User x : users.values()) {
				if (s(p, "userCode").equals(x.userCode)) {
					u = x;
				}
			}
		}
		return u;
	}

	static JsonObject userJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("userName", u.userName);
		o.addProperty("loginTime", u.loginTime);
		o.addProperty("userCode", u.userCode);
		o.addProperty("logo", u.logo);
		o.addProperty("sign", u.sign);
		o.addProperty("email", u.email);
		o.addProperty("phone", u.phone);
		o.addProperty("bindDeviceNo", u.bindDeviceNo);
		o.addProperty("token", u.token);
		o.addProperty("isBind", u.isBind);
		return o;
	}

	static Object userCenter(String name, Map<String, String> p) {
		User u = user(p);
		String userName = s(p, "userName");
		if (name.equals("verifyAccountName")) {
			return users.containsKey(userName) ? ret("3105", "用户名已存在") : ret("0", "ok");
		}
		if (name.equals("sendRegValidCode")) {
			String mobile = s(p, "mobile");
			if ("0".equals(s(p, "codeType")) && users.containsKey(mobile)) {
				return ret("3105", "用户名已存在");
			}
			if ("3".equals(s(p, "codeType")) && !users.containsKey(mobile)) {
				return ret("3102", "用户不存在");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("backend: SMS code for " + mobile + " is " + code);
			return ret("0", "ok");
		}
		if (name.equals("mobileRegisterUser")) {
			if (users.containsKey(userName)) {
				return ret("3105", "用户名已存在");
			}
			if (!s(p, "validCode").equals(smsCodes.get(userName))) {
				return ret("3106", "验证码错误");
			}
			smsCodes.remove(userName);
			addUser(userName, s(p, "passwd"));
			return ret("0", "ok");
		}
		if (name.equals("login")) {
			if (u == null) {
				return ret("3102", "用户不存在");
			}
			if (!u.passwd.equals(s(p, "passwd"))) {
				return ret("3103", "用户名或密码错误");
			}
			u.token = "T" + (100000 + nextToken++);
			u.loginTime = now();
			JsonObject o = ret("0", "ok");
			o.addProperty("ret", 0);
			o.addProperty("userCode", u.userCode);
			o.addProperty("token", u.token);
			o.add("user", userJson(u));
			return o;
		}
		if (name.equals("modAccountPassword")) {
			if (u == null) {
				return ret("3102", "用户不存在");
			}
			if (!s(p, "validCode").equals(smsCodes.get(userName))) {
				return ret("3106", "验证码错误");
			}
			smsCodes.remove(userName);
			u.passwd = s(p, "newPassword");
			return ret("0", "ok");
		}
		if (u == null) {
			return ret("-1", "用户未登录");
		}
		if (name.equals("queryUserInfo")) {
			JsonObject o = ret("0", "ok");
			o.add("userInfo", userJson(u));
			return o;
		}
		if (name.equals("heartbeat")) {
			JsonObject o = ret("0", "ok");
			if (!s(p, "token").isEmpty() && !s(p, "token").equals(u.token)) {
				o.addProperty("optType", "1");
			}
			return o;
		}
		if (name.equals("modAccountOldPassword")) {
			if (!u.passwd.equals(s(p, "oldPassword"))) {
				return ret("3104", "原密码错误");
			}
			u.passwd = s(p, "newPassword");
			return ret("0", "ok");
		}
		if (name.equals("modUser")) {
			String logo = s(p, "Logo");
			if (!logo.isEmpty()) {
				String file = u.userCode + "_" + (++u.logoCount) + ".png";
				logos.put(file, Base64.getMimeDecoder().decode(logo.replace(' ', '+')));
				u.logo = "http://ott.media.example:8080/userCenter/logo/" + file;
			}
			if (!s(p, "sign").isEmpty()) {
				u.sign = s(p, "sign");
			}
			if (!s(p, "Email").isEmpty()) {
				u.email = s(p, "Email");
			}
			if (!s(p, "Phone").isEmpty()) {
				u.phone = s(p, "Phone");
			}
			JsonObject o = ret("0", "ok");
			o.add("user", userJson(u));
			return o;
		}
		if (name.equals("accountBind")) {
			if (!u.passwd.equals(s(p, "passwd"))) {
				return ret("3103", "用户名或密码错误");
			}
			String box = s(p, "bindDeviceno");
			if ("1".equals(s(p, "optType"))) {
				u.isBind = "1";
				u.bindDeviceNo = "";
				return ret("0", "ok");
			}
			int bound = 0;
			for (User x : users.values()) {
				if (x != u && "0".equals(x.isBind) && box.equals(x.bindDeviceNo)) {
					bound++;
				}
			}
			if (bound >= 2) {
				return ret("9999", "该机顶盒已绑定两个账号");
			}
			u.isBind = "0";
			u.bindDeviceNo = box;
			return ret("0", "ok");
		}
		String code = s(p, "resourceCode");
		if (name.equals("addFavorite")) {
			for (JsonObject f : u.favorites) {
				if (f.get("resourceCode").getAsString().equals(code)) {
					return ret("20009", "已收藏");
				}
			}
			JsonObject a = asset(code);
			if (a == null) {
				return ret("1", "无此影片");
			}
			JsonObject f = new JsonObject();
			f.addProperty("resourceCode", code);
			f.addProperty("assetName", a.get("assetName").getAsString());
			f.add("type", a.get("type"));
			f.add("providerID", a.get("providerID"));
			f.add("platform", a.get("platform"));
			f.add("posterInfo", a.get("posterInfo"));
			u.favorites.add(f);
			return ret("0", "ok");
		}
		if (name.equals("getFavorite")) {
			JsonObject o = ret("0", "ok");
			o.add("favorite", array(u.favorites));
			return o;
		}
		if (name.equals("delFavorite")) {
			remove(u.favorites, "resourceCode", code);
			return ret("0", "ok");
		}
		if (name.equals("addBookMark")) {
			remove(u.bookMarks, "resourceCode", code);
			JsonObject a = asset(code);
			JsonObject b = new JsonObject();
			b.addProperty("resourceCode", code);
			// named "<historyName>_<NN>" after the episode of the resourceCode: a tap on the entry drops the last 2 characters and "_"
			b.addProperty("resourceName", s(p, "historyName") + "_" + code.substring(Math.max(0, code.length() - 2)));
			b.addProperty("bookMarkDate", now());
			b.addProperty("bookMark", s(p, "bookMark").matches("\\d+") ? Integer.parseInt(s(p, "bookMark")) : 0);
			b.addProperty("bookMarkDesc", s(p, "bookMarkDesc"));
			b.add("poster", a == null ? new JsonArray() : a.get("posterInfo"));
			b.addProperty("platform", a == null ? "0" : a.get("platform").getAsString());
			b.addProperty("videoType", 0);
			b.addProperty("type", a == null ? 0 : a.get("type").getAsInt());
			u.bookMarks.add(0, b);
			return ret("0", "ok");
		}
		if (name.equals("getBookMark")) {
			JsonObject o = ret("0", "ok");
			o.add("bookMark", array(u.bookMarks));
			return o;
		}
		if (name.equals("delBookMark")) {
			remove(u.bookMarks, "resourceCode", code);
			return ret("0", "ok");
		}
		String programId = s(p, "programId");
		if (name.equals("addBook")) {
			JsonObject prog = programme(programId);
			if (prog == null) {
				return ret("1", "无此节目");
			}
			remove(u.books, "programId", programId);
			JsonObject b = new JsonObject();
			b.addProperty("programId", programId);
			b.add("channelResourceCode", prog.get("channelResourceCode"));
			b.addProperty("channelName", channel(prog.get("channelID").getAsString()).get("channelName").getAsString());
			b.add("eventName", prog.get("eventName"));
			b.add("beginTime", prog.get("beginTime"));
			b.add("endTime", prog.get("endTime"));
			u.books.add(b);
			Collections.sort(u.books, (x, y) -> x.get("beginTime").getAsString().compareTo(y.get("beginTime").getAsString()));
			return ret("0", "预约成功");
		}
		if (name.equals("queryBook")) {
			JsonObject o = ret("0", "ok");
			o.add("books", array(u.books));
			return o;
		}
		if (name.equals("delBook")) {
			remove(u.books, "programId", programId);
			return ret("0", "ok");
		}
		return null;
	}

	static void remove(List<JsonObject> list, String key, String value) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (value.isEmpty() || list.get(i).get(key).getAsString().equals(value)) {
				list.remove(i);
			}
		}
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	// ---- catalogue ----

	static JsonArray posters(String owner, int count, int type) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < count; i++) {
			int t = type == 105 && i == 0 ? 2 : type;
			int w = i % 2 == 0 ? 300 : 400, h = i % 2 == 0 ? 400 : 300;
			JsonObject o = new JsonObject();
			String url = "http://img.media.example/poster/" + owner + "_" + i + ".png";
			o.addProperty("localPath", url);
			o.addProperty("LocalPath", url);
			o.addProperty("posterType", t);
			o.addProperty("PosterType", t);
			o.addProperty("width", w);
			o.addProperty("Width", w);
			o.addProperty("height", h);
			o.addProperty("Height", h);
			o.addProperty("posterID", owner + "_" + i);
			o.addProperty("PosterID", owner + "_" + i);
			o.addProperty("ownerCode", owner);
			o.addProperty("OwnerCode", owner);
			o.addProperty("status", 1);
			o.addProperty("Status", 1);
			o.addProperty("fileSize", png.length);
			a.add(o);
		}
		return a;
	}

	/** An asset of the data file as the app reads it (AssetList / AssetListInfo keys). */
	static JsonObject assetJson(JsonObject d) {
		JsonObject o = d.deepCopy();
		o.remove("catalogs");
		o.remove("duration");
		o.addProperty("platform", d.has("platform") ? d.get("platform").getAsString() : "0");
		o.addProperty("status", "1");
		o.addProperty("captionName", d.get("assetName").getAsString());
		o.addProperty("mlName", d.get("assetName").getAsString());
		o.addProperty("summaryShort", d.get("summaryLong").getAsString());
		o.addProperty("isRecommend", 0);
		o.addProperty("playCount", 0);
		o.addProperty("playTime", d.get("duration").getAsInt());
		o.addProperty("videoType", 0);
		o.add("posterInfo", posters(d.get("resourceCode").getAsString(), 2, 3));
		return o;
	}

	static List<JsonObject> assets() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("assets")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** Package items: the episodes of a series (code + 2 digits), or a film as its own single item. */
	static List<JsonObject> episodes(JsonObject d) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if ("0".equals(d.get("type").getAsString())) {
			list.add(assetJson(d));
			return list;
		}
		for (int i = 1; i <= d.get("chapters").getAsInt(); i++) {
			JsonObject o = assetJson(d);
			String no = String.format("%02d", i);
			o.addProperty("resourceCode", d.get("resourceCode").getAsString() + no);
			o.addProperty("assetID", d.get("assetID").getAsString() + no);
			o.addProperty("assetName", d.get("assetName").getAsString() + " 第" + i + "集");
			list.add(o);
		}
		return list;
	}

	/** Looks an asset up by resourceCode or assetID, also an episode (code + 2 digits). */
	static JsonObject asset(String code) {
		for (JsonObject d : assets()) {
			if (code.equals(d.get("resourceCode").getAsString()) || code.equals(d.get("assetID").getAsString())) {
				return assetJson(d);
			}
			if (code.length() > 2 && (code.startsWith(d.get("resourceCode").getAsString()) || code.startsWith(d.get("assetID").getAsString()))) {
				for (JsonObject e : episodes(d)) {
					if (code.equals(e.get("resourceCode").getAsString()) || code.equals(e.get("assetID").getAsString())) {
						return e;
					}
				}
			}
		}
		return null;
	}

	static JsonObject source(String code) {
		for (JsonObject d : assets()) {
			if (code.startsWith(d.get("resourceCode").getAsString()) || code.startsWith(d.get("assetID").getAsString())) {
				return d;
			}
		}
		return null;
	}

	static boolean in(JsonObject d, String catalog) {
		for (JsonElement c : d.getAsJsonArray("catalogs")) {
			if (c.getAsString().equals(catalog)) {
				return true;
			}
		}
		return false;
	}

	static int num(Map<String, String> p, String k, int def) {
		return s(p, k).matches("\\d+") ? Integer.parseInt(s(p, k)) : def;
	}

	static JsonArray page(List<JsonObject> list, Map<String, String> p) {
		int size = num(p, "pageSize", 0), cur = Math.max(1, num(p, "curPage", 1));
		JsonArray a = new JsonArray();
		int from = size == 0 ? 0 : (cur - 1) * size, to = size == 0 ? list.size() : Math.min(list.size(), from + size);
		for (int i = from; i < to; i++) {
			a.add(list.get(i));
		}
		return a;
	}

	// ---- channels and programmes ----

	static List<JsonObject> channels() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		int i = 0;
		for (JsonElement e : data.getAsJsonArray("channels")) {
			JsonObject d = e.getAsJsonObject(), o = new JsonObject();
			String id = d.get("channelID").getAsString();
			JsonArray types = d.getAsJsonArray("types");
			o.addProperty("channelID", id);
			o.addProperty("assetID", "L" + id);
			o.addProperty("providerID", "P02");
			o.add("channelName", d.get("channelName"));
			o.add("channelNumber", d.get("channelNumber"));
			o.addProperty("platform", "0");
			o.addProperty("videoType", "0");
			o.addProperty("resourceOrder", String.valueOf(i++));
			o.addProperty("channelType", types.get(0).getAsString());
			o.addProperty("channelTypes", types.toString().replaceAll("[\\[\\]\"]", ""));
			o.addProperty("cityCode", "10");
			o.addProperty("gradeCode", "1");
			o.addProperty("description", d.get("channelName").getAsString());
			o.addProperty("channelSpec", d.get("channelName").getAsString().contains("高清") ? "HD" : "SD");
			o.addProperty("feeType", "0");
			o.addProperty("frequency", String.valueOf(259000 + 8000 * i));
			o.addProperty("symbolRate", "6875");
			o.add("poster", posters(id, 16, 105));
			list.add(o);
		}
		return list;
	}

	/** A channel by channelID, assetID or number. */
	static JsonObject channel(String code) {
		for (JsonObject c : channels()) {
			if (code.equals(c.get("channelID").getAsString()) || code.equals(c.get("assetID").getAsString())
					|| code.equals(c.get("channelNumber").getAsString())) {
				return c;
			}
		}
		return null;
	}

	/** The programmes of a channel on a day, from the day template, rotated per channel. */
	static List<JsonObject> programmes(JsonObject channel, LocalDate day, User u) {
		JsonArray slots = data.getAsJsonArray("day");
		int shift = channel.get("resourceOrder").getAsInt();
		String id = channel.get("channelID").getAsString();
		LocalDateTime now = LocalDateTime.now();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = 0; i < slots.size(); i++) {
			LocalDateTime begin = day.atTime(java.time.LocalTime.parse(slots.get(i).getAsJsonArray().get(0).getAsString()));
			LocalDateTime end = i + 1 < slots.size()
					? day.atTime(java.time.LocalTime.parse(slots.get(i + 1).getAsJsonArray().get(0).getAsString()))
					: day.plusDays(1).atStartOfDay();
			String name = slots.get((i + shift) % slots.size()).getAsJsonArray().get(1).getAsString();
			String programId = id + "_" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + String.format("%02d", i);
			boolean booked = false;
			if (u != null) {
				for (JsonObject b : u.books) {
					booked |= b.get("programId").getAsString().equals(programId);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("programId", programId);
			o.addProperty("eventDate", day.format(DAY));
			o.addProperty("beginTime", begin.format(TIME));
			o.addProperty("endTime", end.format(TIME));
			o.addProperty("eventName", name);
			o.addProperty("status", end.isBefore(now) ? "0" : begin.isAfter(now) ? "2" : "1");
			o.addProperty("assetID", programId);
			o.addProperty("volumeName", name);
			o.addProperty("channelResourceCode", id);
			o.addProperty("isBook", booked ? "1" : "0");
			o.addProperty("videoType", "0");
			o.addProperty("channelID", id);
			o.addProperty("isRecommend", "0");
			o.addProperty("providerID", "P02");
			o.addProperty("playCount", "0");
			o.addProperty("keyWord", name);
			o.addProperty("viewLevel", "0");
			o.addProperty("type", "0");
			list.add(o);
		}
		return list;
	}

	/** A programme by its id (channelID_yyyyMMdd_slot). */
	static JsonObject programme(String programId) {
		String[] parts = programId.split("_");
		JsonObject c = parts.length == 3 ? channel(parts[0]) : null;
		if (c == null) {
			return null;
		}
		for (JsonObject o : programmes(c, LocalDate.parse(parts[1], DateTimeFormatter.BASIC_ISO_DATE), null)) {
			if (o.get("programId").getAsString().equals(programId)) {
				return o;
			}
		}
		return null;
	}

	static JsonObject current(JsonObject channel, int offset) {
		LocalDateTime now = LocalDateTime.now();
		List<JsonObject> list = programmes(channel, LocalDate.now(), null);
		list.addAll(programmes(channel, LocalDate.now().plusDays(1), null));
		for (int i = 0; i < list.size(); i++) {
			if (LocalDateTime.parse(list.get(i).get("endTime").getAsString(), TIME).isAfter(now)) {
				return i + offset >= 0 ? list.get(i + offset) : null;
			}
		}
		return null;
	}

	// ---- msis ----

	static Object msis(String name, Map<String, String> p) {
		JsonObject o = ret("0", "ok");
		String code = s(p, "resourceCode");
		if (name.equals("getCatalog")) {
			JsonArray a = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("catalogs")) {
				if (e.getAsJsonObject().get("parentID").getAsString().equals(s(p, "parentId"))) {
					a.add(e);
				}
			}
			o.add("Catalog", a);
			return o;
		}
		if (name.equals("getPram")) {
			JsonArray a = new JsonArray(), src = data.getAsJsonObject("prams").getAsJsonArray(s(p, "PramName"));
			for (int i = 0; src != null && i < src.size(); i++) {
				JsonObject d = new JsonObject();
				d.add("pramKey", src.get(i).getAsJsonArray().get(0));
				d.add("pramValue", src.get(i).getAsJsonArray().get(1));
				d.addProperty("rank", i + 1);
				a.add(d);
			}
			o.add("datas", a);
			return o;
		}
		if (name.equals("getAssetList") || name.equals("getContentRec")) {
			JsonObject self = name.equals("getContentRec") ? source(code) : null;
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject d : assets()) {
				boolean match;
				if (self != null) {
					match = d != self && in(d, self.getAsJsonArray("catalogs").get(0).getAsString());
				} else {
					String origin = s(p, "originName"), date = s(p, "publishDate");
					match = in(d, s(p, "catalogId")) && (origin.isEmpty() || origin.equals("0") || origin.equals(d.get("originName").getAsString()))
							&& (date.isEmpty() || date.equals("0") || date.equals(d.get("publishDate").getAsString()));
				}
				if (match) {
					list.add(assetJson(d));
				}
			}
			o.addProperty("totalCount", list.size());
			o.add("assetList", page(list, p));
			return o;
		}
		if (name.equals("getAssetListByPackageCode")) {
			JsonObject d = source(code);
			o.add("assetList", page(d == null ? new ArrayList<JsonObject>() : episodes(d), p));
			return o;
		}
		if (name.equals("getAssetDetail")) {
			JsonObject a = asset(code);
			if (a == null) {
				return ret("1", "无此影片");
			}
			o.add("assetInfo", a);
			return o;
		}
		if (name.equals("getResourceCodeByAssetID")) {
			JsonObject a = asset(s(p, "assetID"));
			if (a == null) {
				return ret("1", "无此影片");
			}
			JsonObject d = new JsonObject();
			d.add("resourceCode", a.get("resourceCode"));
			o.add("data", d);
			return o;
		}
		if (name.equals("getKeyWord")) {
			JsonArray a = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("keywords")) {
				JsonObject k = new JsonObject();
				k.add("keyWord", e);
				a.add(k);
			}
			o.add("datas", a);
			return o;
		}
		if (name.equals("getRecsearch")) {
			String word = s(p, "keyWord").trim();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject d : assets()) {
				String text = d.get("assetName").getAsString() + " " + d.get("keyWord").getAsString() + " "
						+ d.get("leadingActor").getAsString() + " " + d.get("director").getAsString();
				if (!word.isEmpty() && text.contains(word)) {
					JsonObject r = new JsonObject();
					r.add("resourceName", d.get("assetName"));
					r.add("resourceCode", d.get("resourceCode"));
					r.addProperty("platform", "0");
					r.add("type", d.get("type"));
					r.add("posters", posters(d.get("resourceCode").getAsString(), 2, 3));
					list.add(r);
				}
			}
			o.addProperty("retCount", String.valueOf(list.size()));
			o.add("datas", page(list, p));
			return o;
		}
		if (name.equals("queryClientVersion")) {
			JsonArray a = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("clientVersions")) {
				JsonObject v = e.getAsJsonObject().deepCopy();
				if (v.get("packageName").getAsString().equals(s(p, "packageName"))) {
					if (num(p, "versionCode", -1) >= v.get("versionCode").getAsInt()) {
						v.addProperty("filePath", "");
					}
					a.add(v);
				}
			}
			o.add("datas", a);
			return o;
		}
		if (name.equals("getChannels") || name.equals("getChannelsByRecommend")) {
			String type = name.equals("getChannels") ? s(p, "channelType") : "1013";
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : channels()) {
				if (("," + c.get("channelTypes").getAsString() + ",").contains("," + type + ",")) {
					list.add(c);
				}
			}
			o.add("channelInfo", page(list, p));
			return o;
		}
		if (name.equals("getChannelInfo") || name.equals("getChannelByChannelNumber")) {
			JsonObject c = channel(name.equals("getChannelInfo") ? code : s(p, "channelNumber"));
			if (c == null) {
				return ret("1", "无此频道");
			}
			o.add(name.equals("getChannelInfo") ? "channelInfo" : "channel", c);
			return o;
		}
		if (name.equals("getChannelsCurrentPrograms")) {
			JsonArray a = new JsonArray();
			for (String id : s(p, "channelResourceCodes").split(",")) {
				JsonObject c = channel(id);
				if (c == null) {
					continue;
				}
				JsonObject cur = current(c, 0), next = current(c, 1), last = current(c, -1), r = new JsonObject(), cp = new JsonObject();
				cp.add("beginTime", cur.get("beginTime"));
				cp.add("endTime", cur.get("endTime"));
				cp.add("eventName", cur.get("eventName"));
				r.addProperty("channelResourceCode", id);
				r.add("currentProgram", cp);
				r.add("nextProgram", next.get("eventName"));
				if (last != null) {
					r.add("lastProgram", last.get("eventName"));
				}
				a.add(r);
			}
			o.add("channelPrograms", a);
			return o;
		}
		if (name.equals("getChannelProgram")) {
			JsonObject c = channel(s(p, "channelResourceCode"));
			String begin = s(p, "beginTime");
			if (c == null || begin.length() < 10) {
				return ret("1", "无此频道");
			}
			o.addProperty("pageSize", 0);
			o.add("program", array(programmes(c, LocalDate.parse(begin.substring(0, 10)), user(p))));
			return o;
		}
		if (name.equals("getPorgramInfoByAssetID")) {
			JsonObject prog = programme(s(p, "assetID"));
			if (prog == null) {
				return ret("1", "无此节目");
			}
			o.add("programInfo", prog);
			return o;
		}
		if (name.equals("getPlayURL")) {
			String type = p.containsKey("PlayType") ? s(p, "PlayType") : s(p, "playType");
			String base;
			if (type.equals("1")) {
				JsonObject a = asset(s(p, "assetID")), d = source(s(p, "assetID"));
				if (a == null) {
					return ret("1", "无此影片");
				}
				base = "http://vod.media.example/vod/" + a.get("providerID").getAsString() + "/" + a.get("assetID").getAsString()
						+ "/%d.m3u8?duration=" + d.get("duration").getAsInt();
			} else {
				JsonObject c = channel(code);
				if (c == null) {
					return ret("1", "无此频道");
				}
				base = "http://live.media.example/live/" + c.get("channelID").getAsString() + "/%d.m3u8"
						+ (type.equals("4") ? "?delay=" + num(p, "delay", 0) : "");
			}
			JsonArray list = new JsonArray();
			JsonArray rates = data.getAsJsonArray("bitrates");
			for (int i = 0; i < rates.size(); i++) {
				JsonObject b = new JsonObject();
				b.add("bitrate", rates.get(i));
				b.addProperty("url", String.format(base, i + 1));
				list.add(b);
			}
			o.add("bitPlayUrlList", list);
			o.addProperty("palyURL", String.format(base, 1));
			o.addProperty("productCode", "PC01");
			o.addProperty("subID", "");
			o.addProperty("tidbits", "");
			o.addProperty("playCtrlCode", "1");
			return o;
		}
		return null;
	}
}
