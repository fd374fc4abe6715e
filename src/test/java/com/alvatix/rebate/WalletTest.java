/*
 * Exercises the 集分宝 wallet screens under Robolectric against Backend's server store:
 * JiFenBaoActivity's balance with day and month totals, JFBRecordActivity's ledger by tab and
 * page, binding an Alipay account with an SMS code in BindAlipayActivity, and TiXianActivity's
 * withdrawal. setUp takes the store and Backend.user; tests set the user's jfb, records and Alipay
 * fields under the store lock, through record and bindAlipay, then drive the screens and read the
 * store back. SMS codes are read with store.code for the user's phone and a purpose, so the code
 * step runs without a device. next, toast, popup and row are shared helpers from OrdersTest and
 * Backend.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.popup;
import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.Backend.text;
import static com.alvatix.rebate.Backend.row;
import static com.alvatix.rebate.OrdersTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvatix.rebate.five.BindAlipayActivity;
import com.alvatix.rebate.five.BindPhoneActivity;
import com.alvatix.rebate.five.JFBRecordActivity;
import com.alvatix.rebate.five.JiFenBaoActivity;
import com.alvatix.rebate.five.TiXianActivity;
import com.alvatix.rebate.five.WithdrawalsActivity;
import com.alvatix.rebate.utils.MySharedPreference;

import rebateserver.Store;

/** The 集分宝 wallet: balance and ledger, binding Alipay, withdrawing with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private Store store;
	private Store.User user;
	/**
	 * The application context, used for the prefs and the Wi-Fi service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		store = Backend.server().store;
		user = Backend.user();
	}

	@Test
	public void walletShowsBalanceAndTheLedgerByDirectionAndPage() {
		// The current time, so the twelve records below fall in today and this month.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		synchronized (store) {
			user.jfb = 1250;
			record(1, 50, "订单返利", "2016-05-20 11:22:33");
			record(2, 200, "提现", "2016-05-21 09:00:00");
			for (int i = 0; i < 12; i++) {
				record(1, 100, "订单返利", now);
			}
		}
		JiFenBaoActivity wallet = Robolectric.buildActivity(JiFenBaoActivity.class).setup().get();
		Backend.waitFor(() -> "1250集分宝".equals(text(wallet, R.id.tv_jifenbao)));
		// 12.50 yuan is 1250 divided by 100.
		assertEquals("价值：约12.50元", text(wallet, R.id.tv_value));
		// Today's and this month's income are 12 × 100 = 1200; no pay falls in either, hence -0.
		assertEquals("+1200", text(wallet, R.id.tv_todayprofit));
		assertEquals("-0", text(wallet, R.id.tv_todaypay));
		assertEquals("+1200", text(wallet, R.id.tv_monthprofit));
		assertEquals("-0", text(wallet, R.id.tv_monthpay));
		// 1250 equals both the balance and the income sum 50 + 12 × 100.
		assertEquals("您已累计获得返利1250集分宝", text(wallet, R.id.tv_accumlate));

		wallet.findViewById(R.id.tv_detail).performClick();
		JFBRecordActivity records = Robolectric.buildActivity(JFBRecordActivity.class, next()).setup().get();
		ListView list = records.findViewById(R.id.lv_recoder);
		// First page: ten of the thirteen income records.
		Backend.waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("+100", text(row(list, 0), R.id.tv_affect));
		// a page the server refuses is asked for again on the next pull-up
		MySharedPreference.save("userid", "0", app);
		// With userid "0" the server answers with the login error and no rows are added.
		OrdersTest.pullUp(records.findViewById(R.id.mPullToRefreshView));
		Backend.waitFor(() -> "请先登录".equals(toast()));
		MySharedPreference.save("userid", user.id, app);
		// With the id restored the same page loads, adding the three remaining income records for
		// 13.
		OrdersTest.pullUp(records.findViewById(R.id.mPullToRefreshView));
		Backend.waitFor(() -> list.getAdapter().getCount() == 13);
		records.findViewById(R.id.b_pay).performClick();
		// The pay tab lists only the 200 withdrawal.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("-200", text(row(list, 0), R.id.tv_affect));
		assertEquals("提现", text(row(list, 0), R.id.tv_desc));
	}

	@Test
	public void withdrawAsksForAPhoneThenForAlipay() {
		// The text "null" counts as no phone, so the withdraw press shows the phone popup.
		MySharedPreference.save("userphone", "null", app);
		JiFenBaoActivity wallet = Robolectric.buildActivity(JiFenBaoActivity.class).setup().get();
		wallet.findViewById(R.id.b_withdraw).performClick();
		PopupWindow phone = popup();
		assertEquals("请先绑定手机", text(phone.getContentView(), R.id.tv_title));
		phone.getContentView().findViewById(R.id.b_know).performClick();
		assertEquals(BindPhoneActivity.class.getName(), next().getComponent().getClassName());

		MySharedPreference.save("userphone", user.phone, app);
		wallet.findViewById(R.id.b_withdraw).performClick();
		// The new popup must differ from the phone one, which stays the latest until another
		// opens.
		Backend.waitFor(() -> popup() != phone && popup().isShowing());
		assertEquals("请先绑定支付宝", text(popup().getContentView(), R.id.tv_title));
		popup().getContentView().findViewById(R.id.b_know).performClick();
		assertEquals(BindAlipayActivity.class.getName(), next().getComponent().getClassName());

		// with no Alipay account bound the account and withdrawal screens show no name
		WithdrawalsActivity account = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
		// Reads the name field only once dialog_02 has closed.
		Backend.waitFor(() -> !account.dialog_02.isShowing());
		assertEquals("", text(account, R.id.et_name));
		account.findViewById(R.id.bt_submit).performClick();
		TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class, next()).setup().get();
		// Account and name are both empty around the 支付宝 label; once bound it reads *三丰/支付宝/zfb
		// plus the phone.
		assertEquals("/支付宝/", text(withdraw, R.id.tv_accout));
	}

	@Test
	public void bindAlipayWithAnSmsCodeThenWithdrawalsShowsTheAccount() {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		// Wi-Fi is off before the screen opens; the check after shows BindAlipayActivity leaves it
		// off.
		wifi.setWifiEnabled(false);
		BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
		assertFalse(wifi.isWifiEnabled());
		assertEquals("验证码已发送至您的手机：" + user.phone, text(bind, R.id.tv_statement));
		bind.findViewById(R.id.tv_getcode).performClick();
		// A disabled get-code view means the request went out, so the server holds a BindZfb code.
		Backend.waitFor(() -> !bind.findViewById(R.id.tv_getcode).isEnabled());
		((EditText) bind.findViewById(R.id.et_men)).setText("zfb" + user.phone);
		((EditText) bind.findViewById(R.id.et_name)).setText("张三丰");
		((EditText) bind.findViewById(R.id.et_code)).setText(code("BindZfb"));
		bind.findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> popup() != null && popup().isShowing());
		assertEquals("设置成功！", text(popup().getContentView(), R.id.tv_content));
		synchronized (store) {
			assertEquals("zfb" + user.phone, user.zfbAccount);
			assertEquals("张三丰", user.zfbName);
		}

		popup().getContentView().findViewById(R.id.b_ok).performClick();
		WithdrawalsActivity account = Robolectric.buildActivity(WithdrawalsActivity.class, next()).setup().get();
		Backend.waitFor(() -> ("zfb" + user.phone).equals(text(account, R.id.et_men)));
		// The name is masked: 张三丰 shows as *三丰.
		assertEquals("*三丰", text(account, R.id.et_name));
		account.findViewById(R.id.b_edit).performClick();
		assertEquals(BindAlipayActivity.class.getName(), next().getComponent().getClassName());
		account.findViewById(R.id.bt_submit).performClick();
		Intent withdraw = next();
		assertEquals(TiXianActivity.class.getName(), withdraw.getComponent().getClassName());
		assertEquals("张三丰", withdraw.getStringExtra("ZfbName"));
		// The intent carries the full, unmasked name and the balance as text.
		assertEquals("0", withdraw.getStringExtra("MyJfb"));
	}

	@Test
	public void withdrawWithAnSmsCodeLowersTheBalanceAndShowsInTheLedger() {
		bindAlipay(1000);
		JiFenBaoActivity wallet = Robolectric.buildActivity(JiFenBaoActivity.class).setup().get();
		Backend.waitFor(() -> "1000集分宝".equals(text(wallet, R.id.tv_jifenbao)));
		wallet.findViewById(R.id.b_withdraw).performClick();
		// A one-element array lets the lambda keep the intent next() returned while it polls.
		Intent[] started = new Intent[1];
		Backend.waitFor(() -> (started[0] = next()) != null);
		TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class, started[0]).setup().get();
		assertEquals("1000", text(withdraw, R.id.tv_jifenbao));
		assertEquals("*三丰/支付宝/zfb" + user.phone, text(withdraw, R.id.tv_accout));
		// 1000 / 100 = 10.00 yuan.
		assertEquals("价值：约10.00元", text(withdraw, R.id.tv_value));

		withdraw(withdraw, "300", null);
		Backend.waitFor(() -> "提现申请成功".equals(toast()));
		PopupWindow done = popup();
		assertTrue(done.isShowing());
		synchronized (store) {
			// 1000 − 300 = 700 on the server.
			assertEquals(700, user.jfb);
			assertEquals("提现", user.jfbRecords.get(0).operType);
		}
		done.getContentView().findViewById(R.id.b_know).performClick();
		// Pressing b_know after success closes the withdrawal screen.
		assertTrue(withdraw.isFinishing());

		JiFenBaoActivity again = Robolectric.buildActivity(JiFenBaoActivity.class).setup().get();
		Backend.waitFor(() -> "700集分宝".equals(text(again, R.id.tv_jifenbao)));
		// Today's pay now shows the 300 withdrawal.
		assertEquals("-300", text(again, R.id.tv_todaypay));
		JFBRecordActivity records = Robolectric.buildActivity(JFBRecordActivity.class).setup().get();
		records.findViewById(R.id.b_pay).performClick();
		ListView list = records.findViewById(R.id.lv_recoder);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("-300", text(row(list, 0), R.id.tv_affect));
		// The ledger text names the bound Alipay account.
		assertEquals("提现到支付宝 zfb" + user.phone, text(row(list, 0), R.id.tv_desc));
	}

	@Test
	public void withdrawRefusedOverTheBalanceOrWithAWrongCode() {
		bindAlipay(100);
		// Opens the withdrawal screen directly, with the balance, its value and the bound account
		// as extras.
		Intent intent = new Intent(app, TiXianActivity.class).putExtra("MyJfb", "100").putExtra("MyJfbToRMB", "1.00")
				.putExtra("ZfbAccount", user.zfbAccount).putExtra("ZfbName", user.zfbName);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
		assertFalse(wifi.isWifiEnabled());

		// 500 is over the 100 balance; the returned code is the one sent.
		String code = withdraw(withdraw, "500", null);
		Backend.waitFor(() -> "集分宝余额不足".equals(toast()));
		// The code button is still disabled, so no new code is sent; the code typed differs from
		// the sent one, so the server rejects it.
		withdraw(withdraw, "50", code.equals("000000") ? "111111" : "000000");
		Backend.waitFor(() -> "验证码错误或已过期".equals(toast()));
		// Neither refusal opened the success popup, and balance and ledger are unchanged.
		assertNull(popup());
		synchronized (store) {
			assertEquals(100, user.jfb);
			assertTrue(user.jfbRecords.isEmpty());
		}
	}

	// ------------------------------------------------------------------ helpers

	private void record(int type, int amount, String operType, String date) {
		// The ledger text and the operation type get the same string.
		Store.JfbRecord r = new Store.JfbRecord();
		r.type = type;
		r.amount = amount;
		r.desc = operType;
		r.operType = operType;
		r.dateStr = date;
		user.jfbRecords.add(r);
	}

	/**
	 * Writes the bound account straight into the store, without the SMS binding flow.
	 */
	private void bindAlipay(int jfb) {
		synchronized (store) {
			user.jfb = jfb;
			user.zfbAccount = "zfb" + user.phone;
			user.zfbName = "张三丰";
		}
	}

	/** The code the server sent to the user's phone for that purpose (the SMS). */
	private String code(String fun) {
		synchronized (store) {
			// fun names the code's purpose, such as BindZfb or withdrawapply.
			return store.code(user.phone, fun);
		}
	}

	/** Asks for a code (once per screen), types the amount and the code (the sent one unless given) and submits. */
	private String withdraw(TiXianActivity screen, String amount, String code) {
		// The code is requested only while the button is enabled; while it is disabled a second
		// call on the same screen reuses the code already sent.
		if (screen.findViewById(R.id.b_code).isEnabled()) {
			screen.findViewById(R.id.b_code).performClick();
			Backend.waitFor(() -> !screen.findViewById(R.id.b_code).isEnabled());
		}
		// Read after the request, so it is the code for this withdrawal.
		String sent = code("withdrawapply");
		((EditText) screen.findViewById(R.id.et_fee)).setText(amount);
		((EditText) screen.findViewById(R.id.et_code)).setText(code == null ? sent : code);
		screen.findViewById(R.id.b_ok).performClick();
		// Returned so a caller can pick a different, wrong code.
		return sent;
	}
}
