/*
 * Drives the check-in screen, its bean exchange and the bean record screen under Robolectric
 * against the server Backend starts, checking both what the views show and what the server's
 * Store.User holds. Each test first runs login, or openRecords which calls it, so user is set, and
 * reads or writes of store data hold the store's lock. openSign builds SignActivity and returns
 * once its goods list has an adapter and one laid-out row per item, which exchangeButton relies on
 * to find rows by name. The record tests seed bean records, then read the list through rows and
 * page or reload it through pull, which calls drag twice.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alvatix.rebate.five.FanLiJuanActivity;
import com.alvatix.rebate.five.JFBRecordActivity;
import com.alvatix.rebate.one.DouRecordActivity;
import com.alvatix.rebate.one.SignActivity;

import rebateserver.Store;

/** Issue 8: daily check-in, bean exchange and bean records (SignActivity, DouRecordActivity). */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

	/**
	 * Taken from Backend.server() before each test; its monitor guards the accesses to user fields
	 * in these tests.
	 */
	private Store store;
	private Store.User user;

	@Before
	public void setUp() {
		store = Backend.server().store;
	}

	/** A user as LoginActivity leaves it: the account on the server, its id and names in the prefs. */
	private void login(int beans) {
		// Backend.user() supplies the account; only its bean count is set here, before any screen
		// opens, so the check-in bonus lands on top of it.
		user = Backend.user();
		synchronized (store) {
			user.beans = beans;
		}
	}

	private static String today() {
		// Same pattern as the entries of user.checkins and the calendar items compared below,
		// formatted in the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static void idle(long ms) {
		// Runs main-looper tasks due within ms of simulated time, so delayed posts such as layout
		// passes fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static PopupWindow latestPopup() {
		// The most recently created popup, which may already be dismissed; callers that need a
		// visible one also check isShowing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the check-in screen as Fragment_01's ll_sign does, and waits for the first BeanInfo. */
	private SignActivity openSign() {
		SignActivity a = Robolectric.buildActivity(SignActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)).setup().get();
		ListView goods = a.findViewById(R.id.mlv_dou);
		Backend.waitFor(() -> goods.getAdapter() != null);
		// Gives the ListView a pass to lay out rows for the new adapter.
		idle(100);
		// Each item must have a laid-out child, or exchangeButton, which walks children only,
		// could miss a row.
		assertEquals(goods.getAdapter().getCount(), goods.getChildCount());
		return a;
	}

	/** The exchange button of the goods row with this name, as laid out in the list. */
	private static View exchangeButton(SignActivity a, String name) {
		ListView goods = a.findViewById(R.id.mlv_dou);
		// Lets a refresh after an exchange lay the rows out again before they are searched.
		idle(50);
		for (int i = 0; i < goods.getChildCount(); i++) {
			View row = goods.getChildAt(i);
			if (name.equals(text(row, R.id.tv_goodsname))) {
				return row.findViewById(R.id.b_exchange);
			}
		}
		// Reached when no laid-out row carries the name, failing the test.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void firstVisitOfTheDayChecksInAndMarksToday() {
		login(0);
		SignActivity a = openSign();
		// Check-in adds 5 to the zero balance, and the calendar popup opens on its own.
		Backend.waitFor(() -> "5".equals(text(a, R.id.tv_Beans)) && latestPopup() != null);
		synchronized (store) {
			assertEquals(List.of(today()), user.checkins);
			assertEquals(5, user.beans);
			assertEquals(1, user.beanRecords.size());
		}
		ListView goods = a.findViewById(R.id.mlv_dou);
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("5元返利券", text(goods.getChildAt(0), R.id.tv_goodsname));
		// With only 5 beans the 5元返利券 row, which costs 100 as the exchange test shows, cannot be
		// exchanged.
		assertFalse(goods.getChildAt(0).findViewById(R.id.b_exchange).isEnabled());

		// Dismissing the automatic calendar and comparing against it makes sure the popup checked
		// below is the one b_sign opens.
		PopupWindow auto = latestPopup();
		auto.dismiss();
		a.findViewById(R.id.b_sign).performClick();
		Backend.waitFor(() -> latestPopup() != auto && latestPopup().isShowing());
		GridView days = latestPopup().getContentView().findViewById(R.id.gv_sign_days);
		// A cell drawn in this colour counts as a signed day.
		int signed = a.getResources().getColor(R.color.widget_white);
		int marked = 0;
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			Object d = days.getAdapter().getItem(i);
			// Positions without a date hold null and are skipped.
			if (d != null) {
				TextView cell = days.getAdapter().getView(i, null, days).findViewById(R.id.tv_sign_day);
				if (cell.getCurrentTextColor() == signed) {
					assertEquals(today(), d);
					marked++;
				}
			}
		}
		// Only today's cell may be marked, since the user has no other check-in.
		assertEquals(1, marked);
	}

	@Test
	public void secondVisitOfTheDayDoesNotCheckInAgain() {
		login(0);
		SignActivity first = openSign();
		Backend.waitFor(() -> "5".equals(text(first, R.id.tv_Beans)) && latestPopup() != null);
		PopupWindow calendar = latestPopup();

		SignActivity second = openSign();
		assertEquals("5", text(second, R.id.tv_Beans));
		idle(500);
		// The half-second idle and the immediately true wait give a late check-in reply a chance
		// to open a popup or toast before the checks below.
		Backend.waitFor(() -> true);
		// No new popup and no toast means the second visit did not check in again.
		assertSame(calendar, latestPopup());
		assertNull(ShadowToast.getLatestToast());
		synchronized (store) {
			assertEquals(List.of(today()), user.checkins);
			assertEquals(5, user.beans);
			assertEquals(1, user.beanRecords.size());
		}
	}

	/** Waits for the exchange popup with this title and returns its view. */
	private static View exchangePopup(String title) {
		// The b_account check tells the exchange popup from the calendar popup; the title tells
		// success from failure.
		Backend.waitFor(() -> latestPopup() != null && latestPopup().isShowing()
				&& latestPopup().getContentView().findViewById(R.id.b_account) != null
				&& title.equals(text(latestPopup().getContentView(), R.id.tv_title)));
		return latestPopup().getContentView();
	}

	@Test
	public void exchangeIssuesTicketOrJfbAndOpensThatAccount() {
		login(300);
		SignActivity a = openSign();
		// 300 plus the 5-bean check-in bonus.
		Backend.waitFor(() -> "305".equals(text(a, R.id.tv_Beans)));

		exchangeButton(a, "5元返利券").performClick();
		View popup = exchangePopup("兑换成功!");
		// The ticket costs 100 beans: 305 − 100 = 205.
		Backend.waitFor(() -> "205".equals(text(a, R.id.tv_Beans)));
		assertEquals("查看账户", text(popup, R.id.b_account));
		popup.findViewById(R.id.b_account).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FanLiJuanActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type1", 0));
		synchronized (store) {
			assertEquals(1, user.tickets.size());
			assertEquals("5", user.tickets.get(0).rebateCount);
			assertEquals("50", user.tickets.get(0).rebateCon);
		}

		ListView goods = a.findViewById(R.id.mlv_dou);
		// The list reloads after an exchange; waiting for its three rows keeps exchangeButton from
		// searching a half-built list.
		Backend.waitFor(() -> goods.getChildCount() == 3);
		exchangeButton(a, "100集分宝").performClick();
		popup = exchangePopup("兑换成功!");
		// 100集分宝 also costs 100 beans: 205 − 100 = 105.
		Backend.waitFor(() -> "105".equals(text(a, R.id.tv_Beans)));
		popup.findViewById(R.id.b_account).performClick();
		assertEquals(JFBRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		synchronized (store) {
			assertEquals(105, user.beans);
			assertEquals(100, user.jfb);
			assertEquals(1, user.jfbRecords.size());
			assertEquals(1, user.tickets.size());
			// Each of the two exchanges adds one bean record of type 2.
			assertEquals(2, user.beanRecords.stream().filter(r -> r.type == 2).count());
		}
	}

	@Test
	public void exchangeRefusedForTooFewBeansAndRetriedFromThePopup() {
		login(100);
		SignActivity a = openSign();
		// 100 plus the 5-bean bonus covers the 100-bean cost, so the button is enabled.
		Backend.waitFor(() -> "105".equals(text(a, R.id.tv_Beans)));
		View button = exchangeButton(a, "5元返利券");
		assertTrue(button.isEnabled());
		synchronized (store) {
			user.beans = 60; // spent elsewhere while the list was shown
		}

		// The screen still shows 105, so the click reaches the server, which now holds only 60 and
		// refuses.
		button.performClick();
		View popup = exchangePopup("兑换失败!");
		assertEquals("再试一次", text(popup, R.id.b_account));
		// A failure popup hides the content text and relabels b_account as a retry.
		assertEquals(View.GONE, popup.findViewById(R.id.tv_content).getVisibility());
		assertEquals("105", text(a, R.id.tv_Beans));
		synchronized (store) {
			assertEquals(60, user.beans);
			assertTrue(user.tickets.isEmpty());
			user.beans = 160; // earned elsewhere before the retry
		}

		// Retrying from the popup sends the exchange again; with 160 it succeeds and leaves 160 −
		// 100 = 60.
		popup.findViewById(R.id.b_account).performClick();
		exchangePopup("兑换成功!");
		Backend.waitFor(() -> "60".equals(text(a, R.id.tv_Beans)));
		synchronized (store) {
			assertEquals(1, user.tickets.size());
			assertEquals("5", user.tickets.get(0).rebateCount);
		}
	}

	/** Opens the bean records from the check-in screen's 豆详情, with 12 older income and 3 pay records on the server. */
	private DouRecordActivity openRecords() {
		login(0);
		synchronized (store) {
			// i from 1 to 12 gives income records of 1 to 12 beans; 13 to 15 give pay records of
			// 13 to 15 beans.
			for (int i = 1; i <= 15; i++) {
				Store.BeanRecord r = new Store.BeanRecord();
				r.type = i <= 12 ? 1 : 2;
				r.amount = i;
				r.desc = (i <= 12 ? "抽奖获得" : "兑换消耗") + i + "鸡腿豆";
				// Dates run from 2016-04-11 to 2016-04-25, rising with i; the list is expected
				// newest first, so after today's check-in come 12, 11 and so on.
				r.dateStr = "2016-04-" + (10 + i) + " 10:00:00";
				user.beanRecords.add(r);
			}
		}
		SignActivity sign = openSign();
		// The check-in adds a thirteenth income record, dated today.
		Backend.waitFor(() -> "5".equals(text(sign, R.id.tv_Beans)));
		sign.findViewById(R.id.iv_details).performClick();
		Intent intent = shadowOf(sign).getNextStartedActivity();
		assertEquals(DouRecordActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the captured intent so the screen gets whatever extras SignActivity put on
		// it.
		DouRecordActivity a = Robolectric.buildActivity(DouRecordActivity.class, intent).setup().get();
		// One page is 10 rows: today's check-in and income records 12 down to 4.
		Backend.waitFor(() -> rows(a).size() == 10);
		return a;
	}

	/** The rows the record list shows, as "desc affect". */
	private static List<String> rows(DouRecordActivity a) {
		ListView lv = a.findViewById(R.id.lv_recoder);
		List<String> rows = new ArrayList<>();
		// getView on each adapter position reads every item, laid out or not; an unset adapter
		// gives an empty list.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			rows.add(text(row, R.id.tv_desc) + " " + text(row, R.id.tv_affect));
		}
		return rows;
	}

	/** A finger drag over the pull view by dy pixels (positive: down), then the view's one-second delay. */
	private static void drag(DouRecordActivity a, int dy) {
		View v = a.findViewById(R.id.mPullToRefreshView);
		idle(50);
		Backend.pull(v, dy);
		idle(1100);
	}

	/** Scrolls the record list to its end with a finger (dy < 0: bottom, dy > 0: top), then pulls on past it. */
	private static void pull(DouRecordActivity a, int dy) {
		// For dy = -300 the first drag of -600 scrolls the list to its bottom and the second one
		// of -300 pulls past it.
		drag(a, 2 * dy);
		drag(a, dy);
	}

	@Test
	public void recordsPagedByPullUpAndReloadedByPullDownOnce() {
		DouRecordActivity a = openRecords();
		assertEquals("99豆收入记录", text(a, R.id.tv_title));
		assertEquals("每日签到，获得5鸡腿豆 +5", rows(a).get(0));
		assertEquals("抽奖获得12鸡腿豆 +12", rows(a).get(1));

		// Page two holds the remaining income records 3, 2 and 1, so the list grows to 13.
		pull(a, -300);
		Backend.waitFor(() -> rows(a).size() == 13);
		assertEquals("抽奖获得1鸡腿豆 +1", rows(a).get(12));
		pull(a, -300);
		// A third page is empty: the screen toasts through its own layout, read via tv_txt, and
		// keeps 13 rows.
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null
				&& "已加载完毕".equals(text(ShadowToast.getLatestToast().getView(), R.id.tv_txt)));
		assertEquals(13, rows(a).size());

		// Pulling down reloads page one, replacing the 13 rows with 10.
		pull(a, 300);
		Backend.waitFor(() -> rows(a).size() == 10 && rows(a).get(0).startsWith("每日签到"));
		idle(500);
		Backend.waitFor(() -> true);
		// After settling, ten rows that are all distinct show the reload replaced the list once
		// and did not append a second copy.
		assertEquals(10, new HashSet<>(rows(a)).size());
		assertEquals(10, rows(a).size());
	}

	@Test
	public void jfbSourceShowsItsPayTab() {
		login(0);
		synchronized (store) {
			Store.JfbRecord r = new Store.JfbRecord();
			r.type = 2;
			r.amount = 100;
			r.desc = "提现100集分宝";
			r.dateStr = "2016-04-20 10:00:00";
			user.jfbRecords.add(r);
		}
		// type "2" makes the screen list jfbRecords instead of bean records.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DouRecordActivity.class).putExtra("type", "2");
		DouRecordActivity a = Robolectric.buildActivity(DouRecordActivity.class, intent).setup().get();
		a.findViewById(R.id.b_pay).performClick();
		Backend.waitFor(() -> rows(a).size() == 1);
		// Pay rows show the amount with a minus sign.
		assertEquals("提现100集分宝 -100", rows(a).get(0));
	}

	@Test
	public void tabSwitchAfterPagingStartsAtPageOne() {
		DouRecordActivity a = openRecords();
		pull(a, -300);
		Backend.waitFor(() -> rows(a).size() == 13);

		// Had the paging carried over, the pay tab would ask for page two and find nothing; three
		// rows, 15 down to 13, show it asks for page one.
		a.findViewById(R.id.b_pay).performClick();
		Backend.waitFor(() -> rows(a).size() == 3);
		assertEquals(List.of("兑换消耗15鸡腿豆 -15", "兑换消耗14鸡腿豆 -14", "兑换消耗13鸡腿豆 -13"), rows(a));

		a.findViewById(R.id.b_income).performClick();
		// Back on income the list is page one again, starting with the check-in.
		Backend.waitFor(() -> rows(a).size() == 10 && rows(a).get(0).startsWith("每日签到"));
	}
}
