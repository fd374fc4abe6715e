/*
 * Checks LoginActivity's Taobao, QQ, Weibo and WeChat sign-in buttons against Backend's server
 * store: a first sign-in finishes the login screen, opens FanLiTeachActivity, leaves a server user
 * bound to the identity and saves its id, nickname and avatar in the prefs. setUp removes binds
 * containing "_standin_" from the stored users, so each test starts with no user bound to those
 * identities. The cancel test sets the static nextAnswer of UMServiceFactory and AlibabaSDK, and
 * tearDown puts both back to "complete". WeChat goes through WXEntryActivity, which hands over to
 * a second LoginActivity; signIn and landedAsNewUser hold the checks the other buttons share.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.AccountsTest.next;
import static com.alvatix.rebate.AccountsTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.wxapi.WXEntryActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import rebateserver.Store;

/** Issue 6: LoginActivity's Taobao, QQ, Weibo and WeChat buttons through Account/JoinLogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	private Store store;

	@Before
	public void setUp() {
		store = Backend.server().store;
		// every test starts with no user bound to the stand-in identities
		synchronized (store) {
			for (Store.User u : store.users.values()) {
				// Only the binds are removed; the users stay, so the bind counts and noneMatch
				// checks start from no bound user.
				u.binds.removeIf(b -> b.contains("_standin_"));
			}
		}
	}

	@After
	public void tearDown() {
		// Reset after each test so a cancel or error answer set by one test does not reach the
		// next; the sign-in tests expect "complete".
		UMServiceFactory.nextAnswer = "complete";
		AlibabaSDK.nextAnswer = "complete";
	}

	@Test
	public void taobaoSignsIn() {
		// The number before the colon differs per button: 1 Taobao, 2 QQ, 3 WeChat, 4 Weibo.
		signIn(login(), R.id.iv_tb, "1:taobao_standin_0001", "淘宝用户", "img/taobao.png");
	}

	@Test
	public void qqSignsIn() {
		signIn(login(), R.id.iv_qq, "2:qq_standin_0001", "QQ用户", "img/qq.png");
	}

	@Test
	public void weiboSignsIn() {
		signIn(login(), R.id.iv_wb, "4:sina_standin_0001", "微博用户", "img/sina.png");
	}

	@Test
	public void wechatSignsInThroughWXEntryActivity() {
		LoginActivity login = login();
		login.findViewById(R.id.iv_wx).performClick();
		Intent answer = next(login);
		// The WeChat button does not finish the login screen itself; it starts WXEntryActivity
		// first.
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		// WXEntryActivity finishes during its own setup and starts a new LoginActivity, which
		// completes the sign-in.
		assertTrue(entry.isFinishing());
		Intent back = next(entry);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

		LoginActivity joined = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		Backend.waitFor(joined::isFinishing);
		landedAsNewUser(joined, "3:wx_standin_0001", "微信用户", "img/weixin.png");
	}

	@Test
	public void sameOpenidTwiceGivesTheSameUser() {
		Store.User first = signIn(login(), R.id.iv_qq, "2:qq_standin_0001", "QQ用户", "img/qq.png");

		LoginActivity again = login();
		again.findViewById(R.id.iv_qq).performClick();
		Backend.waitFor(again::isFinishing);
		// The second sign-in gets the first user's id, isfirst "false", and starts no teaching
		// page.
		assertEquals(first.id, pref("userid"));
		assertEquals("false", pref("isfirst"));
		assertNull(next(again));
		synchronized (store) {
			// Still only one user carries the bind, so the server reused the first.
			assertEquals(1, store.users.values().stream().filter(u -> u.binds.contains("2:qq_standin_0001")).count());
		}
	}

	@Test
	public void cancelledSignInToastsAndStaysOnLogin() {
		LoginActivity login = login();
		// Each answer is set just before the click it governs; the Taobao button reads
		// AlibabaSDK's answer, QQ and Weibo read UMServiceFactory's.
		UMServiceFactory.nextAnswer = "cancel";
		login.findViewById(R.id.iv_qq).performClick();
		Backend.waitFor(() -> "授权取消".equals(toast()));
		UMServiceFactory.nextAnswer = "error";
		login.findViewById(R.id.iv_wb).performClick();
		Backend.waitFor(() -> "授权失败".equals(toast()));
		AlibabaSDK.nextAnswer = "cancel";
		login.findViewById(R.id.iv_tb).performClick();
		Backend.waitFor(() -> "授权取消".equals(toast()));

		assertFalse(login.isFinishing());
		assertNull(next(login));
		// No sign-in was saved, so userid remains "-1".
		assertEquals("-1", pref("userid"));
		synchronized (store) {
			assertTrue(store.users.values().stream().noneMatch(u -> u.binds.stream().anyMatch(b -> b.contains("_standin_"))));
		}
	}

	/** LoginActivity as MainActivity's tab five starts it. */
	private static LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private Store.User signIn(LoginActivity login, int button, String bind, String nick, String avatar) {
		login.findViewById(button).performClick();
		Backend.waitFor(login::isFinishing);
		return landedAsNewUser(login, bind, nick, avatar);
	}

	/** A first sign-in: the server made a user bound to the identity, and the app saved it and opened the teaching page. */
	private Store.User landedAsNewUser(LoginActivity login, String bind, String nick, String avatar) {
		// The first activity started after sign-in is the teaching page.
		assertEquals(FanLiTeachActivity.class.getName(), next(login).getComponent().getClassName());
		Store.User u;
		synchronized (store) {
			// findFirst().get() throws, failing the test, if no user carries the bind.
			u = store.users.values().stream().filter(x -> x.binds.contains(bind)).findFirst().get();
			assertEquals(nick, u.nickName);
			// The avatar is the failure message, so a mismatch shows the stored URL; only its
			// ending is checked.
			assertTrue(u.avatar, u.avatar.endsWith(avatar));
		}
		assertEquals(u.id, pref("userid"));
		assertEquals(nick, pref("nickname"));
		assertEquals(u.avatar, pref("userlogo"));
		// "true" marks a first sign-in, against the "false" a returning user gets.
		assertEquals("true", pref("isfirst"));
		return u;
	}
}
