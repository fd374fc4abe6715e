package com.alvatix.rebate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.rebate.utils.MySharedPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import rebateserver.RebateServer;
import rebateserver.Store;

/**
 * The in-process backend replacement, one per test JVM, waiting for the app's async replies, and
 * what the screen tests read off the screen.
 */
public final class Backend {

	private static RebateServer server;

	private Backend() {
	}

	/** Starts the server once and points the app's setting at it (before any app class reads it). */
	public static synchronized RebateServer server() {
		if (server == null) {
			server = RebateServer.start(0);
			System.setProperty("rebate.server", server.origin());
		}
		return server;
	}

	/** A new user on the server, signed in with the prefs LoginActivity saves. */
	public static Store.User user() {
		Store store = server().store;
		Store.User u = new Store.User();
		synchronized (store) {
			u.id = store.nextId();
			u.phone = "1390000" + u.id;
			u.account = u.phone;
			u.password = "123456";
			u.nickName = "用户" + u.id;
			store.users.put(u.id, u);
		}
		android.content.Context app = RuntimeEnvironment.getApplication();
		MySharedPreference.save("userid", u.id, app);
		MySharedPreference.save("nickname", u.nickName, app);
		MySharedPreference.save("useraccount", u.account, app);
		MySharedPreference.save("userphone", u.phone, app);
		return u;
	}

	/**
	 * Runs the main looper, moving its clock on 10 ms a round, until the condition holds (at most
	 * ten seconds): a pending layout pass holds later messages until the clock moves.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The latest toast's text, also for the app's own toast view (MyToast). */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() != null && t.getView().findViewById(R.id.tv_txt) != null) {
			return ((TextView) t.getView().findViewById(R.id.tv_txt)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row the list shows at a position, bound by its adapter. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A finger drag over the view by dy pixels (positive: down). */
	static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
