// 应用服务器的替身：本机上的小型 HTTP 服务（JDK 的 com.sun.net.httpserver），数据存于内存，由类路径上的 appserver-seed.json 播种。
package com.eldemex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器替身：每个请求是表单字段的 POST（上传为 multipart），路径加 method 选定处理；
 * 回复 {"success", "data", "errorMessage"}。登录/注册发 JSESSIONID cookie 并在 data.session_id 里给出会话号。
 */
public class AppServer {
	private static final String SEED = "/appserver-seed.json";
	/** 头像查询的路径（AvatorManager.syncAvators 所发） */
	private static final String AVATAR_QUERY = "/resource/client.do?queryResourceIds";
	/** getUserDetailInfo 返回、saveUserDetailInfo 可改的用户字段 */
	private static final String[] DETAIL_FIELDS = { "avatorId", "birthday", "email", "education", "introdution",
			"favoriteStar", "sex", "playYear", "isStudent", "name", "nickName", "address", "mobile" };

	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, JSONObject> users = new LinkedHashMap<>(); // uid -> 用户
	private final Map<String, String> sessions = new HashMap<>(); // 会话号 -> uid
	private final Map<String, String> smsCodes = new HashMap<>(); // 手机号 -> 最后发出的验证码
	private final Map<String, JSONObject> votes = new HashMap<>(); // voteId -> 投票（options 与 counts）
	private final Map<String, JSONObject> gifts = new HashMap<>(); // 礼品 id -> 礼品
	private final Map<String, byte[]> resources = new HashMap<>(); // 资源号 -> 内容
	private final Map<String, String> resourceTypes = new HashMap<>();
	private final Set<String> signIns = new HashSet<>(); // uid/日期
	private final Set<String> signUps = new HashSet<>(); // uid/报名类型
	private final Set<String> voted = new HashSet<>(); // uid/voteId
	private final Set<String> favorites = new HashSet<>(); // uid/type/refId
	private final List<JSONObject> records = new ArrayList<>(); // 报名表、兑换、约球记录
	private JSONArray banners;
	private JSONArray news;
	private JSONObject signUpStates;
	private int nextUid = 1;
	private int nextResourceId = 1;

	private AppServer(int port) throws IOException, JSONException {
		seed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** 在 127.0.0.1 上启动；port 为 0 时取任一空闲端口 */
	public static AppServer start(int port) {
		try {
			return new AppServer(port);
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("替身服务器启动失败", e);
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** 最后一次给该手机号“发出”的验证码，没有时为 null */
	public synchronized String getSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** 此后 banner 和新闻都答空列表 */
	public synchronized void clearBannersAndNews() {
		banners = new JSONArray();
		news = new JSONArray();
	}

	/** 让所有在线会话失效 */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	public void stop() {
		server.stop(0);
	}

	private void seed() throws IOException, JSONException {
		JSONObject seed;
		try (InputStream in = AppServer.class.getResourceAsStream(SEED)) {
			if (in == null) {
				throw new IOException("类路径上没有 " + SEED);
			}
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONArray arr = seed.getJSONArray("users");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject u = arr.getJSONObject(i);
			users.put(u.getString("uid"), u);
			nextUid = Math.max(nextUid, Integer.parseInt(u.getString("uid")) + 1);
		}
		arr = seed.getJSONArray("votes");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject v = arr.getJSONObject(i);
			v.put("counts", new JSONObject());
			votes.put(v.getString("voteId"), v);
		}
		arr = seed.getJSONArray("gifts");
		for (int i = 0; i < arr.length(); i++) {
			gifts.put(arr.getJSONObject(i).getString("id"), arr.getJSONObject(i));
		}
		arr = seed.getJSONArray("resources");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject r = arr.getJSONObject(i);
			resources.put(r.getString("id"), Base64.getDecoder().decode(r.getString("base64")));
			resourceTypes.put(r.getString("id"), r.getString("contentType"));
			nextResourceId = Math.max(nextResourceId, Integer.parseInt(r.getString("id")) + 1);
		}
		banners = seed.getJSONArray("banners");
		news = seed.getJSONArray("news");
		signUpStates = seed.getJSONObject("signUpStates");
	}

	// ---------------------------------------------------------------- 请求分派

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[][] file = new byte[1][];
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, type, p, file);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			String route = path + "?" + p.get("method");
			if (route.equals("/resource/client.do?read") || route.equals("/resource/client.do?readImageThumb")) {
				String id = p.get("resourceId");
				byte[] bytes = id == null ? null : resources.get(id);
				if (bytes == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, resourceTypes.get(id), bytes);
				}
				return;
			}
			String uid = sessions.get(sessionId(ex));
			JSONObject reply;
			if (path.startsWith("/rest/business/") && uid == null) {
				reply = fail("登录已超时，请重新登录").put("errorCode", "session_timeout");
			} else {
				reply = dispatch(ex, route, p, uid, file[0]);
			}
			if (reply == null) {
				send(ex, 404, "application/json;charset=UTF-8",
						fail("未知请求：" + route).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject dispatch(HttpExchange ex, String route, Map<String, String> p, String uid, byte[] file)
			throws JSONException {
		JSONObject user = uid == null ? null : users.get(uid);
		if (route.equals(AVATAR_QUERY)) {
			return queryResourceIds(p.get("userDbIds"));
		}
		switch (route) {
		case "/rest/code.do?sendSms":
			return sendSms(p.get("mobile"));
		case "/rest/user.do?register":
			return register(ex, p);
		case "/rest/user.do?login":
			return login(ex, p);
		case "/rest/user.do?logout":
			sessions.remove(sessionId(ex));
			return ok(new JSONObject());
		case "/rest/business/user.do?getUserDetailInfo":
			return ok(detail(user));
		case "/rest/business/user.do?saveUserDetailInfo":
			return saveDetail(user, p);
		case "/rest/business/signin.do?hasSignIn":
			return signIns.contains(uid + "/" + LocalDate.now()) ? ok(new JSONObject()) : fail("今日尚未签到");
		case "/rest/business/signin.do?signIn":
			return signIn(user);
		case "/rest/advertisement.do?queryAdvertisements":
			return ok(new JSONObject().put("list", banners));
		case "/rest/news.do?queryNews":
			return ok(new JSONObject().put("list", news));
		case "/rest/signup.do?signUpStateList":
			return ok(new JSONObject(signUpStates.toString()));
		case "/rest/business/signup.do?signUp":
			return signUp(uid, p);
		case "/rest/business/vote.do?vote":
			return vote(uid, p.get("voteId"), p.get("option"));
		case "/rest/favorite.do?isFavorite":
			return uid != null && favorites.contains(uid + "/" + p.get("type") + "/" + p.get("refId"))
					? ok(new JSONObject().put("favorite", true)) : fail("未收藏");
		case "/rest/business/favorite.do?favorite":
			return favorite(uid, p.get("type"), p.get("refId"));
		case "/rest/business/gift.do?exchange":
			return exchange(user, p.get("id"));
		case "/rest/business/tennisFree.do?createFreeRecord":
			return createFreeRecord(uid, p);
		case "/rest/business/tennisMaster.do?createMasterRecord":
			return createMasterRecord(uid, p);
		case "/resource/client.do?upload":
			return upload(file, p.get("fileContentType"));
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- 用户与会话

	private JSONObject sendSms(String mobile) throws JSONException {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		// Unlike a real SMS service, this stub sends no text message: it only prints the code to
		// standard output and keeps it in smsCodes, where getSmsCode returns it.
		System.out.println("[AppServer] 短信验证码 " + mobile + "：" + code);
		return ok(new JSONObject());
	}

	private JSONObject register(HttpExchange ex, Map<String, String> p) throws JSONException {
		String mobile = p.get("mobile");
		String password = p.get("password");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		if (findByMobile(mobile) != null) {
			return fail("手机号已注册");
		}
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(p.get("smsCode"))) {
			return fail("验证码错误");
		}
		if (password == null || password.isEmpty()) {
			return fail("密码不能为空");
		}
		smsCodes.remove(mobile);
		String uid = String.valueOf(nextUid++);
		JSONObject u = new JSONObject().put("uid", uid).put("mobile", mobile).put("password", password)
				.put("score", 0).put("isStudent", false);
		for (String f : DETAIL_FIELDS) {
			if (!u.has(f)) {
				u.put(f, "");
			}
		}
		users.put(uid, u);
		JSONObject info = new JSONObject().put("uid", uid).put("avator", u.getString("avatorId"))
				.put("name", u.getString("name")).put("nickName", u.getString("nickName")).put("sex", u.getString("sex"))
				.put("birthdate", u.getString("birthday")).put("mobile", mobile).put("email", u.getString("email"))
				.put("city", u.getString("address")).put("score", u.getInt("score"));
		return ok(new JSONObject().put("session_id", newSession(ex, uid)).put("userInfo", info));
	}

	private JSONObject login(HttpExchange ex, Map<String, String> p) throws JSONException {
		JSONObject u = findByMobile(p.get("mobile"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!u.getString("password").equalsIgnoreCase(String.valueOf(p.get("password")))) {
			return fail("密码错误");
		}
		JSONObject info = new JSONObject().put("uid", u.getString("uid")).put("avatorId", u.getString("avatorId"))
				.put("name", u.getString("name")).put("nickName", u.getString("nickName")).put("sex", u.getString("sex"))
				.put("birthday", u.getString("birthday")).put("mobile", u.getString("mobile"))
				.put("email", u.getString("email")).put("address", u.getString("address")).put("score", u.getInt("score"));
		return ok(new JSONObject().put("session_id", newSession(ex, u.getString("uid"))).put("userInfo", info));
	}

	private JSONObject findByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (u.optString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private String newSession(HttpExchange ex, String uid) {
		String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(id, uid);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return id;
	}

	/** 会话号取自 JSESSIONID cookie */
	private static String sessionId(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String c : header.split("[;,]")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
						return kv[1];
					}
				}
			}
		}
		return null;
	}

	private static JSONObject detail(JSONObject u) throws JSONException {
		JSONObject d = new JSONObject();
		for (String f : DETAIL_FIELDS) {
			d.put(f, u.get(f));
		}
		return d.put("uid", u.getString("uid")).put("score", u.getInt("score"));
	}

	private JSONObject saveDetail(JSONObject u, Map<String, String> p) throws JSONException {
		for (String f : DETAIL_FIELDS) {
			String v = p.get(f);
			if (v == null || f.equals("mobile")) {
				continue;
			}
			if (f.equals("nickName") && v.trim().isEmpty()) {
				return fail("昵称不能为空");
			}
			u.put(f, f.equals("isStudent") ? (Object) Boolean.valueOf(v) : v);
		}
		return ok(detail(u));
	}

	/** 头像查询：userDbIds 为 [{"userDbId": ..}] 的 JSON */
	private JSONObject queryResourceIds(String userDbIds) throws JSONException {
		if (userDbIds == null || userDbIds.trim().isEmpty()) {
			return fail("缺少用户");
		}
		JSONArray arr = new JSONArray(userDbIds);
		JSONArray list = new JSONArray();
		for (int i = 0; i < arr.length(); i++) {
			String id = arr.getJSONObject(i).optString("userDbId");
			JSONObject u = users.get(id);
			if (u != null) {
				list.put(new JSONObject().put("userDbId", id).put("resourceId", u.getString("avatorId")));
			}
		}
		return ok(new JSONObject().put("resourceIdList", list));
	}

	// ---------------------------------------------------------------- 业务

	private JSONObject signIn(JSONObject u) throws JSONException {
		String key = u.getString("uid") + "/" + LocalDate.now();
		if (!signIns.add(key)) {
			return fail("今日已签到");
		}
		u.put("score", u.getInt("score") + 1);
		return ok(new JSONObject().put("signInMsg", "签到成功，积分+1").put("score", u.getInt("score")));
	}

	private JSONObject signUp(String uid, Map<String, String> p) throws JSONException {
		String type = p.get("signUpType");
		if (type == null || !signUpStates.has(type)) {
			return fail("没有该报名项目");
		}
		if (!signUpStates.getBoolean(type)) {
			return fail("该项目报名已结束");
		}
		if (!signUps.add(uid + "/" + type)) {
			return fail("您已报名，请勿重复报名");
		}
		records.add(new JSONObject(p).put("kind", "signUp").put("uid", uid));
		return ok(new JSONObject());
	}

	private JSONObject vote(String uid, String voteId, String option) throws JSONException {
		JSONObject v = voteId == null ? null : votes.get(voteId);
		if (v == null) {
			return fail("投票不存在");
		}
		JSONArray options = v.getJSONArray("options");
		boolean known = false;
		for (int i = 0; i < options.length(); i++) {
			known |= options.getString(i).equals(option);
		}
		if (!known) {
			return fail("没有该选项");
		}
		if (!voted.add(uid + "/" + voteId)) {
			return fail("您已投过票了");
		}
		JSONObject counts = v.getJSONObject("counts");
		counts.put(option, counts.optInt(option) + 1);
		return ok(new JSONObject().put("voteNum", counts.getInt(option)));
	}

	private JSONObject favorite(String uid, String type, String refId) throws JSONException {
		if (type == null || type.isEmpty() || refId == null || refId.isEmpty()) {
			return fail("收藏参数不完整");
		}
		String key = uid + "/" + type + "/" + refId;
		boolean now = !favorites.remove(key);
		if (now) {
			favorites.add(key);
		}
		return ok(new JSONObject().put("favorite", now));
	}

	private JSONObject exchange(JSONObject u, String id) throws JSONException {
		JSONObject g = id == null ? null : gifts.get(id);
		if (g == null) {
			return fail("礼品不存在");
		}
		int cost = g.getInt("cost");
		int score = u.getInt("score");
		if (score < cost) {
			return fail("积分不足");
		}
		u.put("score", score - cost);
		records.add(new JSONObject().put("kind", "exchange").put("uid", u.getString("uid")).put("giftId", id));
		return ok(new JSONObject().put("score", score - cost));
	}

	private JSONObject createFreeRecord(String uid, Map<String, String> p) throws JSONException {
		JSONObject to = p.get("uid") == null ? null : users.get(p.get("uid"));
		if (to == null) {
			return fail("约球对象不存在");
		}
		String content = p.get("content");
		if (content == null || content.trim().isEmpty()) {
			return fail("约球内容不能为空");
		}
		records.add(new JSONObject().put("kind", "free").put("uid", uid).put("to", to.getString("uid"))
				.put("content", content));
		// No message reaches the invitee's phone here: the stub only records the invitation and
		// prints the text to standard output.
		System.out.println("[AppServer] 约球短信发往 " + to.getString("mobile") + "：" + content);
		return ok(new JSONObject());
	}

	private JSONObject createMasterRecord(String uid, Map<String, String> p) throws JSONException {
		for (String f : new String[] { "id", "playTime", "hours", "address", "content" }) {
			if (p.get(f) == null || p.get(f).trim().isEmpty()) {
				return fail("约球信息不完整");
			}
		}
		records.add(new JSONObject(p).put("kind", "master").put("uid", uid));
		return ok(new JSONObject());
	}

	private JSONObject upload(byte[] file, String contentType) throws JSONException {
		if (file == null || file.length == 0) {
			return fail("没有收到文件");
		}
		if (contentType == null || contentType.equals("application/octet-stream")) {
			try {
				contentType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
			} catch (IOException e) {
				contentType = null;
			}
		}
		String id = String.valueOf(nextResourceId++);
		resources.put(id, file);
		resourceTypes.put(id, contentType == null ? "application/octet-stream" : contentType);
		return ok(new JSONObject().put("resourceId", id));
	}

	// ---------------------------------------------------------------- 协议细节

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("success", true).put("data", data).put("errorMessage", "");
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("success", false).put("data", new JSONObject()).put("errorMessage", message);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	/** multipart/form-data：文件部分的内容放进 file[0]（类型记在 fileContentType），其余部分作表单字段 */
	private static void parseMultipart(byte[] body, String type, Map<String, String> into, byte[][] file) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!b.find()) {
			return;
		}
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Pattern namePattern = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
		Pattern typePattern = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");
		for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			if (headers.toLowerCase().contains("filename=")) {
				file[0] = content.getBytes(StandardCharsets.ISO_8859_1);
				Matcher t = typePattern.matcher(headers);
				if (t.find()) {
					into.put("fileContentType", t.group(1).trim());
				}
			} else {
				Matcher n = namePattern.matcher(headers);
				if (n.find()) {
					into.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
	}
}
