/*
 * Robolectric tests of the fifth tab of MainActivity and of the order and rebate-ticket screens,
 * run against the Store that Backend.server() exposes. Each test seeds orders, tickets or counters
 * on the user from Backend.user(), drives the screens by clicks and pulls, then checks both the
 * widgets and the store fields the screens changed. Seeding and the checks of states and counters
 * are done holding the store's lock. openOrders saves the start tab in the "oedertype" preference
 * before FanLiOrderActivity is built. next() removes and returns the next intent the application
 * started.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.popup;
import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.Backend.text;
import static com.alvatix.rebate.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.five.AccountSettingsActivity;
import com.alvatix.rebate.five.FanLiJuanActivity;
import com.alvatix.rebate.five.FanLiOrderActivity;
import com.alvatix.rebate.five.FeedBackActivity;
import com.alvatix.rebate.five.JiFenBaoActivity;
import com.alvatix.rebate.five.MailActivity;
import com.alvatix.rebate.five.OrderDetailsActivity;
import com.alvatix.rebate.five.OrderQueryActivity;
import com.alvatix.rebate.five.PerInforActivity;
import com.alvatix.rebate.five.SystemSettingActivity;
import com.alvatix.rebate.four.Fragment_04;
import com.alvatix.rebate.one.SignActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;

import rebateserver.Store;

/** Tab 5, claiming an order, the order list with its manage mode and rebate tickets, the ticket list. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * The store and its user are read and written by the screens' requests as well, so each test
	 * seeds and checks them inside synchronized (store).
	 */
	private Store store;
	private Store.User user;
	/**
	 * The application context, used for the preferences and the Wi-Fi system service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every test works on the user that Backend.user() returns, so seeds and checks go on that
		// one record.
		store = Backend.server().store;
		user = Backend.user();
	}

	@Test
	public void tabFiveShowsCountsOnEveryResumeAndOpensEachRow() {
		// Counts are seeded before MainActivity is built, so the first load of tab five already
		// shows them.
		synchronized (store) {
			user.beans = 35;
			user.jfb = 1200;
		}
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.ll_05).performClick();
		// The jfb count comes from the server, so the test waits for it; the bean count and
		// nickname are then checked without waiting.
		Backend.waitFor(() -> "1200".equals(text(main, R.id.tv_jifenbao)));
		assertEquals("35", text(main, R.id.tv_doushu));
		assertEquals(user.nickName, text(main, R.id.tv_name));

		synchronized (store) {
			user.jfb = 1500;
		}
		// Only the store changed, so 1500 can only appear if pausing and resuming makes the tab
		// fetch its counts again.
		c.pause().resume();
		Backend.waitFor(() -> "1500".equals(text(main, R.id.tv_jifenbao)));

		// Each pair is a view id and the activity class its click must start; next() removes each
		// intent, so every check sees only the intent its own click started.
		Object[][] rows = { { R.id.iv_zhanneixin, MailActivity.class }, { R.id.iv_setting, SystemSettingActivity.class },
				{ R.id.ll_perinfo, PerInforActivity.class }, { R.id.ll_jifenbao, JiFenBaoActivity.class },
				{ R.id.rl_zhanghu, AccountSettingsActivity.class }, { R.id.rl_fankui, FeedBackActivity.class },
				{ R.id.ll_jiujiudou, SignActivity.class } };
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), next().getComponent().getClassName());
		}
		// All four order rows open FanLiOrderActivity and differ only in the start tab they save:
		// the view at index i must save String.valueOf(i), so ll_guoqi saves "3".
		int[] orders = { R.id.rl_order, R.id.ll_yifanli, R.id.ll_yigengzong, R.id.ll_guoqi };
		for (int i = 0; i < orders.length; i++) {
			main.findViewById(orders[i]).performClick();
			assertEquals(FanLiOrderActivity.class.getName(), next().getComponent().getClassName());
			assertEquals(String.valueOf(i), MySharedPreference.get("oedertype", "-1", app));
		}
		// The FAQ row opens ProtocolActivity, passing its title and URL as extras.
		main.findViewById(R.id.rl_changjian).performClick();
		Intent faq = next();
		assertEquals(ProtocolActivity.class.getName(), faq.getComponent().getClassName());
		assertEquals("常见问题", faq.getStringExtra("title"));
		assertEquals(AppConfig.URL + "AppQuestion/Index", faq.getStringExtra("url"));

		// this user has no tickets: once GetMyRebateTickets has answered, the ticket row says so
		Intent[] tickets = new Intent[1];
		// The ticket row's extra depends on a fetch that may not have answered yet, so the click
		// is repeated inside the wait until an intent with type1 0 comes back; each try removes
		// its own intent.
		Backend.waitFor(() -> {
			main.findViewById(R.id.rl_fanlijuan).performClick();
			tickets[0] = next();
			return tickets[0].getIntExtra("type1", -1) == 0;
		});
		// Built from that intent, the ticket screen shows its empty panel, and that panel's button
		// leads to SignActivity.
		FanLiJuanActivity none = Robolectric.buildActivity(FanLiJuanActivity.class, tickets[0]).setup().get();
		assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.ll_yes).getVisibility());
		none.findViewById(R.id.b_ok).performClick();
		assertEquals(SignActivity.class.getName(), next().getComponent().getClassName());

		main.findViewById(R.id.rl_yaoqing).performClick();
		// The invitation row starts no activity; it swaps Fragment_04 into fl_fragment.
		Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof Fragment_04);
	}

	@Test
	public void claimsAFeedOrderOnceAndRefusesUnknownOrTakenNumbers() {
		// A feed order that no user owns yet; store.nextId() gives its number a suffix that
		// differs from the other seeded numbers.
		Store.FeedOrder f = new Store.FeedOrder();
		synchronized (store) {
			f.orderNum = "2016060100" + store.nextId();
			f.title = "蓝牙耳机";
			f.price = "99.00";
			f.dateStr = "2016-06-01 10:00:00";
			f.jfbCount = "495";
			f.state = "1";
			store.orderFeed.add(f);
		}
		// The query screen is started from the intent that the order list's tv_upso click fired.
		FanLiOrderActivity orders = openOrders("0");
		orders.findViewById(R.id.tv_upso).performClick();
		OrderQueryActivity query = Robolectric.buildActivity(OrderQueryActivity.class, next()).setup().get();
		EditText number = query.findViewById(R.id.et_search);

		number.setText(f.orderNum);
		// Submitting the number claims it: the popup text carries the feed's jfbCount of 495, and
		// the store then shows the order copied to the user with state "1" and jfb at 495.
		PopupWindow pw = query(query, "订单跟踪成功，已返利495集分宝");
		synchronized (store) {
			assertEquals(user.id, f.claimedBy);
			assertEquals(1, user.orders.size());
			assertEquals("1", user.orders.get(0).state);
			assertEquals(495, user.jfb);
		}
		pw.getContentView().findViewById(R.id.b_ok).performClick();
		assertFalse(pw.isShowing());

		// The claimed number and a number that was never in the feed get the same refusal text.
		// After both tries the user still has one order and 495 jfb.
		for (String taken : new String[] { f.orderNum, "1234567890" }) {
			number.setText(taken);
			query(query, "亲，请在下单后10分钟查询订单或重新确认订单号!").getContentView().findViewById(R.id.iv_dismiss).performClick();
		}
		synchronized (store) {
			assertEquals(1, user.orders.size());
			assertEquals(495, user.jfb);
		}
	}

	@Test
	public void ordersListByStateTabAndPageOnPullUp() {
		for (int i = 0; i < 12; i++) {
			// Twelve orders in state "1", then one in "3" and one in "2": fourteen in all, while a
			// page holds 10.
			order("1");
		}
		order("3");
		order("2");
		WifiManager wifi = app.getSystemService(WifiManager.class);
		// Wi-Fi is off before the screen opens; the check after setup shows the screen did not
		// turn it back on.
		wifi.setWifiEnabled(false);
		FanLiOrderActivity orders = openOrders("0");
		assertFalse(wifi.isWifiEnabled());
		ListView list = orders.findViewById(R.id.lv_order);
		Backend.waitFor(() -> list.getAdapter().getCount() == 10);
		// no tickets here: the footer follows the orders (10 of 14), so a pull up loads page 2
		pullUp(orders.findViewById(R.id.mPullToRefreshView));
		Backend.waitFor(() -> list.getAdapter().getCount() == 14);
		// A second pull-up, once all 14 are shown, loads nothing and only toasts.
		pullUp(orders.findViewById(R.id.mPullToRefreshView));
		assertEquals("已加载完毕", toast());
		// a row that showed a rebated order, reused for the expired one, offers no ticket
		ShadowToast.reset();
		// getView is given row 2's view to rebind for position 0; the status click on that view
		// must now act for position 0, not for the order the view showed before.
		list.getAdapter().getView(0, row(list, 2), list).findViewById(R.id.tv_status).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(toast());

		// Each tabs entry is a tab view and the row count it must list; status[i] is the first
		// row's status text for the same tab. n is copied into a final local so the lambda can
		// read it.
		int[][] tabs = { { R.id.tv_yigenzong, 1 }, { R.id.tv_guoqi, 1 }, { R.id.tv_yifanli, 10 } };
		String[] status = { "已跟踪", "过期失效", "使用返利劵" };
		for (int i = 0; i < tabs.length; i++) {
			orders.findViewById(tabs[i][0]).performClick();
			int n = tabs[i][1];
			Backend.waitFor(() -> list.getAdapter().getCount() == n);
			assertEquals(status[i], text(row(list, 0), R.id.tv_status));
		}
	}

	@Test
	public void manageModeDeletesSelectedOrdersAndForgetsThem() {
		// Fourteen rebated orders; a to d are kept so the test can check which of them the store
		// marks hidden.
		Store.Order a = order("1"), b = order("1"), c = order("1"), d = order("1");
		for (int i = 0; i < 10; i++) {
			order("1");
		}
		// no start tab stored: the manage tab is the first list the screen fills
		FanLiOrderActivity orders = openOrders("-1");
		orders.findViewById(R.id.tv_guanli).performClick();
		ListView list = orders.findViewById(R.id.guanli_order);
		// The manage list shows the first page of 10.
		Backend.waitFor(() -> list.getAdapter().getCount() == 10);
		View all = orders.findViewById(R.id.tb_allselected), delete = orders.findViewById(R.id.tv_delete);

		all.performClick();
		delete.performClick();
		// The checks below rely on the four that are left being listed as d, c, b, a, from top to
		// bottom.
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		// select-all starts afresh after a delete: all, then d and c unticked
		all.performClick();
		row(list, 0).performClick();
		row(list, 1).performClick();
		delete.performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		// Deleting marks the orders hidden in the store.
		synchronized (store) {
			assertTrue(a.hidden && b.hidden);
			assertFalse(c.hidden || d.hidden);
		}
		// a row, then select-all, then the row again: only c goes
		row(list, 0).performClick();
		all.performClick();
		row(list, 0).performClick();
		delete.performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		synchronized (store) {
			assertTrue(c.hidden);
			assertFalse(d.hidden);
		}
		// the deleted order is no longer selected
		delete.performClick();
		// With nothing ticked, delete only toasts.
		assertEquals("请选择要删除的订单", toast());

		// nor is one ticked before the manage list is loaded again
		ShadowToast.reset();
		row(list, 0).performClick();
		orders.findViewById(R.id.tv_all).performClick();
		Backend.waitFor(() -> ((ListView) orders.findViewById(R.id.lv_order)).getAdapter().getCount() == 1);
		orders.findViewById(R.id.tv_guanli).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		delete.performClick();
		assertEquals("请选择要删除的订单", toast());
	}

	@Test
	public void rebatedOrderUsesAChosenTicketOnlyOnce() {
		// Two rebated orders priced 128.00, which meets the ticket's condition of 100.
		Store.Order a = order("1"), b = order("1");
		Store.Ticket t = ticket("0", "2099-12-31");
		// Start tab "1" lists only these two rebated orders.
		FanLiOrderActivity orders = openOrders("1");
		ListView list = orders.findViewById(R.id.lv_order);
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		// a second load of page 1 must not list the ticket twice
		orders.findViewById(R.id.tv_all).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);

		// ticketPopup first asserts the status text that offers a ticket, so row 0 must be a
		// rebated order.
		PopupWindow pw = ticketPopup(row(list, 0).findViewById(R.id.tv_status));
		assertEquals(1, ((ListView) pw.getContentView().findViewById(R.id.lv_fanlijuan)).getAdapter().getCount());
		// Confirming with the only ticket listed uses it on row 0's order, b: the store sets the
		// ticket's state to "1", links it to b, and both the toast and jfb show 1000.
		pw.getContentView().findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> "使用成功，获得1000集分宝".equals(toast()));
		assertFalse(pw.isShowing());
		synchronized (store) {
			assertEquals("1", t.state);
			assertEquals(t.ticketId, b.ticketId);
			assertEquals(1000, user.jfb);
		}

		// the list still offers it on the other order; the server refuses it
		ticketPopup(row(list, 1).findViewById(R.id.tv_status)).getContentView().findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> "返利券不可用".equals(toast()));
		synchronized (store) {
			assertNull(a.ticketId);
			assertEquals(1000, user.jfb);
		}
	}

	@Test
	public void orderRowOpensItsDetailsWhereATicketIsUsed() {
		Store.Order o = order("1");
		Store.Ticket t = ticket("0", "2099-12-31");
		FanLiOrderActivity orders = openOrders("0");
		ListView list = orders.findViewById(R.id.lv_order);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		// Clicking the row opens OrderDetailsActivity; the details come from the intent next()
		// returns.
		row(list, 0).performClick();
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next()).setup().get();
		assertEquals(o.orderNum, text(details, R.id.tv_orderno));
		assertEquals(o.title, text(details, R.id.tv_name));
		// State "1" is shown as the rebated status text.
		assertEquals("已返利", text(details, R.id.tv_status));
		assertEquals(o.price, text(details, R.id.tv_fee));
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_head_right).getVisibility());
		// The test waits until the screen's dialog_02 is no longer showing before it uses the
		// header action.
		Backend.waitFor(() -> !details.dialog_02.isShowing());

		details.findViewById(R.id.tv_head_right).performClick();
		// The header action opens the same ticket popup as the list row; confirming it links the
		// ticket to o.
		PopupWindow pw = popup();
		assertEquals(1, ((ListView) pw.getContentView().findViewById(R.id.lv_fanlijuan)).getAdapter().getCount());
		pw.getContentView().findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> "使用成功，获得1000集分宝".equals(toast()));
		assertFalse(pw.isShowing());
		synchronized (store) {
			assertEquals("1", t.state);
			assertEquals(t.ticketId, o.ticketId);
		}
	}

	@Test
	public void ticketsShowTheirStatesAndAnUnusedOneOpensTheOrders() {
		// Twelve tickets are seeded: nine unused and valid, one used, one unused but dated
		// 2016-01-01, and one more unused and valid. The first page shows 10 of them.
		for (int i = 0; i < 9; i++) {
			ticket("0", "2099-12-31");
		}
		ticket("1", "2099-12-31");
		ticket("0", "2016-01-01");
		ticket("0", "2099-12-31");
		// With type1 1 the screen lists tickets; in the tab-five test, type1 0 showed the empty
		// panel instead.
		Intent intent = new Intent(app, FanLiJuanActivity.class).putExtra("type1", 1);
		FanLiJuanActivity tickets = Robolectric.buildActivity(FanLiJuanActivity.class, intent).setup().get();
		ListView list = tickets.findViewById(R.id.lv_fanlijuan);
		// The adapter stays null until the first response arrives, so the wait checks for null
		// first.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// The amount text is built from rebateCount "10".
		assertEquals("￥10\n(返利劵)", text(row(list, 0), R.id.tv_money));
		assertEquals("有效期至：2099-12-31", text(row(list, 0), R.id.tv_update));
		// iv_used must be hidden on row 0 and shown on rows 1 and 2; only these first three rows
		// are checked.
		int[] badges = { View.GONE, View.VISIBLE, View.VISIBLE };
		for (int i = 0; i < 3; i++) {
			assertEquals(badges[i], row(list, i).findViewById(R.id.iv_used).getVisibility());
		}
		// a pull-up adds the second page
		pullUp(tickets.findViewById(R.id.mPullToRefreshView));
		// The second page adds the remaining 2 tickets, for 12.
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);

		// a row that showed an unused ticket, reused for the used one, opens nothing
		list.getAdapter().getView(2, row(list, 0), list).performClick();
		assertNull(next());
		// Clicking row 0 itself, an unused ticket, opens the order list as a new task and saves
		// start tab "0".
		row(list, 0).performClick();
		Intent orders = next();
		assertEquals(FanLiOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertTrue((orders.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("0", MySharedPreference.get("oedertype", "-1", app));
	}

	// ------------------------------------------------------------------ helpers

	private Store.Order order(String state) {
		// Numbers share a prefix and take a store.nextId() suffix; the title embeds the number.
		// The order is added to the user's list while the lock is held.
		Store.Order o = new Store.Order();
		synchronized (store) {
			o.orderNum = "2016052000" + store.nextId();
			o.title = "商品" + o.orderNum;
			o.price = "128.00";
			o.dateStr = "2016-05-20 11:22:33";
			o.jfbCount = "640";
			o.goodsUrl = "";
			o.state = state;
			user.orders.add(o);
		}
		return o;
	}

	/** A 10-yuan ticket for orders of 100 yuan and more. */
	private Store.Ticket ticket(String state, String eDate) {
		// The ticket id comes from store.nextId(); state "0" is unused and "1" is used, as the
		// tests above check.
		Store.Ticket t = new Store.Ticket();
		synchronized (store) {
			t.ticketId = store.nextId();
			t.rebateCount = "10";
			t.rebateCon = "100";
			t.eDate = eDate;
			t.state = state;
			user.tickets.add(t);
		}
		return t;
	}

	/** FanLiOrderActivity as Fragment_05's order rows start it. */
	private FanLiOrderActivity openOrders(String oedertype) {
		// The preference must be saved before setup, because the screen picks its start tab from
		// it when it is built; "-1" stands for no stored tab.
		MySharedPreference.save("oedertype", oedertype, app);
		return Robolectric.buildActivity(FanLiOrderActivity.class).setup().get();
	}

	private PopupWindow query(OrderQueryActivity query, String content) {
		// Submits the query, then waits until the latest popup is showing with the expected
		// tv_content text, and returns that popup.
		query.findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> {
			PopupWindow pw = popup();
			return pw != null && pw.isShowing() && content.equals(text(pw.getContentView(), R.id.tv_content));
		});
		return popup();
	}

	private static PopupWindow ticketPopup(View useTicket) {
		// Fails early unless the view shows the use-ticket text. It then clicks the view and waits
		// for the popup to show.
		assertEquals("使用返利劵", ((TextView) useTicket).getText().toString());
		useTicket.performClick();
		Backend.waitFor(() -> {
			PopupWindow pw = popup();
			return pw != null && pw.isShowing();
		});
		return popup();
	}

	/** Drags the view up past its footer and lets go, as a finger does; the screen loads a second later. */
	static void pullUp(PullToRefreshView view) {
		// Every event shares one timestamp at x 100. The 21 moves step y from 400 down to 0, 20
		// pixels at a time, before the release.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 400; y >= 0; y -= 20) {
			view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
		// idleFor advances the main looper's clock by 1000 ms, so posted work due within that time
		// runs before the caller checks the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	static Intent next() {
		// Removes the next intent from the application's started-activity queue; returns null when
		// no activity was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
