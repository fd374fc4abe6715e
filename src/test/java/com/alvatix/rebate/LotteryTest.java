/*
 * Drives tab 4 of MainActivity against Backend's server. Each case is set up directly in the
 * server's store under its lock: a user with points, addresses, draw records or invited friends,
 * and award weights rigged so that the next draw is known. openTab shows the tab and waits for the
 * prizes. spin starts a draw and waits in real time for the ring, and popup and popupAfter pick up
 * the popup windows that follow. The store lives as long as the JVM, so restoreWeights puts back
 * every weight drawWillGive changed, and pull drags the list screens to page them.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.popup;
import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alvatix.rebate.five.FeedBackActivity;
import com.alvatix.rebate.five.MailActivity;
import com.alvatix.rebate.four.ChouJiangRecorderActivity;
import com.alvatix.rebate.four.InviteDetailsActivity;
import com.alvatix.rebate.four.RewardRuleActivity;
import com.alvatix.rebate.utils.MySharedPreference;

import rebateserver.Store;

/** Tab 4 (Fragment_04): the wheel, the draw and its popups, draw records, invited friends, rules, sharing. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	private Store store;
	private MainActivity main;
	private View tab;
	/**
	 * Maps each award Id to its weight before the first rig in this test. putIfAbsent keeps the
	 * original when a test rigs twice.
	 */
	private final Map<String, String> weights = new HashMap<>();

	@Before
	public void setUp() {
		store = Backend.server().store;
	}

	@After
	public void restoreWeights() {
		// The server is a static singleton, so without this step a rigged award would keep winning
		// in later tests. Only awards recorded in weights are touched.
		synchronized (store) {
			for (Map<String, String> a : store.awards) {
				if (weights.containsKey(a.get("Id"))) {
					a.put("Weight", weights.get(a.get("Id")));
				}
			}
		}
	}

	/** A new user with these points, logged in as LoginActivity leaves it. */
	private Store.User user(int points) {
		Store.User u = Backend.user();
		synchronized (store) {
			// Set inside the lock because the draw tests expect the server to change points, e.g.
			// 10 becomes 8 after one draw.
			u.points = points;
		}
		return u;
	}

	private Store.Address address(Store.User u, String name, String isDefault) {
		synchronized (store) {
			Store.Address a = new Store.Address();
			// The id comes from the store's shared counter. For example, the name 李四 gives the
			// detail 上海市李四路1号, which the record test reads back.
			a.id = store.nextId();
			a.receiverName = name;
			a.phone = "13900000000";
			a.addressDetail = "上海市" + name + "路1号";
			a.isDefault = isDefault;
			u.addresses.add(a);
			return a;
		}
	}

	/** The next draw gives the award with this Id. */
	private void drawWillGive(String id) {
		synchronized (store) {
			for (Map<String, String> a : store.awards) {
				weights.putIfAbsent(a.get("Id"), a.get("Weight"));
				// The chosen award gets weight 1 and every other award gets 0, e.g.
				// drawWillGive("5") leaves award 5 as the only one with weight.
				a.put("Weight", a.get("Id").equals(id) ? "1" : "0");
			}
		}
	}

	/** MainActivity, tab 4 clicked, the prizes loaded. */
	private void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_04).performClick();
		// Lets the fragment transaction run so that the tab's view can be fetched from
		// fl_fragment.
		shadowOf(Looper.getMainLooper()).idle();
		tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment).getView();
		// tv_01 gets its text once the prize list has arrived.
		Backend.waitFor(() -> !text(tab, R.id.tv_01).isEmpty());
	}

	/** Waits for a new popup (opened by the server's reply) and returns its view. */
	private static View popupAfter(PopupWindow before) {
		// Compared with before by identity, so a popup that is already open does not satisfy the
		// wait.
		Backend.waitFor(() -> popup() != null && popup() != before && popup().isShowing());
		return popup().getContentView();
	}

	/** Clicks the centre cell and waits for the spin (real-time threads, about 8 s) to end; returns the result popup, if any. */
	private View spin() throws InterruptedException {
		tab.findViewById(R.id.ll_05).performClick();
		long end = System.currentTimeMillis() + 20000;
		// The spin is over once ll_05 is back on yqyjiang_choujiang_nor. The loop pumps the
		// looper, sleeps in real time, and fails after 20 s.
		while (shadowOf(tab.findViewById(R.id.ll_05).getBackground()).getCreatedFromResId() != R.drawable.yqyjiang_choujiang_nor) {
			assertTrue("spin did not end", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Returns null when no popup has been opened, as after a refused draw.
		return popup() == null ? null : popup().getContentView();
	}

	private boolean highlighted(int cell) {
		return shadowOf(tab.findViewById(cell).getBackground()).getCreatedFromResId() == R.drawable.yqyjiang_zhanshik_xuanz;
	}

	/** Lays the list out so that its rows exist before the test reads them. */
	private static ListView laidOut(ListView lv) {
		// A fixed 480 by 2000 measure and layout makes the list create its rows, so getChildAt
		// returns them.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv;
	}

	@Test
	public void loggedOutShowsPrizesAndAsksForLogin() {
		WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
		// Switched off first, so the assertion after openTab checks that showing the tab leaves it
		// off.
		wifi.setWifiEnabled(false);
		openTab();
		assertFalse(wifi.isWifiEnabled());

		// ring order: AwardsList[0..7] → cells 01, 02, 03, 06, 09, 08, 07, 04
		assertEquals("平板电脑", text(tab, R.id.tv_01));
		assertEquals("100集分宝", text(tab, R.id.tv_06));
		assertEquals("再来一次", text(tab, R.id.tv_08));
		assertEquals("10元话费", text(tab, R.id.tv_04));
		// While logged out, the tab shows 0 points, a login prompt and no invite frame, and the
		// main button reads 登录.
		assertEquals("0", text(tab, R.id.tv_jifen));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.fl_invite).getVisibility());
		assertEquals("登录", text(tab, R.id.b_ok));

		tab.findViewById(R.id.ll_05).performClick();
		assertEquals("要登录后才能进行抽奖！", ShadowToast.getTextOfLatestToast());
		tab.findViewById(R.id.b_ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawSpinsToTheDrawnPrizeAndShowsIt() throws Exception {
		Store.User u = user(10);
		drawWillGive("5"); // 20元购物卡, Type 2 (by in-site message), ring cell 4 = ll_09
		openTab();
		// 10 points are loaded and a draw costs 2, so after it the tab shows 8 and the store holds
		// 8.
		assertEquals("10", text(tab, R.id.tv_jifen));

		tab.findViewById(R.id.ll_05).performClick();
		View result = spin(); // a second tap while the ring turns

		// Award 5 sits at ring cell 4, so the ring stops on ll_09 and the start cell ll_01 is no
		// longer lit.
		assertTrue(highlighted(R.id.ll_09));
		assertFalse(highlighted(R.id.ll_01));
		assertEquals("恭喜中奖\n获得20元购物卡", text(result, R.id.tv_content));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_note).getVisibility());
		assertEquals("奖励将以站内信的形式发送给您，请注意查收", text(result, R.id.tv_note));
		assertEquals("8", text(tab, R.id.tv_jifen));
		synchronized (store) {
			assertEquals(8, u.points);
			assertEquals(1, u.lotteryRecords.size());
			// State 2 is the kind the record screen labels 查收站内信息. The message and the ticker
			// entry both name the award.
			assertEquals("2", u.lotteryRecords.get(0).state);
			assertEquals("5", u.lotteryRecords.get(0).awardId);
			assertEquals(1, u.messages.size());
			assertTrue(u.messages.get(0).content.contains("20元购物卡"));
			assertEquals("抽中了20元购物卡", store.ticker.get(0).message);
		}
		result.findViewById(R.id.b_ok).performClick();
		// The result popup's button closes it.
		assertFalse(popup().isShowing());
	}

	@Test
	public void tooFewPointsDrawsNothing() {
		Store.User u = user(1);
		openTab();

		tab.findViewById(R.id.ll_05).performClick();

		// 1 point is below the 2 a draw costs, so there is a toast, no popup, nothing spent and no
		// record.
		assertEquals("您的积分不够！", ShadowToast.getTextOfLatestToast());
		assertNull(popup());
		synchronized (store) {
			assertEquals(1, u.points);
			assertTrue(u.lotteryRecords.isEmpty());
		}
	}

	@Test
	public void drawTappedBeforeThePointsArriveIsRefused() {
		user(10);
		synchronized (store) { // the server answers nothing meanwhile
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.ll_04).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment).getView();
			// Tapped while the points reply is held back. The tab has no points yet, so the draw
			// is refused with the same toast.
			tab.findViewById(R.id.ll_05).performClick();
			assertEquals("您的积分不够！", ShadowToast.getTextOfLatestToast());
		}
		// Once the lock is released, the reply arrives and the tab shows 10.
		Backend.waitFor(() -> text(tab, R.id.tv_jifen).equals("10"));
	}

	@Test
	public void refusedDrawShowsTheServersMessageAndNoPrize() throws Exception {
		Store.User u = user(10);
		openTab();
		synchronized (store) {
			u.points = 0; // spent since the tab loaded them
		}

		// The tab still shows 10, so the tap goes through. The server refuses it, no result popup
		// opens, and the server's 积分不足 message is toasted.
		assertNull(spin());
		assertEquals("积分不足", toast());
	}

	@Test
	public void leavingTheTabWhileTheRingSlowsDown() throws Exception {
		user(10);
		openTab();
		tab.findViewById(R.id.ll_05).performClick();
		run(5800); // past the 5 s of even spinning
		// tab 1, in the tab bar below the fragment (the ring's cells share its ids)
		((ViewGroup) main.findViewById(R.id.fl_fragment).getParent()).getChildAt(1).findViewById(R.id.ll_01).performClick();
		// Another 5 s of real time covers the rest of the slowdown. No result popup may appear
		// after the tab has been left.
		run(5000);
		assertNull(popup());
	}

	/** Runs the main looper for this long in real time, as the spin's threads do. */
	private static void run(long ms) throws InterruptedException {
		// Pumps the main looper every 20 ms until the given real time has passed.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void lossShowsNoRewardNote() throws Exception {
		// With 4 points the draw spends 2 and leaves 2, and a loss adds no record.
		Store.User u = user(4);
		drawWillGive("3"); // 谢谢参与, Type 7, ring cell 2 = ll_03
		openTab();

		View result = spin();

		assertTrue(highlighted(R.id.ll_03));
		assertEquals("再接再厉\n下一个大奖就是你", text(result, R.id.tv_content));
		assertEquals(View.GONE, result.findViewById(R.id.tv_note).getVisibility());
		assertEquals("确定", text(result, R.id.b_ok));
		synchronized (store) {
			assertEquals(2, u.points);
			assertTrue(u.lotteryRecords.isEmpty());
		}
	}

	@Test
	public void physicalPrizeGetsAChosenSavedAddress() throws Exception {
		Store.User u = user(10);
		address(u, "张三", "1");
		Store.Address second = address(u, "李四", "0");
		drawWillGive("1"); // 平板电脑, Type 1, ring cell 0 = ll_01
		openTab();

		View result = spin();
		assertTrue(highlighted(R.id.ll_01));
		assertEquals(View.GONE, result.findViewById(R.id.tv_note).getVisibility());
		assertEquals("设置收货地址", text(result, R.id.b_ok));
		PopupWindow resultWindow = popup();
		result.findViewById(R.id.b_ok).performClick();

		// Type 1 prizes need an address. The button opens a picker listing both saved addresses,
		// with the default first.
		PopupWindow picker = popup();
		assertTrue(picker != resultWindow && picker.isShowing());
		ListView list = laidOut((ListView) picker.getContentView().findViewById(R.id.lv_address));
		assertEquals(2, list.getChildCount());
		assertEquals("李四", text(list.getChildAt(1), R.id.tv_name));
		// Taps the select mark on the second row, 李四, before confirming.
		list.getChildAt(1).findViewById(R.id.img_select).performClick();
		picker.getContentView().findViewById(R.id.b_ok).performClick();

		View done = popupAfter(picker);
		assertEquals("设置成功\n奖品将尽快寄出", text(done, R.id.tv_content));
		assertFalse(picker.isShowing());
		synchronized (store) {
			Store.LotteryRecord r = u.lotteryRecords.get(0);
			assertEquals("1", r.state);
			assertEquals("1", r.hasAds);
			// The record turns to state 1 with hasAds 1 and points at the address that was picked.
			assertEquals(second.id, r.addressId);
		}
	}

	@Test
	public void physicalPrizeGetsTheShownAddressWhenNoneIsTapped() throws Exception {
		Store.User u = user(10);
		Store.Address first = address(u, "张三", "1");
		Store.Address second = address(u, "李四", "0");
		MySharedPreference.save("ads_id", second.id, RuntimeEnvironment.getApplication()); // tapped in an earlier picker
		drawWillGive("1");
		openTab();

		spin().findViewById(R.id.b_ok).performClick();
		PopupWindow picker = popup();
		picker.getContentView().findViewById(R.id.b_ok).performClick(); // first row shown selected
		popupAfter(picker);
		synchronized (store) {
			// The earlier ads_id preference does not carry over, so the default first row is the
			// one sent.
			assertEquals(first.id, u.lotteryRecords.get(0).addressId);
		}
	}

	@Test
	public void physicalPrizeGetsANewAddressAfterTheEmptyFieldChecks() throws Exception {
		Store.User u = user(10);
		drawWillGive("8"); // 蓝牙耳机, Type 1, ring cell 6 = ll_07
		openTab();

		View result = spin();
		assertTrue(highlighted(R.id.ll_07));
		result.findViewById(R.id.b_ok).performClick();

		// no saved address: straight to the form
		PopupWindow form = popup();
		View f = form.getContentView();
		// The three fields are checked in order, name, phone and address, and each empty one gives
		// its own toast. Nothing reaches the store until all three are filled.
		f.findViewById(R.id.b_ok).performClick();
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		((TextView) f.findViewById(R.id.et_name)).setText("王五");
		f.findViewById(R.id.b_ok).performClick();
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		((TextView) f.findViewById(R.id.et_phone)).setText("13700000000");
		f.findViewById(R.id.b_ok).performClick();
		assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
		synchronized (store) {
			assertTrue(u.addresses.isEmpty());
		}
		((TextView) f.findViewById(R.id.et_address)).setText("北京市朝阳路2号");
		f.findViewById(R.id.b_ok).performClick();

		View done = popupAfter(form);
		assertEquals("设置成功\n奖品将尽快寄出", text(done, R.id.tv_content));
		assertFalse(form.isShowing());
		synchronized (store) {
			assertEquals(1, u.addresses.size());
			Store.Address a = u.addresses.get(0);
			assertEquals("王五", a.receiverName);
			assertEquals("北京市朝阳路2号", a.addressDetail);
			// The new address is saved as the default and linked to the record.
			assertEquals("1", a.isDefault);
			assertEquals(a.id, u.lotteryRecords.get(0).addressId);
			assertEquals("1", u.lotteryRecords.get(0).hasAds);
		}
	}

	private Store.LotteryRecord record(Store.User u, String message, String state) {
		synchronized (store) {
			Store.LotteryRecord r = new Store.LotteryRecord();
			r.id = store.nextId();
			r.awardId = "1";
			// The day of month is the record's 1-based place in the list. So the sixteenth record
			// gets day 16 and, with the newest first, shows in row 0.
			r.dateStr = String.format("2016-05-%02d 10:00:00", u.lotteryRecords.size() + 1);
			r.message = message;
			r.state = state;
			u.lotteryRecords.add(r);
			return r;
		}
	}

	@Test
	public void drawRecordsPagedByStateWithAddressChoiceAndShowBack() {
		Store.User u = user(0);
		address(u, "张三", "1");
		Store.Address b = address(u, "李四", "0");
		// 14 records in state 3 plus one each in states 2 and 1 make 16, one more than a page of
		// 15.
		for (int i = 0; i < 14; i++) {
			record(u, "抽中100集分宝", "3");
		}
		record(u, "抽中10元话费", "2");
		Store.LotteryRecord prize = record(u, "抽中平板电脑", "1");
		openTab();

		tab.findViewById(R.id.ll_head_right).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChouJiangRecorderActivity.class.getName(), intent.getComponent().getClassName());
		ChouJiangRecorderActivity rec = Robolectric.buildActivity(ChouJiangRecorderActivity.class, intent).setup().get();
		ListView lv = rec.findViewById(R.id.lv_choujiangrecorder);
		Backend.waitFor(() -> lv.getAdapter() != null && lv.getCount() == 15);
		laidOut(lv);
		assertEquals("2016-05-16 10:00:00", text(lv.getChildAt(0), R.id.tv_time));
		assertEquals("抽中平板电脑", text(lv.getChildAt(0), R.id.tv_jiangli));
		assertEquals("收货地址", text(lv.getChildAt(0), R.id.tv_status));
		assertEquals("查收站内信息", text(lv.getChildAt(1), R.id.tv_status));
		// Rows run newest first: the state 1 prize, then the state 2 record, then the state 3
		// ones, each with its own status label.
		assertEquals("已放入账户", text(lv.getChildAt(2), R.id.tv_status));

		lv.getChildAt(1).findViewById(R.id.tv_status).performClick();
		// A state 2 status opens MailActivity.
		assertEquals(MailActivity.class.getName(), shadowOf(rec).getNextStartedActivity().getComponent().getClassName());

		// no address yet: the prompt, then the saved addresses, then the second one is picked
		lv.getChildAt(0).findViewById(R.id.tv_status).performClick();
		PopupWindow prompt = popup();
		assertEquals("收货地址：", text(prompt.getContentView(), R.id.tv_title));
		prompt.getContentView().findViewById(R.id.b_ok).performClick();
		View picker = popupAfter(prompt);
		PopupWindow pickerWindow = popup();
		ListView addresses = laidOut((ListView) picker.findViewById(R.id.lv_address));
		addresses.getChildAt(1).findViewById(R.id.img_select).performClick();
		// Laid out again because tapping redraws the rows, the default row included.
		laidOut(addresses); // redrawn, the default row too
		picker.findViewById(R.id.b_ok).performClick();
		popupAfter(pickerWindow);
		// the list is cleared and loaded again: wait for its rows
		Backend.waitFor(() -> lv.getAdapter().getCount() == 15 && "1".equals(prize.hasAds));
		synchronized (store) {
			// The prize record must now point at 李四's address.
			assertEquals(b.id, prize.addressId);
		}

		// the address given shows back
		PopupWindow done = popup();
		// The 设置成功 popup is kept as done, so popupAfter waits for the popup this tap opens, which
		// shows the given address.
		laidOut(lv).getChildAt(0).findViewById(R.id.tv_status).performClick();
		View shown = popupAfter(done);
		assertEquals("李四", text(shown, R.id.tv_name));
		assertEquals("13900000000", text(shown, R.id.tv_phone));
		assertEquals("上海市李四路1号", text(shown, R.id.tv_address));
		shown.findViewById(R.id.b_kefu).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(rec).getNextStartedActivity().getComponent().getClassName());

		// 15 a page; a page that failed is asked for again
		synchronized (store) {
			// Removing the user makes the page 2 request fail with 请先登录. Once the user is
			// restored, the next pull asks for the same page again and brings the one extra row,
			// 15 + 1 = 16.
			store.users.remove(u.id);
		}
		pull(lv, true);
		Backend.waitFor(() -> "请先登录".equals(toast()));
		synchronized (store) {
			store.users.put(u.id, u);
		}
		pull(lv, true);
		Backend.waitFor(() -> lv.getCount() == 16);
		pull(lv, true);
		// A third pull up finds no more rows and only shows the toast.
		assertEquals("已加载完毕", toast());

		// a pull down empties the list at once: the list moves back up as the header closes, before
		// page 1 comes again
		synchronized (store) {
			pull(lv, false);
			// Laid out at a height one pixel off laidOut's, so the bounds change and the list lays
			// itself out again while the reload is held.
			lv.layout(0, 0, 480, 1999);
		}
		Backend.waitFor(() -> lv.getCount() == 15);
	}

	/** Scrolls the list to its end (or top) and drags the pull-to-refresh view up (or down), as a finger does. */
	private static void pull(ListView lv, boolean up) {
		// setSelection puts the last or first row in view, so the drag starts from the matching
		// end.
		lv.setSelection(up ? lv.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		View v = (View) lv.getParent();
		long t = SystemClock.uptimeMillis();
		// The finger starts 5 px inside the bottom or top edge of the pull view and moves 40 px a
		// step, 400 px in all. It moves upward for a pull up.
		float x = v.getWidth() / 2f, y = up ? v.getHeight() - 5 : 5, d = up ? -40 : 40;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * d, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 10 * d, 0));
		// One second of looper time lets the header or footer settle and the load request go out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void invitedFriendsShowTotalAndPagedRows() {
		Store.User u = user(0);
		synchronized (store) {
			for (int i = 1; i <= 11; i++) {
				Store.Friend x = new Store.Friend();
				x.nickName = "好友" + i;
				// Eleven friends at 1.50 each make 11 × 1.50 = 16.50. The eleventh, at level 2,
				// carries the latest time string and heads the list.
				x.level = i == 11 ? "2" : "1";
				x.dateStr = "2016-04-" + (10 + i) + " 10:12:00";
				x.treasure = "1.50";
				u.friends.add(x);
			}
		}
		openTab();
		Backend.waitFor(() -> text(tab, R.id.tv_renshu).equals("11"));
		assertEquals("16.50", text(tab, R.id.tv_money));

		tab.findViewById(R.id.rl_mingxi).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(InviteDetailsActivity.class.getName(), intent.getComponent().getClassName());
		InviteDetailsActivity inv = Robolectric.buildActivity(InviteDetailsActivity.class, intent).setup().get();
		ListView lv = inv.findViewById(R.id.lv_invitedetails);
		// Pages hold 10 rows, so the first page shows 10 and a pull up adds the one left, 好友1.
		Backend.waitFor(() -> lv.getCount() == 10);
		assertEquals("您已累计获得邀请奖励：16.50元", text(inv.getWindow().getDecorView(), R.id.tv_getjiangli));
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("好友11", text(first, R.id.tv_friends));
		assertEquals("2", text(first, R.id.tv_dengji));
		assertEquals("2016-04-21 10:12:00", text(first, R.id.tv_shijian));
		assertEquals("1.50元", text(first, R.id.tv_jiangli));

		pull(lv, true);
		Backend.waitFor(() -> lv.getCount() == 11);
		assertEquals("好友1", text(lv.getAdapter().getView(10, null, lv), R.id.tv_friends));
		pull(lv, true);
		assertEquals("已加载完毕", toast());
		assertEquals(11, lv.getCount());
		synchronized (store) { // the server answers the reload once the pull down has emptied the list
			pull(lv, false);
			// Checked while the lock holds the reload back. After the lock is released, the first
			// page of 10 returns.
			assertEquals(0, lv.getCount());
		}
		Backend.waitFor(() -> lv.getCount() == 10);
	}

	@Test
	public void rewardRulesPictureFillsTheWidth() {
		user(0);
		openTab();

		tab.findViewById(R.id.rl_jiangli).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RewardRuleActivity.class.getName(), intent.getComponent().getClassName());
		RewardRuleActivity rules = Robolectric.buildActivity(RewardRuleActivity.class, intent).setup().get();

		int width = rules.getWindowManager().getDefaultDisplay().getWidth();
		View rule = rules.findViewById(R.id.iv_rule);
		assertEquals(width, rule.getLayoutParams().width);
		// For example, a display 320 px wide gives 320 × 480 / 320 = 480.
		assertEquals(width * 480 / 320, rule.getLayoutParams().height); // pic_rule is 320×480
	}

	@Test
	public void shareInviteLinkToWeChatWeiboAndClipboard() {
		Store.User u = user(0);
		openTab();
		assertEquals("邀请好友", text(tab, R.id.b_ok));

		for (int item : new int[] {R.id.ll_wx, R.id.ll_pyq, R.id.ll_wb}) {
			tab.findViewById(R.id.b_ok).performClick();
			PopupWindow share = popup();
			assertTrue(share.isShowing());
			share.getContentView().findViewById(item).performClick();
			// Each share target closes the popup, and the button reopens it for the next one.
			assertFalse(share.isShowing());
		}

		tab.findViewById(R.id.b_ok).performClick();
		popup().getContentView().findViewById(R.id.ll_fuzhi).performClick();
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy item puts the user's share link, ending in the user id, on the clipboard, shows
		// a toast and closes the popup.
		assertEquals("http://share.example/UserAppShare/GetShareLink/" + u.id, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertFalse(popup().isShowing());
	}
}
