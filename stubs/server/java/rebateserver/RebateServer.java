/*
 * Runs an HTTP server on the loopback address that answers a JSON API from an in-memory Store and
 * also serves uploaded images, generated solid-colour PNGs and small HTML pages. handle routes
 * each request by path prefix. For /api/ requests, query and non-multipart form parameters are
 * merged into a case-insensitive Req, and the sign header must equal the configured Sign. The
 * request is then dispatched by method name while holding the store's lock, so API calls change
 * store state one at a time. Every API reply is a Status/Message/Data map, with 10000 for success
 * and 10005 for runtime failures inside a handler.
 */
package rebateserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * The backend replacement (contract: api.md). JDK HTTP server + Gson, state in {@link Store}.
 * API under /api/{Account,Member,Act,Goods,KeyWords,SearchGoods}/..., plus the avatar upload,
 * placeholder images, uploaded files, simple pages and the FAQ.
 */
public class RebateServer {

	public final Store store;
	private final HttpServer http;
	private final ExecutorService pool;
	private final String origin;
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

	private RebateServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		origin = "http://localhost:" + http.getAddress().getPort() + "/";
		store = new Store(origin);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "rebate-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts the server on port (0 = a free port), in this JVM. */
	public static RebateServer start(int port) {
		try {
			RebateServer s = new RebateServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** e.g. "http://localhost:8080/" */
	public String origin() {
		return origin;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** [port]; default: the port of system property rebate.server (default http://localhost:8080/). Runs until killed. */
	public static void main(String[] args) throws Exception {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			port = URI.create(System.getProperty("rebate.server", "http://localhost:8080/")).getPort();
			port = port < 0 ? 80 : port;
		}
		RebateServer s = start(port);
		System.out.println("rebate server at " + s.origin());
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String note = "";
		int code = 200;
		try {
			if (path.startsWith("/api/")) {
				Map<String, Object> r = api(ex, path);
				note = " Status=" + r.get("Status");
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/ImageHandler.ashx")) {
				String r = upload(ex);
				note = " " + r;
				send(ex, 200, "application/json; charset=utf-8", r.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path.substring(5)));
			} else if (path.startsWith("/upload/")) {
				byte[] b;
				synchronized (store) {
					b = store.uploads.get(decode(path.substring(8)));
				}
				code = b == null ? 404 : 200;
				send(ex, code, b == null ? "text/plain" : "image/jpeg", b == null ? "not found".getBytes() : b);
			} else if (path.startsWith("/page/")) {
				Map<String, String> p = store.pages.get(decode(path.substring(6)));
				page(ex, p == null ? "活动页面" : p.get("title"), p == null ? "<p>活动即将开始，敬请期待。</p>" : p.get("body"));
			} else if (path.startsWith("/item/")) {
				item(ex, decode(path.substring(6)));
			} else if (path.startsWith("/AppQuestion/Index")) {
				page(ex, "常见问题", store.config.get("FaqHtml"));
			} else {
				code = 404;
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		System.out.println(ex.getRequestMethod() + " " + path + " " + code + note);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private void page(HttpExchange ex, String title, String body) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private void item(HttpExchange ex, String id) throws IOException {
		Map<String, String> g = find(store.goods, x -> id.equals(x.get("AuctionId")));
		Map<String, String> p = find(store.products, x -> id.equals(x.get("OpenIid")));
		if (g == null && p == null) {
			page(ex, "商品" + id, "<p>商品已下架</p>");
		} else {
			String title = g != null ? g.get("Title") : p.get("Title");
			String img = g != null ? g.get("ImageUrl") : p.get("PicUrl");
			String price = g != null ? g.get("Price") : p.get("Price");
			page(ex, title, "<img src=\"" + img + "\" width=\"200\"><p>价格：¥" + price + "</p><p>通过本应用购买可获得返利</p>");
		}
	}

	/** A 60x60 solid-colour PNG; the colour comes from the name. */
	private byte[] png(String name) {
		return pngs.computeIfAbsent(name, n -> {
			BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
			for (int y = 0; y < 60; y++) {
				for (int x = 0; x < 60; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	/** POST /ImageHandler.ashx?Userid=..&filename=..: multipart with part "uploadfile". */
	private String upload(HttpExchange ex) throws IOException {
		Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		parseForm(ex.getRequestURI().getRawQuery(), q);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = b < 0 ? -1 : text.indexOf("name=\"uploadfile\"");
		int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
		String boundary = b < 0 ? "" : type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start + 4);
		if (end < 0) {
			return "{\"code\":10001,\"data\":\"\"}";
		}
		String file = q.getOrDefault("Userid", "-1") + "-" + System.currentTimeMillis() + ".jpg";
		synchronized (store) {
			store.uploads.put(file, Arrays.copyOfRange(body, start + 4, end));
		}
		return "{\"code\":10000,\"data\":\"" + origin + "upload/" + file + "\"}";
	}

	// ------------------------------------------------------------------ API plumbing

	/** Request parameters (query + form body, names case-insensitive) and the path segments after the method name. */
	static class Req {
		final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		List<String> seg = new ArrayList<>();

		String p(String name) {
			return p.getOrDefault(name, "");
		}

		String seg(int i, String def) {
			return i < seg.size() && !seg.get(i).isEmpty() ? seg.get(i) : def;
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			if (!k.isEmpty()) {
				into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Decodes a path segment ("+" stays "+"). */
	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	private Map<String, Object> api(HttpExchange ex, String path) throws IOException {
		Req q = new Req();
		parseForm(ex.getRequestURI().getRawQuery(), q.p);
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		if (!ct.startsWith("multipart")) {
			parseForm(new String(body, StandardCharsets.UTF_8), q.p);
		}
		String[] parts = path.substring(5).split("/", -1);
		for (int i = 2; i < parts.length; i++) {
			q.seg.add(decode(parts[i]));
		}
		String method = parts.length > 1 ? parts[1] : "";
		if (!store.config.get("Sign").equals(ex.getRequestHeaders().getFirst("sign"))) {
			return err(10002, "签名错误");
		}
		synchronized (store) {
			try {
				return call(method, q);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return err(10005, "服务器错误");
			}
		}
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static Map<String, Object> ok(String message, Object data) {
		return m("Status", 10000, "Message", message, "Data", data);
	}

	static Map<String, Object> err(int status, String message) {
		return m("Status", status, "Message", message, "Data", m());
	}

	static Map<String, Object> noUser() {
		return err(10003, "请先登录");
	}

	static String s(Object o) {
		return String.valueOf(o);
	}

	static int num(String s, int def) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static double dbl(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static <T> List<T> newestFirst(List<T> l) {
		List<T> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		return page < 1 || from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int pages(int total, int size) {
		return Math.max(1, (total + size - 1) / size);
	}

	static <T> T find(List<T> l, Predicate<T> test) {
		for (T t : l) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	static <T> List<T> filter(List<T> l, Predicate<T> test) {
		List<T> r = new ArrayList<>();
		for (T t : l) {
			if (test.test(t)) {
				r.add(t);
			}
		}
		return r;
	}

	private Map<String, Object> call(String method, Req q) {
		switch (method) {
		// Account
		case "Login": return login(q);
		case "JoinLogin": return joinLogin(q);
		case "PostCode": return postCode(q);
		case "VerifyPostCode": return verifyPostCode(q);
		case "Register": return register(q);
		case "GetUserInfoByPhone": return getUserInfoByPhone(q);
		case "VerifyCodeModifyPwdByPhone": return verifyCodeModifyPwdByPhone(q);
		case "ModifyPwdByPhone": return modifyPwdByPhone(q);
		case "ModifyPwd": return modifyPwd(q);
		case "BindPhone": return bindPhone(q);
		case "VerifyCodeBindPhone": return checkCode(q.p("Phone"), "ModifyPhone", q.p("vCode")) ? ok("验证成功", m()) : badCode();
		case "ChangeAvatar": return changeAvatar(q);
		case "CheckAlipayIsBind": return checkAlipayIsBind(q);
		case "BindZfb": return bindZfb(q);
		case "BeanInfo": return beanInfo(q);
		case "PostAttendance": return postAttendance(q);
		case "AttandanceInfo": return attandanceInfo(q);
		case "PostBeanExchangeGoods": return postBeanExchangeGoods(q);
		case "BeanIncomeInfo": return beanIncomeInfo(q);
		// Member
		case "GetUserBasicInfo": return getUserBasicInfo(q);
		case "GetAccountInfo": return getAccountInfo(q);
		case "GetMyRebateTickets": return getMyRebateTickets(q);
		case "MyOrder": return myOrder(q);
		case "OffTbkOrder": return offTbkOrder(q);
		case "PostUseRebateTicket": return postUseRebateTicket(q);
		case "PostCheckTbkOrderId": return postCheckTbkOrderId(q);
		case "GetMyJfbInfo": return getMyJfbInfo(q);
		case "GetJfbDetails": return getJfbDetails(q);
		case "PostRetrieveOrder": return postRetrieveOrder(q);
		case "GetSuggestion": return getSuggestion(q);
		case "PutSuggestion": return putSuggestion(q);
		case "GetContactInformation": return getContactInformation(q);
		case "SaveContactInformation": return saveContactInformation(q);
		case "GetMyMsg": return getMyMsg(q);
		case "PostMyMsg": return postMyMsg(q);
		case "GetReceiverAddressList": return getReceiverAddressList(q);
		// Act
		case "Index": return index(q);
		case "PostLottery": return postLottery(q);
		case "SetReceiverAddress": return setReceiverAddress(q);
		case "SetNewReceiverAddress": return setNewReceiverAddress(q);
		case "ShowReceiverAddress": return showReceiverAddress(q);
		case "GetMyLotteryRecord": return getMyLotteryRecord(q);
		case "GetFriends": return getFriends(q);
		// Goods, KeyWords, SearchGoods
		case "GetGoods": return getGoods(q);
		case "Advertisement": return ok("获取成功", store.ads);
		case "GetSearchLog": return getSearchLog(q);
		case "DelSearchLog": store.searchLog.remove(q.seg(0, "-1")); return ok("清除成功", m());
		case "GetKeywords": return ok("获取成功", store.keywords.getOrDefault(q.seg(0, ""), new ArrayList<>()));
		case "search": return search(q);
		default: return err(10004, "接口不存在");
		}
	}

	// ------------------------------------------------------------------ codes

	/** Checks and uses the code for (phone, fun). */
	private boolean checkCode(String phone, String fun, String code) {
		String c = store.code(phone, fun);
		if (c == null || !c.equals(code)) {
			return false;
		}
		store.codes.remove(phone + "|" + fun);
		return true;
	}

	static Map<String, Object> badCode() {
		return err(10001, "验证码错误或已过期");
	}

	static long in(int minutes) {
		return System.currentTimeMillis() + minutes * 60_000L;
	}

	static boolean valid(Long until) {
		return until != null && until > System.currentTimeMillis();
	}

	private Map<String, Object> postCode(Req q) {
		String phone = q.p("Phone"), fun = q.p("Fun");
		if (phone.isEmpty() || phone.equals("-1") || phone.equals("null")) {
			return err(10001, "请先填写手机号码");
		}
		Store.User owner = store.userByPhone(phone);
		switch (fun) {
		case "Register":
			if (owner != null) {
				return err(10001, "该手机号已注册");
			}
			break;
		case "findpwd":
			if (owner == null) {
				return err(10001, "该手机号未注册");
			}
			break;
		case "BindPhone":
			if (owner != null && !owner.id.equals(q.p("UserId"))) {
				return err(10001, "该手机号已被其他账号绑定");
			}
			break;
		case "ModifyPwdByPhone":
		case "withdrawapply":
		case "BindZfb":
		case "ModifyPhone":
			if (owner == null) {
				return err(10001, "该手机号未绑定账号");
			}
			break;
		default:
			break;
		}
		String fixed = store.config.getOrDefault("FixedCode", "");
		Store.Code c = new Store.Code();
		c.code = fixed.isEmpty() ? String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)) : fixed;
		c.expires = in(10);
		store.codes.put(phone + "|" + fun, c);
		store.smsLog.add(phone + " " + fun + " " + c.code);
		System.out.println("SMS " + phone + " " + fun + " " + c.code);
		return ok("验证码已发送：" + c.code, m());
	}

	// ------------------------------------------------------------------ accounts

	private static Map<String, Object> loginData(Store.User u) {
		return m("UserId", u.id, "Identity", u.identity, "NickName", u.nickName, "RealName", u.realName, "ExpId", u.expId);
	}

	private Store.User newUser(String nickName) {
		Store.User u = new Store.User();
		u.id = store.nextId();
		u.nickName = nickName.isEmpty() ? "用户" + u.id : nickName;
		store.users.put(u.id, u);
		return u;
	}

	private Map<String, Object> login(Req q) {
		String name = q.p("UserName"), pwd = q.p("Password");
		Store.User u = name.isEmpty() ? null : store.userByPhone(name);
		if (u == null) {
			u = find(new ArrayList<>(store.users.values()), x -> name.equals(x.account));
		}
		if (u == null || u.password == null || !u.password.equals(pwd)) {
			return err(10001, "用户名或密码错误");
		}
		return ok("登录成功", loginData(u));
	}

	private Map<String, Object> joinLogin(Req q) {
		String openid = q.p("openid"), key = q.p("bindtype") + ":" + openid;
		if (openid.isEmpty()) {
			return err(10001, "授权失败，请重试");
		}
		Store.User u = find(new ArrayList<>(store.users.values()), x -> x.binds.contains(key));
		boolean first = u == null;
		if (first) {
			u = newUser(q.p("nickname"));
			u.account = u.nickName;
			u.avatar = q.p("imageurl").isEmpty() ? null : q.p("imageurl");
			u.binds.add(key);
		}
		Map<String, Object> d = loginData(u);
		d.put("IsFirst", s(first));
		return ok("登录成功", d);
	}

	private Map<String, Object> verifyPostCode(Req q) {
		String phone = q.p("Phone");
		if (!checkCode(phone, q.p("Fun").isEmpty() ? "Register" : q.p("Fun"), q.p("code"))) {
			return badCode();
		}
		store.registerVerified.put(phone, in(30));
		return ok("验证成功", m());
	}

	private static String pwdProblem(String p1, String p2) {
		if (!p1.equals(p2)) {
			return "两次输入的密码不一致";
		}
		return p1.length() < 8 || p1.length() > 25 ? "密码长度为8-25位" : null;
	}

	private Map<String, Object> register(Req q) {
		String phone = q.p("Phone"), pwd = q.p("Password");
		if (!valid(store.registerVerified.get(phone))) {
			return err(10001, "请先验证手机号");
		}
		if (store.userByPhone(phone) != null) {
			return err(10001, "该手机号已注册");
		}
		String problem = pwdProblem(pwd, pwd);
		if (problem != null) {
			return err(10001, problem);
		}
		Store.User u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
		u.account = phone;
		u.phone = phone;
		u.password = pwd;
		store.registerVerified.remove(phone);
		Store.User inviter = store.user(q.p("FriendId"));
		if (inviter != null) {
			Store.Friend f = new Store.Friend();
			f.nickName = u.nickName;
			f.dateStr = now();
			inviter.friends.add(f);
		}
		return ok("注册成功", m());
	}

	private Map<String, Object> getUserInfoByPhone(Req q) {
		String phone = q.seg(0, "");
		Store.User u = store.userByPhone(phone);
		if (u == null) {
			return err(10001, "该手机号未注册");
		}
		if (!checkCode(phone, q.seg(2, "findpwd"), q.seg(1, ""))) {
			return badCode();
		}
		store.resetAllowed.put(u.id, in(30));
		return ok("验证成功", m("UserId", u.id));
	}

	private Map<String, Object> verifyCodeModifyPwdByPhone(Req q) {
		String phone = q.p("Phone");
		Store.User u = store.userByPhone(phone);
		if (u == null) {
			return err(10001, "该手机号未绑定账号");
		}
		if (!checkCode(phone, "ModifyPwdByPhone", q.p("vCode"))) {
			return badCode();
		}
		store.resetAllowed.put(u.id, in(30));
		return ok("验证成功", m());
	}

	private Map<String, Object> modifyPwdByPhone(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		if (!valid(store.resetAllowed.get(u.id))) {
			return err(10001, "请先验证手机号");
		}
		String problem = pwdProblem(q.p("NewPassword"), q.p("NewConfirmPassword"));
		if (problem != null) {
			return err(10001, problem);
		}
		u.password = q.p("NewPassword");
		store.resetAllowed.remove(u.id);
		return ok("密码修改成功，请重新登录", m());
	}

	private Map<String, Object> modifyPwd(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		if (u.password == null || !u.password.equals(q.p("Password"))) {
			return err(10001, "原密码错误");
		}
		String problem = pwdProblem(q.p("NewPassword"), q.p("NewConfirmPassword"));
		if (problem != null) {
			return err(10001, problem);
		}
		u.password = q.p("NewPassword");
		return ok("密码修改成功", m());
	}

	private Map<String, Object> bindPhone(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		String phone = q.p("Phone");
		Store.User owner = store.userByPhone(phone);
		if (owner != null && owner != u) {
			return err(10001, "该手机号已被其他账号绑定");
		}
		if (phone.isEmpty() || !checkCode(phone, "BindPhone", q.p("vCode"))) {
			return badCode();
		}
		u.phone = phone;
		return ok("绑定成功", m());
	}

	private Map<String, Object> changeAvatar(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		u.avatar = q.p("ImgUrl").isEmpty() ? null : q.p("ImgUrl");
		return ok("头像修改成功", m());
	}

	private static boolean alipayBound(Store.User u) {
		return !u.zfbAccount.isEmpty() && u.zfbName.length() >= 2;
	}

	private Map<String, Object> checkAlipayIsBind(Req q) {
		Store.User u = store.user(q.p("userId"));
		if (u == null) {
			return noUser();
		}
		return alipayBound(u) ? ok("已绑定支付宝", m()) : err(10001, "请先绑定支付宝");
	}

	private Map<String, Object> bindZfb(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		String account = q.p("ZfbAccount").trim(), name = q.p("ZfbName").trim();
		if (account.isEmpty() || name.length() < 2) {
			return err(10001, "请填写支付宝账号和真实姓名");
		}
		String phone = q.p("Phone").isEmpty() ? String.valueOf(u.phone) : q.p("Phone");
		if (!checkCode(phone, "BindZfb", q.p("VCode"))) {
			return badCode();
		}
		u.zfbAccount = account;
		u.zfbName = name;
		return ok("设置成功", m());
	}

	// ------------------------------------------------------------------ beans

	private void beanRecord(Store.User u, int type, int amount, String desc) {
		Store.BeanRecord r = new Store.BeanRecord();
		r.type = type;
		r.amount = amount;
		r.desc = desc;
		r.dateStr = now();
		u.beanRecords.add(r);
	}

	private void jfbRecord(Store.User u, int type, int amount, String desc, String operType) {
		Store.JfbRecord r = new Store.JfbRecord();
		r.type = type;
		r.amount = amount;
		r.desc = desc;
		r.operType = operType;
		r.dateStr = now();
		u.jfbRecords.add(r);
	}

	private Map<String, Object> beanInfo(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		List<Object> list = new ArrayList<>();
		List<String> types = new ArrayList<>();
		for (Map<String, String> g : store.exchangeGoods) {
			types.add(g.get("GoodsType"));
			list.add(m("GoodsType", g.get("GoodsType"), "GoodsName", g.get("GoodsName"), "GoodsDec", g.get("GoodsDec"),
					"NeedBeans", g.get("NeedBeans"), "ExchangeAble", u.beans >= num(g.get("NeedBeans"), 0)));
		}
		return ok("获取成功", m("UserId", u.id, "Beans", s(u.beans), "IsTodayAttandance", u.checkins.contains(today()),
				"ExchangeGoodsTypes", types, "BeanExchangeGoodsList", list));
	}

	private Map<String, Object> postAttendance(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		if (u.checkins.contains(today())) {
			return err(10001, "今天已签到");
		}
		int n = num(store.config.get("AttendanceBeans"), 5);
		u.checkins.add(today());
		u.beans += n;
		beanRecord(u, 1, n, "每日签到，获得" + n + "鸡腿豆");
		return ok("签到成功，获得" + n + "鸡腿豆", m());
	}

	private Map<String, Object> attandanceInfo(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		String month = today().substring(0, 7);
		return ok("获取成功", m("AttandanceDate", filter(u.checkins, d -> d.startsWith(month))));
	}

	private Map<String, Object> postBeanExchangeGoods(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		Map<String, String> g = find(store.exchangeGoods, x -> x.get("GoodsType").equals(q.p("ExchangeGoodsId")));
		if (g == null) {
			return err(10004, "兑换商品不存在");
		}
		int need = num(g.get("NeedBeans"), 0);
		if (u.beans < need) {
			return err(10001, "鸡腿豆不足");
		}
		u.beans -= need;
		beanRecord(u, 2, need, "兑换" + g.get("GoodsName") + "，消耗" + need + "鸡腿豆");
		if ("0".equals(g.get("RebateType"))) {
			Store.Ticket t = new Store.Ticket();
			t.ticketId = store.nextId();
			t.rebateCount = g.get("Value");
			t.rebateCon = g.get("Con");
			t.eDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(in(num(g.get("ValidDays"), 30) * 1440)));
			u.tickets.add(t);
		} else {
			int v = num(g.get("Value"), 0);
			u.jfb += v;
			jfbRecord(u, 1, v, "鸡腿豆兑换" + g.get("GoodsName"), "鸡腿豆兑换");
		}
		return ok("兑换成功", m("RebateType", g.get("RebateType")));
	}

	private Map<String, Object> beanIncomeInfo(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		int type = num(q.p("Type"), 1), index = num(q.p("PageIndex"), 1), size = Math.max(1, num(q.p("PageSize"), 10));
		List<Store.BeanRecord> all = newestFirst(filter(u.beanRecords, r -> r.type == type));
		List<Object> rows = new ArrayList<>();
		for (Store.BeanRecord r : page(all, index, size)) {
			rows.add(m("DateStr", r.dateStr, "AffectBean", s(r.amount), "Desc", r.desc));
		}
		return ok("获取成功", m("PageSize", s(size), "PageIndex", s(index), "TotalPages", s(pages(all.size(), size)), "BeanDetails", rows));
	}

	// ------------------------------------------------------------------ member

	private Map<String, Object> getUserBasicInfo(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		return ok("获取成功", m("Avatar", u.avatar, "UserAccount", u.account, "UserEmail", u.email, "UserPhone", u.phone));
	}

	private Map<String, Object> getAccountInfo(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		return ok("获取成功", m("Beans", s(u.beans), "Jfb", s(u.jfb)));
	}

	static String ticketState(Store.Ticket t) {
		return "0".equals(t.state) && t.eDate.compareTo(today()) < 0 ? "2" : t.state;
	}

	static Map<String, Object> ticketRow(Store.Ticket t) {
		return m("TicketId", t.ticketId, "RebateCount", t.rebateCount, "RebateCon", t.rebateCon, "EDate", t.eDate, "State", ticketState(t));
	}

	private Map<String, Object> getMyRebateTickets(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		if (u.tickets.isEmpty()) {
			return ok("暂无返利券", m("RebateTicketsItems", null));
		}
		int index = num(q.seg(1, "1"), 1), size = Math.max(1, num(q.seg(2, "10"), 10));
		List<Object> rows = new ArrayList<>();
		for (Store.Ticket t : page(newestFirst(u.tickets), index, size)) {
			rows.add(ticketRow(t));
		}
		return ok("获取成功", m("PageIndex", s(index), "TotalPages", s(pages(u.tickets.size(), size)), "RebateTicketsItems", rows));
	}

	private Map<String, Object> myOrder(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		int index = num(q.seg(1, "1"), 1), size = Math.max(1, num(q.seg(2, "10"), 10));
		String state = Map.of("1", "1", "2", "3", "3", "2").get(q.seg(3, "0"));
		List<Store.Order> all = newestFirst(filter(u.orders, o -> !o.hidden && (state == null || state.equals(o.state))));
		if (all.isEmpty()) {
			return ok("暂无订单", null);
		}
		List<Object> rows = new ArrayList<>();
		for (Store.Order o : page(all, index, size)) {
			rows.add(m("OrderNum", o.orderNum, "DateStr", o.dateStr, "JFBCount", o.jfbCount, "Title", o.title, "State", o.state,
					"Price", o.price, "OrderType", o.orderType, "GoodsUrl", o.goodsUrl));
		}
		List<Object> tickets = null;
		if (index == 1) {
			tickets = new ArrayList<>();
			for (Store.Ticket t : newestFirst(u.tickets)) {
				if ("0".equals(ticketState(t))) {
					tickets.add(ticketRow(t));
				}
			}
		}
		return ok("获取成功", m("PageIndex", s(index), "PageSize", s(size), "TotalCount", s(all.size()),
				"TotalPages", s(pages(all.size(), size)), "MyorderItems", rows, "RebateTicketsItems", tickets));
	}

	private Map<String, Object> offTbkOrder(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		List<String> nums = Arrays.asList(q.p("TbkOrderIds").split(","));
		int n = 0;
		for (Store.Order o : u.orders) {
			if (!o.hidden && nums.contains(o.orderNum)) {
				o.hidden = true;
				n++;
			}
		}
		return n == 0 ? err(10001, "未找到要删除的订单") : ok("删除成功", m());
	}

	private Map<String, Object> postUseRebateTicket(Req q) {
		Store.User u = store.user(q.p("userId"));
		if (u == null) {
			return noUser();
		}
		Store.Ticket t = find(u.tickets, x -> x.ticketId.equals(q.p("TicketId")));
		Store.Order o = find(u.orders, x -> !x.hidden && x.orderNum.equals(q.p("OrderNum")));
		if (t == null || !"0".equals(ticketState(t))) {
			return err(10001, "返利券不可用");
		}
		if (o == null) {
			return err(10004, "订单不存在");
		}
		if (!"1".equals(o.state)) {
			return err(10001, "订单返利后才能使用返利券");
		}
		if (o.ticketId != null) {
			return err(10001, "该订单已使用过返利券");
		}
		if (dbl(o.price, 0) < dbl(t.rebateCon, 0)) {
			return err(10001, "订单金额未满" + t.rebateCon + "元，不能使用该返利券");
		}
		int add = (int) Math.round(dbl(t.rebateCount, 0) * 100);
		t.state = "1";
		o.ticketId = t.ticketId;
		u.jfb += add;
		jfbRecord(u, 1, add, "订单" + o.orderNum + "使用" + t.rebateCount + "元返利券", "返利券");
		return ok("使用成功，获得" + add + "集分宝", m());
	}

	private Map<String, Object> postCheckTbkOrderId(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		Store.FeedOrder f = find(store.orderFeed, x -> x.orderNum.equals(q.p("OrderNum").trim()));
		if (f == null) {
			return err(10004, "未查询到该订单");
		}
		if (f.claimedBy != null) {
			return err(10001, "该订单已被跟踪");
		}
		f.claimedBy = u.id;
		Store.Order o = new Store.Order();
		o.orderNum = f.orderNum;
		o.title = f.title;
		o.price = f.price;
		o.dateStr = f.dateStr;
		o.jfbCount = f.jfbCount;
		o.orderType = f.orderType;
		o.goodsUrl = f.goodsUrl;
		o.state = f.state == null ? "3" : f.state;
		u.orders.add(o);
		if ("1".equals(o.state)) {
			int n = num(o.jfbCount, 0);
			u.jfb += n;
			jfbRecord(u, 1, n, "订单" + o.orderNum + "返利", "订单返利");
			return ok("订单跟踪成功，已返利" + n + "集分宝", m());
		}
		return ok("订单跟踪成功，确认收货后返利", m());
	}

	private static int sum(List<Store.JfbRecord> l, int type, String datePrefix) {
		int n = 0;
		for (Store.JfbRecord r : l) {
			if (r.type == type && r.dateStr.startsWith(datePrefix)) {
				n += r.amount;
			}
		}
		return n;
	}

	private Map<String, Object> getMyJfbInfo(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		String day = today(), month = day.substring(0, 7);
		int fanli = 0;
		for (Store.JfbRecord r : u.jfbRecords) {
			fanli += r.type == 1 && "订单返利".equals(r.operType) ? r.amount : 0;
		}
		boolean bound = alipayBound(u);
		return ok("获取成功", m("MyJfb", s(u.jfb), "MyJfbToRMB", money(u.jfb / 100.0),
				"TodayIncome", s(sum(u.jfbRecords, 1, day)), "TodayOutcome", s(sum(u.jfbRecords, 2, day)),
				"MonthIncome", s(sum(u.jfbRecords, 1, month)), "MonthOutcome", s(sum(u.jfbRecords, 2, month)),
				"ZfbName", bound ? u.zfbName : "", "ZfbAccount", bound ? u.zfbAccount : "", "TotalFanLi", s(fanli)));
	}

	private Map<String, Object> getJfbDetails(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		int type = num(q.p("Type"), 1), index = num(q.p("PageIndex"), 1), size = Math.max(1, num(q.p("PageSize"), 10));
		List<Store.JfbRecord> all = newestFirst(filter(u.jfbRecords, r -> r.type == type));
		List<Object> rows = new ArrayList<>();
		for (Store.JfbRecord r : page(all, index, size)) {
			rows.add(m("DateStr", r.dateStr, "AffectBean", s(r.amount), "Desc", r.desc, "OperType", r.operType));
		}
		return ok("获取成功", m("PageSize", s(size), "PageIndex", s(index), "TotalPages", s(pages(all.size(), size)), "DetailsItems", rows));
	}

	private Map<String, Object> postRetrieveOrder(Req q) {
		Store.User u = store.user(q.p("userId"));
		if (u == null) {
			return noUser();
		}
		if (!alipayBound(u)) {
			return err(10001, "请先绑定支付宝");
		}
		String t = q.p("Treasure").trim();
		int amount = t.matches("\\d{1,9}") ? Integer.parseInt(t) : 0;
		if (amount <= 0) {
			return err(10001, "请输入正确的提现数量");
		}
		if (amount > u.jfb) {
			return err(10001, "集分宝余额不足");
		}
		if (u.phone == null || !checkCode(u.phone, "withdrawapply", q.p("VCode"))) {
			return badCode();
		}
		u.jfb -= amount;
		jfbRecord(u, 2, amount, "提现到支付宝 " + u.zfbAccount, "提现");
		return ok("提现申请成功", m());
	}

	private Map<String, Object> getSuggestion(Req q) {
		Store.User u = store.user(q.p("userId"));
		if (u == null) {
			return noUser();
		}
		int index = num(q.p("PageIndex"), 1), size = Math.max(1, num(q.p("PageSize"), 10));
		List<Store.Feedback> all = newestFirst(u.feedback);
		List<Object> rows = new ArrayList<>();
		for (Store.Feedback f : page(all, index, size)) {
			rows.add(m("Content", f.content, "Answer", f.answer, "DateStr", f.dateStr));
		}
		return ok("获取成功", m("SuggestionList", m("PageIndex", s(index), "TotalPages", s(pages(all.size(), size)), "DataList", rows),
				"MyContact", m("Content", u.contactInfo)));
	}

	private Map<String, Object> putSuggestion(Req q) {
		Store.User u = store.user(q.p("userId"));
		if (u == null) {
			return noUser();
		}
		if (q.p("Content").trim().isEmpty()) {
			return err(10001, "请输入反馈内容");
		}
		Store.Feedback f = new Store.Feedback();
		f.content = q.p("Content");
		f.dateStr = now();
		u.feedback.add(f);
		return ok("提交成功，感谢您的反馈", m());
	}

	private Map<String, Object> getContactInformation(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		return u == null ? noUser() : ok("获取成功", m("ContactInfo", u.contactInfo));
	}

	private Map<String, Object> saveContactInformation(Req q) {
		Store.User u = store.user(q.p("userId"));
		if (u == null) {
			return noUser();
		}
		u.contactInfo = q.p("contactInfo");
		return ok("保存成功", m());
	}

	private Map<String, Object> getMyMsg(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		int index = num(q.seg(1, "1"), 1), size = Math.max(1, num(q.seg(2, "15"), 15));
		List<Store.Msg> all = newestFirst(u.messages);
		List<Object> rows = new ArrayList<>();
		for (Store.Msg x : page(all, index, size)) {
			rows.add(m("Id", x.id, "Title", x.title, "Content", x.content, "State", x.state, "DateStr", x.dateStr));
		}
		return ok("获取成功", m("MyMsgItems", m("PageIndex", s(index), "TotalPages", s(pages(all.size(), size)), "DataList", rows)));
	}

	private Map<String, Object> postMyMsg(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		List<String> ids = Arrays.asList(q.p("Ids").split(","));
		for (Store.Msg x : u.messages) {
			if (ids.contains(x.id)) {
				x.state = "1";
			}
		}
		return ok("操作成功", m());
	}

	private Map<String, Object> getReceiverAddressList(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		List<Object> rows = new ArrayList<>();
		for (Store.Address a : u.addresses) {
			rows.add(m("Id", a.id, "ReceiverName", a.receiverName, "Phone", a.phone, "AddressDetail", a.addressDetail, "IsDefault", a.isDefault));
		}
		return ok("获取成功", rows);
	}

	// ------------------------------------------------------------------ lottery and invites

	private static String treasure(Store.User u) {
		double d = 0;
		for (Store.Friend f : u.friends) {
			d += dbl(f.treasure, 0);
		}
		return money(d);
	}

	private Map<String, Object> index(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		List<Object> ticker = new ArrayList<>();
		for (Store.Ticker t : store.ticker.subList(0, Math.min(10, store.ticker.size()))) {
			ticker.add(m("NickName", t.nickName, "Message", t.message));
		}
		List<Object> awards = new ArrayList<>();
		for (Map<String, String> a : store.awards) {
			awards.add(m("Id", a.get("Id"), "AwardName", a.get("AwardName"), "Type", a.get("Type"), "AwardValue", a.get("AwardValue"), "Image", a.get("Image")));
		}
		return ok("获取成功", m("MemberPoint", s(u == null ? 0 : u.points), "FriendCount", s(u == null ? 0 : u.friends.size()),
				"SpreadAward", u == null ? "0" : treasure(u), "LotteryMsgList", ticker, "AwardsList", awards));
	}

	private static String mask(String nick) {
		return nick == null || nick.length() < 2 ? "*" : nick.charAt(0) + "**" + nick.charAt(nick.length() - 1);
	}

	private Map<String, Object> postLottery(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		if (u.points < 2) {
			return err(10001, "积分不足");
		}
		u.points -= 2;
		int total = 0;
		for (Map<String, String> a : store.awards) {
			total += num(a.get("Weight"), 0);
		}
		int pick = random.nextInt(Math.max(1, total));
		Map<String, String> award = store.awards.get(store.awards.size() - 1);
		for (Map<String, String> a : store.awards) {
			pick -= num(a.get("Weight"), 0);
			if (pick < 0) {
				award = a;
				break;
			}
		}
		String type = award.get("Type"), name = award.get("AwardName");
		if ("7".equals(type)) {
			return ok("抽奖成功", m("Type", type, "Message", "谢谢参与，再接再厉", "Id", award.get("Id"), "LotteryId", ""));
		}
		Store.LotteryRecord r = new Store.LotteryRecord();
		r.id = store.nextId();
		r.awardId = award.get("Id");
		r.dateStr = now();
		r.message = "抽中" + name;
		r.state = "1".equals(type) ? "1" : "2".equals(type) ? "2" : "3";
		u.lotteryRecords.add(r);
		int value = num(award.get("AwardValue"), 0);
		if ("2".equals(type)) {
			Store.Msg x = new Store.Msg();
			x.id = store.nextId();
			x.title = "中奖通知";
			x.content = "<p>恭喜您在幸运抽奖中获得<b>" + name + "</b>，奖品将在3个工作日内发放，请留意。</p>";
			x.dateStr = now();
			u.messages.add(x);
		} else if ("3".equals(type)) {
			String to = award.getOrDefault("CreditTo", "Beans");
			if (to.equals("Jfb")) {
				u.jfb += value;
				jfbRecord(u, 1, value, "幸运抽奖获得" + name, "抽奖");
			} else if (to.equals("MemberPoint")) {
				u.points += value;
			} else {
				u.beans += value;
				beanRecord(u, 1, value, "幸运抽奖，获得" + value + "鸡腿豆");
			}
		}
		Store.Ticker t = new Store.Ticker();
		t.nickName = mask(u.nickName);
		t.message = "抽中了" + name;
		store.ticker.add(0, t);
		return ok("抽奖成功", m("Type", type, "Message", "恭喜中奖，获得" + name, "Id", award.get("Id"), "LotteryId", r.id));
	}

	/** The lottery record with that id and its owner, or null. */
	private Object[] record(String id) {
		for (Store.User u : store.users.values()) {
			for (Store.LotteryRecord r : u.lotteryRecords) {
				if (r.id.equals(id)) {
					return new Object[] {u, r};
				}
			}
		}
		return null;
	}

	private Map<String, Object> setReceiverAddress(Req q) {
		Object[] found = record(q.p("awardId"));
		if (found == null) {
			return err(10004, "中奖记录不存在");
		}
		Store.User u = (Store.User) found[0];
		Store.LotteryRecord r = (Store.LotteryRecord) found[1];
		if (!q.p("UserId").isEmpty() && !q.p("UserId").equals(u.id)) {
			return err(10001, "中奖记录不存在");
		}
		if (!"1".equals(r.state)) {
			return err(10001, "该奖品无需收货地址");
		}
		Store.Address a = find(u.addresses, x -> x.id.equals(q.p("adsId")));
		if (a == null) {
			return err(10001, "请选择收货地址");
		}
		r.addressId = a.id;
		r.hasAds = "1";
		return ok("收货地址设置成功", m());
	}

	private Map<String, Object> setNewReceiverAddress(Req q) {
		Store.User u = store.user(q.p("UserId"));
		if (u == null) {
			return noUser();
		}
		Store.LotteryRecord r = find(u.lotteryRecords, x -> x.id.equals(q.p("AwardId")));
		if (r == null) {
			return err(10004, "中奖记录不存在");
		}
		if (!"1".equals(r.state)) {
			return err(10001, "该奖品无需收货地址");
		}
		if (q.p("ReceiverName").isEmpty() || q.p("Phone").isEmpty() || q.p("AddressDetail").isEmpty()) {
			return err(10001, "请填写完整的收货信息");
		}
		Store.Address a = new Store.Address();
		a.id = store.nextId();
		a.receiverName = q.p("ReceiverName");
		a.phone = q.p("Phone");
		a.addressDetail = q.p("AddressDetail");
		a.isDefault = u.addresses.isEmpty() ? "1" : "0";
		u.addresses.add(a);
		r.addressId = a.id;
		r.hasAds = "1";
		return ok("收货地址设置成功", m());
	}

	private Map<String, Object> showReceiverAddress(Req q) {
		Object[] found = record(q.seg(0, ""));
		Store.LotteryRecord r = found == null ? null : (Store.LotteryRecord) found[1];
		Store.Address a = r == null || r.addressId == null ? null : find(((Store.User) found[0]).addresses, x -> x.id.equals(r.addressId));
		if (a == null) {
			return err(10004, "暂无收货地址");
		}
		return ok("获取成功", m("ReceiverName", a.receiverName, "Phone", a.phone, "AddressDetail", a.addressDetail));
	}

	private Map<String, Object> getMyLotteryRecord(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		int index = num(q.seg(1, "1"), 1), size = Math.max(1, num(q.seg(2, "15"), 15));
		List<Store.LotteryRecord> all = newestFirst(u.lotteryRecords);
		List<Object> rows = new ArrayList<>();
		for (Store.LotteryRecord r : page(all, index, size)) {
			rows.add(m("Id", r.id, "DateStr", r.dateStr, "Message", r.message, "State", r.state, "HasAds", r.hasAds));
		}
		return ok("获取成功", m("PageIndex", index, "TotalPages", pages(all.size(), size), "DataList", rows));
	}

	private Map<String, Object> getFriends(Req q) {
		Store.User u = store.user(q.seg(0, ""));
		if (u == null) {
			return noUser();
		}
		int index = num(q.seg(1, "1"), 1), size = Math.max(1, num(q.seg(2, "10"), 10));
		List<Store.Friend> all = newestFirst(u.friends);
		List<Object> rows = new ArrayList<>();
		for (Store.Friend f : page(all, index, size)) {
			rows.add(m("NickName", f.nickName, "Level", f.level, "DateStr", f.dateStr, "Treasure", f.treasure));
		}
		return ok("获取成功", m("TotalTreasure", treasure(u),
				"FriendList", m("PageIndex", s(index), "TotalPages", s(pages(all.size(), size)), "DataList", rows)));
	}

	// ------------------------------------------------------------------ goods and search

	private Map<String, Object> getGoods(Req q) {
		int index = num(q.seg(0, "1"), 1), size = Math.max(1, num(q.seg(1, "20"), 20));
		String site = q.seg(2, "0"), cat = q.seg(3, "0");
		List<Map<String, String>> all = filter(store.goods,
				g -> (site.equals("0") || site.equals(g.get("SitePlace"))) && (cat.equals("0") || cat.equals(g.get("Category"))));
		return ok("获取成功", m("PageIndex", s(index), "PageSize", s(size), "TotalCount", s(all.size()),
				"TotalPages", s(pages(all.size(), size)), "NewGoodsCount", "0", "GoodsItems", page(all, index, size)));
	}

	private Map<String, Object> getSearchLog(Req q) {
		List<String> log = store.searchLog.getOrDefault(q.seg(0, "-1"), new ArrayList<>());
		return ok("获取成功", m("SearchGoods", new ArrayList<>(log.subList(0, Math.min(10, log.size())))));
	}

	private Map<String, Object> search(Req q) {
		int index = num(q.p("PageIndex"), 1), size = Math.max(1, num(q.p("PageSize"), 20));
		String kw = q.p("Keyword").trim(), sort = q.p("Sort");
		double lo = dbl(q.p("StartPrice"), Double.NEGATIVE_INFINITY), hi = dbl(q.p("EndPrice"), Double.POSITIVE_INFINITY);
		boolean mall = "true".equalsIgnoreCase(q.p("MallItem"));
		List<Map<String, String>> all = filter(store.products, x -> {
			double price = dbl(x.get("Price"), 0);
			return x.get("Title").toLowerCase().contains(kw.toLowerCase()) && price >= lo && price <= hi && (!mall || "B".equals(x.get("ShopType")));
		});
		if (sort.equals("commissionNum_desc") || sort.equals("commissionRate_desc")) {
			String key = sort.equals("commissionNum_desc") ? "CommissionNum" : "CommissionRate";
			all.sort(Comparator.comparingDouble((Map<String, String> x) -> dbl(x.get(key), 0)).reversed());
		}
		if (!kw.isEmpty()) {
			String user = q.p("UserId").isEmpty() ? "-1" : q.p("UserId");
			List<String> log = store.searchLog.computeIfAbsent(user, k -> new ArrayList<>());
			log.remove(kw);
			log.add(0, kw);
			if (log.size() > 10) {
				log.subList(10, log.size()).clear();
			}
		}
		return ok("获取成功", m("PageSize", s(size), "PageIndex", s(index), "TotalCount", s(all.size()),
				"TotalPages", s(pages(all.size(), size)), "DataList", page(all, index, size)));
	}
}
