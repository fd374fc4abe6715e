package com.alvatix.rebate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvatix.rebate.utils.MySharedPreference;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import rebateserver.RebateServer;
import rebateserver.Store;

/** The in-process backend replacement, one per test JVM, and waiting for the app's async replies. */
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
}
