/*
 * Exercises tab five's account screens under Robolectric against the Store that Backend.server()
 * returns. It covers messages and feedback lists that load in pages and grow on pull-up, the
 * contact text shown on the feedback screen and edited in ContactInforActivity, and the
 * image-cache size and clear action in system settings. Tests seed the shared user inside
 * synchronized(store) blocks, then build a screen and wait on adapter counts, view text or toasts.
 * Failures are produced by signedIn(false), which removes the user from store.users. The pull
 * helper fakes the drag gesture, and settle runs queued main-looper work so rows exist before they
 * are read.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.five.ContactInforActivity;
import com.alvatix.rebate.five.FeedBackActivity;
import com.alvatix.rebate.five.MailActivity;
import com.alvatix.rebate.five.PerInforActivity;
import com.alvatix.rebate.five.SystemSettingActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebateserver.Store;

/** Tab 5: in-site messages, feedback, contact info and the image cache in system settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFeedbackTest {

	/**
	 * Shared server state. Every read or write of it, or of user below, in this class happens
	 * while holding its monitor.
	 */
	private Store store;
	/**
	 * The test's account. signedIn takes it out of store.users or puts it back.
	 */
	private Store.User user;
	private Context ctx;

	@Before
	public void setUp() {
		store = Backend.server().store;
		ctx = RuntimeEnvironment.getApplication();
		user = Backend.user();
		synchronized (store) {
			// Seeds the contact text that both contact tests wait to see before they edit it.
			user.contactInfo = "QQ 10001";
		}
	}

	@After
	public void tearDown() {
		// ImageLoader is a process-wide singleton. Destroying it after each test keeps one test's
		// caches and configuration out of the next; the isInited check skips tests where no screen
		// initialised it.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@Test
	public void messagesPagedAndOpeningAnUnreadOneMarksItRead() {
		synchronized (store) {
			// Seeds sixteen messages with ids userId-1 to userId-16. Only number 16 is unread
			// (state "0"), and the screen is expected to show it in the first row.
			for (int i = 1; i <= 16; i++) {
				Store.Msg m = new Store.Msg();
				m.id = user.id + "-" + i;
				m.title = "消息" + i;
				m.content = "<b>内容" + i + "</b>";
				m.state = i == 16 ? "0" : "1";
				user.messages.add(m);
			}
		}
		MailActivity a = Robolectric.buildActivity(MailActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.elv_mail);
		// The first page holds 15 of the 16 messages. The sixteenth arrives only after the pull-up
		// at the end.
		Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 15);
		settle();
		View row = lv.getChildAt(0);
		assertEquals("消息16", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// v_oval is the unread dot. It must be VISIBLE for the state "0" message and INVISIBLE,
		// not GONE, for a read one.
		assertEquals(View.VISIBLE, row.findViewById(R.id.v_oval).getVisibility());
		assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.v_oval).getVisibility());

		// Opening the unread row must set its state to "1" in the store and expand tv_details. The
		// details show the content with its HTML tags stripped, so "<b>内容16</b>" becomes "内容16".
		row.findViewById(R.id.rl).performClick();
		Backend.waitFor(() -> state(user.messages.get(15)).equals("1"));
		settle();
		row = lv.getChildAt(0);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.v_oval).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_details).getVisibility());
		assertEquals("内容16", ((TextView) row.findViewById(R.id.tv_details)).getText().toString());
		// Opening the second row must collapse the first, so one message at a time is expanded.
		lv.getChildAt(1).findViewById(R.id.rl).performClick();
		settle();
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.tv_details).getVisibility());
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_details).getVisibility());

		// The pull-up loads the next page, which adds the remaining message for 16 rows.
		pullUp(a.findViewById(R.id.mPullToRefreshView), lv);
		Backend.waitFor(() -> lv.getAdapter().getCount() == 16);
	}

	@Test
	public void feedbackPagedWithAnswersAndANewOneShows() {
		synchronized (store) {
			// Seeds eleven feedback items, and only the eleventh has an answer. Counts are written
			// 1 + entries because the adapter carries one row before the feedback entries, so
			// position 1 is the first entry, here item 11.
			for (int i = 1; i <= 11; i++) {
				Store.Feedback f = new Store.Feedback();
				f.content = "反馈" + i;
				f.answer = i == 11 ? "已处理" : "";
				user.feedback.add(f);
			}
		}
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_feekback);
		Backend.waitFor(() -> lv.getAdapter().getCount() == 1 + 10);
		assertEquals("反馈11", rowText(lv, 1, R.id.tv_content2));
		assertEquals("已处理", rowText(lv, 1, R.id.tv_content1));
		// tv_content1 holds the answer. It must be GONE when the answer is empty.
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tv_content1).getVisibility());
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.tv_content1).getVisibility());
		settle();
		pullUp(a.findViewById(R.id.mPullToRefreshView), lv);
		Backend.waitFor(() -> lv.getAdapter().getCount() == 1 + 11);

		((TextView) a.findViewById(R.id.et_feedback)).setText("希望增加京东返利");
		a.findViewById(R.id.btn_send).performClick();
		// After a send, the list reloads to a first page of 10 with the new item at position 1 and
		// the input cleared. The store then holds 11 + 1 = 12 items.
		Backend.waitFor(() -> "提交成功，感谢您的反馈".equals(toast()) && lv.getAdapter().getCount() == 1 + 10);
		assertEquals("希望增加京东返利", rowText(lv, 1, R.id.tv_content2));
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_content1).getVisibility());
		assertEquals("", ((TextView) a.findViewById(R.id.et_feedback)).getText().toString());
		synchronized (store) {
			assertEquals(12, user.feedback.size());
		}
	}

	@Test
	public void failedLoadsLeaveTheListsWhole() {
		synchronized (store) {
			for (int i = 1; i <= 16; i++) {
				Store.Msg m = new Store.Msg();
				m.id = user.id + "-" + i;
				m.title = m.content = "消息" + i;
				m.state = "1";
				user.messages.add(m);
				Store.Feedback f = new Store.Feedback();
				f.content = "反馈" + i;
				f.answer = "";
				user.feedback.add(f);
			}
		}
		// Wi-Fi is turned off and must still be off once FeedBackActivity is up, while the loads
		// below succeed or fail with signedIn.
		WifiManager wifi = ctx.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		signedIn(false);
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertFalse(wifi.isWifiEnabled());
		ListView lv = a.findViewById(R.id.lv_feekback);
		View pull = a.findViewById(R.id.mPullToRefreshView);
		Backend.waitFor(() -> "请先登录".equals(toast()));
		// rows is the count each signed-in pull must reach. In the first round, pull-up from an
		// empty list gives 10. In the second, the next page appends 6 for 16. In the third, the
		// count is 10 again. After the 16 round, the failing pull is a pull-down refresh instead
		// of a pull-up.
		for (int rows : new int[] { 10, 16, 10 }) {
			signedIn(true);
			pull(pull, lv, true);
			Backend.waitFor(() -> lv.getAdapter().getCount() == 1 + rows);
			signedIn(false);
			pull(pull, lv, rows != 16);
			Backend.waitFor(() -> "请先登录".equals(toast()));
		}

		signedIn(true);
		MailActivity m = Robolectric.buildActivity(MailActivity.class).setup().get();
		ListView ml = m.findViewById(R.id.elv_mail);
		Backend.waitFor(() -> ml.getAdapter() != null && ml.getAdapter().getCount() == 15);
		settle();
		signedIn(false);
		pull(m.findViewById(R.id.mPullToRefreshView), ml, false);
		Backend.waitFor(() -> "请先登录".equals(toast()));
		// A second failed pull-down refresh on the mail list must leave its adapter with 0 rows.
		pull(m.findViewById(R.id.mPullToRefreshView), ml, false);
		assertEquals(0, ml.getAdapter().getCount());
	}

	@Test
	public void contactInfoShownAndSaved() {
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// contactScreen asserts that tapping ll_phone starts ContactInforActivity, then builds
		// that screen from the same intent so any extras the feedback screen passes reach it.
		ContactInforActivity c = contactScreen(f);
		TextView et = c.findViewById(R.id.et_infor);
		Backend.waitFor(() -> "QQ 10001".equals(et.getText().toString()));
		et.setText("微信 rebate01");
		// head_right saves the text. The screen must finish and toast, the store must hold the new
		// text, and a new FeedBackActivity must then show it in tv_phone.
		c.findViewById(R.id.head_right).performClick();
		Backend.waitFor(c::isFinishing);
		assertEquals("保存成功", toast());
		synchronized (store) {
			assertEquals("微信 rebate01", user.contactInfo);
		}
		TextView phone = Robolectric.buildActivity(FeedBackActivity.class).setup().get().findViewById(R.id.tv_phone);
		Backend.waitFor(() -> "微信 rebate01".equals(phone.getText().toString()));
	}

	@Test
	public void emptyFeedbackIsRefusedAndEmptyContactTextIsSaved() {
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Waiting for tv_phone to fill means the screen's first load is done before the empty send
		// is tried.
		Backend.waitFor(() -> !((TextView) f.findViewById(R.id.tv_phone)).getText().toString().isEmpty());
		f.findViewById(R.id.btn_send).performClick();
		Backend.waitFor(() -> "请输入反馈内容".equals(toast()));
		synchronized (store) {
			assertTrue(user.feedback.isEmpty());
		}

		ContactInforActivity c = contactScreen(f);
		TextView et = c.findViewById(R.id.et_infor);
		Backend.waitFor(() -> "QQ 10001".equals(et.getText().toString()));
		// An empty contact text is not refused; it must be stored as "".
		et.setText("");
		c.findViewById(R.id.head_right).performClick();
		Backend.waitFor(c::isFinishing);
		synchronized (store) {
			assertEquals("", user.contactInfo);
		}
	}

	@Test
	public void systemSettingShowsTheImageCacheAndClearsIt() {
		// Points the saved avatar URL at the server so PerInforActivity loads an image and fills
		// both ImageLoader caches. That gives the settings screen a non-zero size to show.
		MySharedPreference.save("userlogo", AppConfig.URL + "img/avatar-" + user.id + ".png", ctx);
		Robolectric.buildActivity(PerInforActivity.class).setup();
		Backend.waitFor(() -> ImageLoader.getInstance().getDiskCache().getDirectory().listFiles().length > 0
				&& !ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

		SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		TextView memory = s.findViewById(R.id.tv_memory);
		assertNotEquals("0 B", memory.getText().toString());
		s.findViewById(R.id.rl_meminfo).performClick();
		// Clearing goes through a confirm dialog. After tv_ok, the size must read "0 B" and the
		// memory cache must be empty. The disk cache directory must be empty or gone, since
		// listFiles returns null for a missing directory.
		assertEquals("是否确定清除缓存！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals("0 B", memory.getText().toString());
		File[] left = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
		assertTrue(left == null || left.length == 0);
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
	}

	// ---- helpers

	private ContactInforActivity contactScreen(FeedBackActivity f) {
		f.findViewById(R.id.ll_phone).performClick();
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals(ContactInforActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ContactInforActivity.class, i).setup().get();
	}

	private static void pullUp(View pull, ListView lv) {
		pull(pull, lv, true);
	}

	/**
	 * Drags the list up from its last row until the footer shows (or down from its first row until
	 * the header shows), then lets go and waits out the 1 s delay.
	 */
	private static void pull(View pull, ListView lv, boolean up) {
		// Clearing toasts first means a toast check after this pull sees only toasts shown
		// afterwards.
		ShadowToast.reset();
		// Moves the list to the edge where the drag starts, and settle lets that scroll lay out.
		lv.setSelection(up ? lv.getCount() - 1 : 0);
		settle();
		long t = SystemClock.uptimeMillis();
		// The drag starts 20 px from the bottom edge for up, or the top edge for down, at the
		// horizontal centre. Each of 20 moves shifts 15 px, for 300 px in total, with moves 10 ms
		// apart and the up event at t + 300.
		float x = pull.getWidth() / 2f, y = up ? pull.getHeight() - 20 : 20, d = up ? -15 : 15;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * d, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 20 * d, 0));
		// 1100 ms covers the 1 s delay plus 100 ms for the work it triggers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Puts the user on the server or takes them off, so that their requests succeed or fail. */
	private void signedIn(boolean on) {
		synchronized (store) {
			if (on) {
				// Both put and remove happen under the store's lock, like every other access in
				// this class.
				store.users.put(user.id, user);
			} else {
				store.users.remove(user.id);
			}
		}
	}

	/** Lets pending layout passes run. */
	private static void settle() {
		// 100 ms of main-looper time runs queued posts, such as layout after setSelection or an
		// adapter change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String rowText(ListView lv, int position, int id) {
		return ((TextView) row(lv, position).findViewById(id)).getText().toString();
	}

	private String state(Store.Msg m) {
		// Read under the same lock as the writes, because the state changes when the message is
		// opened.
		synchronized (store) {
			return m.state;
		}
	}
}
