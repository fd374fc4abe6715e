/*
 * Robolectric tests of registration, phone-and-password login, password recovery and the agreement
 * screen, run against the Store behind Backend.server(). Each test clicks views, follows the
 * intent a screen started through next and start, and checks toasts, the popup, shared preferences
 * and Store records. Results that follow a request are awaited with Backend.waitFor, and every
 * Store access happens inside synchronized (store).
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

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.utils.MySharedPreference;

import rebateserver.Store;

/** Issue 5: register, log in with phone and password, recover a password, the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Holds the users, codes and SMS log that the tests seed and inspect; the helpers lock on it
	 * for every access.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = Backend.server().store;
	}

	@Test
	public void registersWithSmsCodeThenLogsInToTheTeachingPage() {
		// setup() takes the activity through create, start and resume, so its views can be clicked
		// at once.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_reg).performClick();
		RegisterActivity reg = start(login, RegisterActivity.class);
		String phone = freshPhone();
		type(reg, R.id.et_phone, phone);
		type(reg, R.id.et_pass, "secret123");
		reg.findViewById(R.id.btn_reg).performClick();
		assertTrue(reg.isFinishing());

		Register1Activity code = start(reg, Register1Activity.class);
		TextView getcode = code.findViewById(R.id.tv_getcode);
		// A code is requested as soon as the code screen opens, and the disabled button marks the
		// countdown.
		Backend.waitFor(() -> !getcode.isEnabled());
		assertEquals("验证码已发送至手机号：" + phone, text(code, R.id.tv_phone));
		assertTrue(getcode.getText().toString().matches("\\d+s"));
		// Moving the main looper sixty seconds forward ends the countdown, which restores the
		// resend label and enables the button again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重获验证码", getcode.getText().toString());
		assertTrue(getcode.isEnabled());
		getcode.performClick();
		// Two Register entries in the SMS log: one sent when the screen opened and this resend.
		Backend.waitFor(() -> sent(phone, "Register") == 2 && !getcode.isEnabled());

		// Uses the code the Store holds for this phone and Register, so the entry is always
		// correct.
		type(code, R.id.et_code, code(phone, "Register"));
		code.findViewById(R.id.b_next).performClick();
		Backend.waitFor(() -> popup() != null);
		View pop = popup().getContentView();
		assertEquals("注册成功！", ((TextView) pop.findViewById(R.id.tv_text)).getText().toString());
		synchronized (store) {
			assertEquals("secret123", store.userByPhone(phone).password);
		}
		pop.findViewById(R.id.b_ok).performClick();
		assertTrue(code.isFinishing());
		// Confirming the popup closes the screen and saves Regone as 1.
		assertEquals("1", pref("Regone"));

		LoginActivity again = start(code, LoginActivity.class);
		logIn(again, phone, "secret123");
		// After registering, login opens FanLiTeachActivity, while a recovered account reaches
		// MainActivity.
		assertEquals(FanLiTeachActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void logsInFromTabFiveAndFromTheInviteTabAndReturns() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_05).performClick();
		// Tapping ll_05 with no logged-in user opens login and saves index 2.
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("2", pref("index"));

		// Writing the default -1 back makes the next check prove that ll_04 saves index 2 itself.
		MySharedPreference.save("index", "-1", main);
		main.findViewById(R.id.ll_04).performClick();
		// The invite tab adds a b_ok button to the main screen's views, and tapping it leads to
		// login.
		Backend.waitFor(() -> main.findViewById(R.id.b_ok) != null);
		main.findViewById(R.id.b_ok).performClick();
		Intent toLogin = next(main);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("2", pref("index"));

		Store.User u = newUser("pass1234");
		WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertEquals("0.0.0.0", pref("ip"));
		assertFalse(wifi.isWifiEnabled());
		type(login, R.id.et_name, u.phone);
		type(login, R.id.et_pass, "wrong-pass");
		login.findViewById(R.id.tv_login).performClick();
		Backend.waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		// A refused login keeps the screen open and stores no userid, so the key still reads as
		// the default -1.
		assertEquals("-1", pref("userid"));

		logIn(login, u.phone, "pass1234");
		// Opened from a tab, a successful login only finishes back to it without starting a
		// screen, and saves the user's id, nickname and phone.
		assertNull(next(login));
		assertEquals(u.id, pref("userid"));
		assertEquals(u.nickName, pref("nickname"));
		assertEquals(u.phone, pref("userphone"));
	}

	@Test
	public void recoversThePasswordWithAResentCode() {
		Store.User u = newUser("oldpass123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_fpass).performClick();
		FindPassActivity find = start(login, FindPassActivity.class);
		type(find, R.id.et_phone, u.phone);
		find.findViewById(R.id.tv_next).performClick();

		FindPass2Activity find2 = start(find, FindPass2Activity.class);
		TextView getcode = find2.findViewById(R.id.tv_getcode);
		// As on the register screen, a code is sent when this screen opens.
		Backend.waitFor(() -> !getcode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		getcode.performClick();
		Backend.waitFor(() -> sent(u.phone, "findpwd") == 2 && !getcode.isEnabled());
		type(find2, R.id.et_code, code(u.phone, "findpwd"));
		find2.findViewById(R.id.tv_next).performClick();
		// A matching code saves the user's id before the new-password screen opens.
		Backend.waitFor(() -> u.id.equals(pref("userid")));

		ForgetPwdActivity forget = start(find2, ForgetPwdActivity.class);
		assertEquals("找回密码", text(forget, R.id.tv_title));
		type(forget, R.id.et_passward_01, "newpass123");
		type(forget, R.id.et_passward_02, "newpass123");
		forget.findViewById(R.id.bt_next).performClick();
		Backend.waitFor(forget::isFinishing);
		assertEquals("密码修改成功，请重新登录", toast());
		synchronized (store) {
			// u is the object that newUser put in store.users, so the change shows on it.
			assertEquals("newpass123", u.password);
		}

		LoginActivity again = start(forget, LoginActivity.class);
		type(again, R.id.et_name, u.phone);
		type(again, R.id.et_pass, "oldpass123");
		again.findViewById(R.id.tv_login).performClick();
		Backend.waitFor(() -> "用户名或密码错误".equals(toast()));
		logIn(again, u.phone, "newpass123");
		Intent main = next(again);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// After recovery, login goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void agreementOpensInTheProtocolScreen() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.tv_xieyi).performClick();
		Intent intent = next(reg);
		ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
		assertEquals("用户注册协议", text(page, R.id.tv_title));
		// The protocol screen loads exactly the url extra that the register screen put in the
		// intent.
		assertEquals(intent.getExtras().getString("url"),
				shadowOf((WebView) page.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
	}

	@Test
	public void registerScreenChecksAgreementPhoneAndPassword() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View btn = reg.findViewById(R.id.btn_reg);
		type(reg, R.id.et_phone, freshPhone());
		type(reg, R.id.et_pass, "secret123");
		// The agreement starts ticked: one tap on ll_select unticks it, so registering is refused,
		// and the second tap ticks it again.
		reg.findViewById(R.id.ll_select).performClick();
		btn.performClick();
		assertEquals("请阅读并同意99返注册协议", toast());
		reg.findViewById(R.id.ll_select).performClick();

		type(reg, R.id.et_phone, "");
		btn.performClick();
		assertEquals("请输入手机号", toast());
		type(reg, R.id.et_phone, freshPhone());
		// Passwords of 7 and 26 characters are both refused, while the nine-character secret123 is
		// accepted in the other tests.
		String[][] cases = { { "", "请输入密码" }, { "1234567", "请输入有效密码" },
				{ "12345678901234567890123456", "请输入有效密码" } };
		for (String[] c : cases) {
			type(reg, R.id.et_pass, c[0]);
			btn.performClick();
			assertEquals(c[1], toast());
		}
		// None of the failed checks started another screen or closed this one.
		assertNull(next(reg));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void refusesARegisteredPhoneAndCodesThatDoNotMatch() {
		Store.User u = newUser("oldpass123");
		Register1Activity taken = register1(u.phone);
		Backend.waitFor(() -> "该手机号已注册".equals(toast()));
		// A registered phone gets a toast and no countdown, so the code button stays enabled.
		assertTrue(((TextView) taken.findViewById(R.id.tv_getcode)).isEnabled());

		String phone = freshPhone();
		WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		Register1Activity code = register1(phone);
		assertFalse(wifi.isWifiEnabled());
		Backend.waitFor(() -> code(phone, "Register") != null);
		// Types whichever of 000000 and 111111 differs from the real code, so the entry is always
		// wrong.
		type(code, R.id.et_code, "000000".equals(code(phone, "Register")) ? "111111" : "000000");
		code.findViewById(R.id.b_next).performClick();
		Backend.waitFor(() -> "验证码错误或已过期".equals(toast()));
		assertNull(popup());
		synchronized (store) {
			// The failed check shows no popup and creates no user for the phone.
			assertNull(store.userByPhone(phone));
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPass2Activity.class);
		intent.putExtra("phone", u.phone).putExtra("type", "1");
		FindPass2Activity find2 = Robolectric.buildActivity(FindPass2Activity.class, intent).setup().get();
		Backend.waitFor(() -> code(u.phone, "findpwd") != null);
		// Next is tapped with the code field empty, and the screen refuses it with the same toast.
		find2.findViewById(R.id.tv_next).performClick();
		Backend.waitFor(() -> "验证码错误或已过期".equals(toast()));
		assertNull(next(find2));
	}

	// ---- helpers

	private Register1Activity register1(String phone) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Register1Activity.class);
		intent.putExtra("phone", phone).putExtra("pass", "secret123");
		return Robolectric.buildActivity(Register1Activity.class, intent).setup().get();
	}

	/** Types the phone and password, taps tv_login and waits until the screen has left. */
	static void logIn(LoginActivity login, String name, String password) {
		type(login, R.id.et_name, name);
		type(login, R.id.et_pass, password);
		login.findViewById(R.id.tv_login).performClick();
		Backend.waitFor(login::isFinishing);
	}

	private String freshPhone() {
		// Puts 139 before the next Store id padded to eight digits: id 42 gives 13900000042. The
		// id must parse as an int.
		return String.format("139%08d", Integer.parseInt(store.nextId()));
	}

	private Store.User newUser(String password) {
		synchronized (store) {
			Store.User u = new Store.User();
			u.id = store.nextId();
			u.phone = u.account = freshPhone();
			u.password = password;
			u.nickName = "用户" + u.id;
			store.users.put(u.id, u);
			return u;
		}
	}

	private int sent(String phone, String fun) {
		synchronized (store) {
			// Counts log entries that begin with the phone, the purpose and a space, as in
			// "13900000042 Register "; the trailing space stops a longer purpose name from
			// matching.
			return (int) store.smsLog.stream().filter(s -> s.startsWith(phone + " " + fun + " ")).count();
		}
	}

	private String code(String phone, String fun) {
		synchronized (store) {
			// Null until a code has been issued, so the tests wait for a non-null code before
			// typing it.
			return store.code(phone, fun);
		}
	}

	/** The activity the screen started last, built the way Android would start it. */
	private static <T extends Activity> T start(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the started intent passes its extras to the new activity's onCreate.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call gives the next one,
		// and null when none is left.
		return shadowOf(from).getNextStartedActivity();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String pref(String key) {
		// A missing key reads as -1, so -1 means unset, as the userid check after a refused login
		// asserts.
		return MySharedPreference.get(key, "-1", RuntimeEnvironment.getApplication());
	}
}
