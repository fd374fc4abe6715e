package rebateserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's whole state, in memory: the seeded catalogue (read-only) and
 * everything the endpoints write. Every request runs while holding this object's monitor;
 * tests that read or change it do the same: {@code synchronized (server.store) { ... }}.
 */
public class Store {

	public static class User {
		public String id, account, phone, password, nickName, avatar, email;
		public String realName = "", identity = "0", expId = "0";
		public int beans, jfb, points;
		public String zfbAccount = "", zfbName = "", contactInfo = "";
		/** third-party sign-ins bound to this user, as "bindtype:openid" */
		public List<String> binds = new ArrayList<>();
		/** check-in dates, yyyy-MM-dd */
		public List<String> checkins = new ArrayList<>();
		public List<BeanRecord> beanRecords = new ArrayList<>();
		public List<JfbRecord> jfbRecords = new ArrayList<>();
		public List<Ticket> tickets = new ArrayList<>();
		public List<Order> orders = new ArrayList<>();
		public List<Address> addresses = new ArrayList<>();
		public List<Msg> messages = new ArrayList<>();
		public List<Feedback> feedback = new ArrayList<>();
		public List<LotteryRecord> lotteryRecords = new ArrayList<>();
		public List<Friend> friends = new ArrayList<>();
	}

	/** type 1 income, 2 pay; amount is positive */
	public static class BeanRecord {
		public String dateStr, desc;
		public int type, amount;
	}

	/** type 1 income, 2 outcome; amount is positive */
	public static class JfbRecord {
		public String dateStr, desc, operType;
		public int type, amount;
	}

	/** state "0" unused, "1" used (stored; "2" expired is computed from eDate) */
	public static class Ticket {
		public String ticketId, rebateCount, rebateCon, eDate, state = "0";
	}

	/** state "0" 待返利, "1" 已返利, "2" 过期, "3" 已跟踪; ticketId set once a rebate ticket is used on it */
	public static class Order {
		public String orderNum, title, price, dateStr, jfbCount, orderType = "0", goodsUrl, state = "3", ticketId;
		public boolean hidden;
	}

	/** a seeded Taobao order; claimedBy is the user id once claimed */
	public static class FeedOrder extends Order {
		public String claimedBy;
	}

	public static class Address {
		public String id, receiverName, phone, addressDetail, isDefault = "0";
	}

	/** state "0" unread, "1" read */
	public static class Msg {
		public String id, title, content, state = "0", dateStr;
	}

	public static class Feedback {
		public String content, answer = "", dateStr;
	}

	/** state "1" needs an address, "2" in-site message, "3" credited; addressId set by SetReceiverAddress / SetNewReceiverAddress */
	public static class LotteryRecord {
		public String id, awardId, dateStr, message, state, hasAds = "0", addressId;
	}

	public static class Friend {
		public String nickName, level = "1", dateStr, treasure = "0.00";
	}

	public static class Ticker {
		public String nickName, message;
	}

	public static class Code {
		public String code;
		public long expires;
	}

	// ---- state written by the endpoints
	/** users by id */
	public final Map<String, User> users = new LinkedHashMap<>();
	/** SMS codes by phone + "|" + Fun */
	public final Map<String, Code> codes = new HashMap<>();
	/** every code sent, "phone Fun code", oldest first */
	public final List<String> smsLog = new ArrayList<>();
	/** phone -> expiry (millis) of "verified for registration" (VerifyPostCode) */
	public final Map<String, Long> registerVerified = new HashMap<>();
	/** user id -> expiry (millis) of "password reset allowed" */
	public final Map<String, Long> resetAllowed = new HashMap<>();
	/** search log by user id ("-1" when logged out), newest first */
	public final Map<String, List<String>> searchLog = new HashMap<>();
	/** winners ticker, newest first */
	public final List<Ticker> ticker = new ArrayList<>();
	public final List<FeedOrder> orderFeed = new ArrayList<>();
	/** uploaded avatars by file name (served at /upload/{file}) */
	public final Map<String, byte[]> uploads = new HashMap<>();

	// ---- seeded catalogue
	public Map<String, String> config;
	public Map<String, List<Map<String, String>>> keywords;
	public JsonObject ads;
	public List<Map<String, String>> goods, products, awards, exchangeGoods;
	public Map<String, Map<String, String>> pages;

	private int seq = 100;

	private static class Seed {
		Map<String, String> config;
		Map<String, List<Map<String, String>>> keywords;
		JsonObject ads;
		List<Map<String, String>> goods, products, awards, exchangeGoods;
		List<Ticker> ticker;
		List<FeedOrder> orderFeed;
		List<User> users;
		Map<String, Map<String, String>> pages;
	}

	/** Loads seed.json from the class path, with {BASE} replaced by origin (ending in "/"). */
	public Store(String origin) {
		String text;
		try (InputStream in = RebateServer.class.getResourceAsStream("seed.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			text = out.toString(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json not found", e);
		}
		Seed s = new Gson().fromJson(text.replace("{BASE}", origin), Seed.class);
		config = s.config;
		keywords = s.keywords;
		ads = s.ads;
		goods = s.goods;
		products = s.products;
		awards = s.awards;
		exchangeGoods = s.exchangeGoods;
		pages = s.pages;
		ticker.addAll(s.ticker);
		orderFeed.addAll(s.orderFeed);
		for (User u : s.users) {
			users.put(u.id, u);
		}
	}

	public synchronized String nextId() {
		return String.valueOf(++seq);
	}

	public synchronized User user(String id) {
		return id == null ? null : users.get(id);
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** The code last sent for (phone, Fun) and not yet used or expired, or null. */
	public synchronized String code(String phone, String fun) {
		Code c = codes.get(phone + "|" + fun);
		return c != null && c.expires > System.currentTimeMillis() ? c.code : null;
	}
}
