/*
 * Robolectric tests of the profile and account-settings screens: the avatar upload, phone binding,
 * the address list, and password and phone changes. Each test drives the screens against the
 * Backend store and checks both widgets and store fields, reading the store under its lock. setUp
 * gives the user a known password and saves "null" for the email and logo preferences; tearDown
 * destroys the ImageLoader singleton if a screen set it up. settingsRow and start lead from
 * AccountSettingsActivity to a row's screen, waitCode waits until the store holds a code for a
 * phone and a purpose, and bindPhone runs a whole bind flow.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.rebate.five.AccountSettingsActivity;
import com.alvatix.rebate.five.AddressManagementActivity;
import com.alvatix.rebate.five.BindPhoneActivity;
import com.alvatix.rebate.five.EditPassActivity;
import com.alvatix.rebate.five.EditPhoneActivity;
import com.alvatix.rebate.five.PerInforActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebateserver.Store;

/** Tab 5 profile and account settings: avatar, phone, addresses, password and phone changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Store store;
	private Store.User user;
	/**
	 * The application context, used for the preferences.
	 */
	private Context ctx;

	@Before
	public void setUp() {
		store = Backend.server().store;
		ctx = RuntimeEnvironment.getApplication();
		user = Backend.user();
		synchronized (store) {
			// A known starting password, so the change and refusal tests can type "oldpass123".
			user.password = "oldpass123";
		}
		// The string "null" makes the email show as unbound, as the first test checks.
		MySharedPreference.save("useremail", "null", ctx);
		MySharedPreference.save("userlogo", "null", ctx);
	}

	@After
	public void tearDown() {
		// Destroys the image loader only if a screen initialised it, so the next test starts
		// without it.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@Test
	public void profileShowsPrefsAndTheCroppedPhotoBecomesTheAvatar() {
		PerInforActivity a = Robolectric.buildActivity(PerInforActivity.class).setup().get();
		assertEquals(user.account, text(a, R.id.tv_name));
		assertEquals("暂未绑定邮箱", text(a, R.id.tv_email));
		assertEquals(user.phone, text(a, R.id.tv_phone));
		// iv_you stays hidden when a phone is present.
		assertEquals(View.GONE, a.findViewById(R.id.iv_you).getVisibility());

		a.findViewById(R.id.rl_touxiang).performClick();
		// The avatar row opens a dialog; the test clicks its camera option.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_camera).performClick();
		ShadowActivity sa = shadowOf(a);
		Intent camera = sa.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries an empty intent, and the screen answers it by asking for a
		// crop.
		sa.receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 200 by 200 solid red bitmap, returned as the crop's "data" extra, is what the screen
		// uploads.
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		Backend.waitFor(() -> avatar() != null);
		String url = MySharedPreference.get("userlogo", "-1", ctx);
		assertEquals(url, avatar());
		// The URL is the rebate.server system property, then "upload/", then the user id and a
		// dash.
		assertTrue(url.startsWith(System.getProperty("rebate.server") + "upload/" + user.id + "-"));
		synchronized (store) {
			// The URL's last path segment is the key in store.uploads. The first two bytes, read
			// big-endian, must be 0xFFD8, the JPEG start marker.
			byte[] jpeg = store.uploads.get(url.substring(url.lastIndexOf('/') + 1));
			assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
		}
		ImageView iv = a.findViewById(R.id.iv_touxiang);
		// The pixel at (10,10) is checked against the thresholds in isRed rather than exact red.
		Backend.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(10, 10)));
	}

	@Test
	public void phoneStoredAsNullOrMinusOneIsMissingAndGetsBound() {
		synchronized (store) {
			// With no phone in the store either, only the preference decides what the screen
			// shows.
			user.phone = null;
		}
		// "null" is tried first and only checks the bind intent; "-1" then completes a binding, so
		// the first pass still sees no phone.
		for (String none : new String[] { "null", "-1" }) {
			MySharedPreference.save("userphone", none, ctx);
			ActivityController<PerInforActivity> c = Robolectric.buildActivity(PerInforActivity.class).setup();
			PerInforActivity a = c.get();
			assertEquals("暂未绑定手机号", text(a, R.id.tv_phone));
			assertEquals(View.VISIBLE, a.findViewById(R.id.iv_you).getVisibility());
			a.findViewById(R.id.rl_phone).performClick();
			Intent bind = shadowOf(a).getNextStartedActivity();
			assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
			assertEquals("2", bind.getStringExtra("type"));
			if (none.equals("-1")) {
				String phone = bindPhone(bind);
				// Pausing and resuming makes the screen read the new phone again.
				c.pause().resume();
				assertEquals(phone, text(a, R.id.tv_phone));
				assertEquals(View.GONE, a.findViewById(R.id.iv_you).getVisibility());
			}
		}
	}

	@Test
	public void addressesListedWithTheDefaultMarked() {
		synchronized (store) {
			user.addresses.add(address("张三", "北京市海淀区中关村大街1号", "0"));
			// Only the second address is the default, with isDefault "1".
			user.addresses.add(address("李四", "上海市浦东新区世纪大道2号", "1"));
		}
		PerInforActivity a = Robolectric.buildActivity(PerInforActivity.class).setup().get();
		a.findViewById(R.id.rl_address).performClick();
		AddressManagementActivity m = start(shadowOf(a).getNextStartedActivity(), AddressManagementActivity.class);
		ListView lv = m.findViewById(R.id.lv_address);
		Backend.waitFor(() -> lv.getAdapter().getCount() == 2);
		// Each row view is built fresh because convertView is null.
		View first = lv.getAdapter().getView(0, null, lv), second = lv.getAdapter().getView(1, null, lv);
		// The name and the phone are joined by three spaces.
		assertEquals("张三   13800001111", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("北京市海淀区中关村大街1号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.iv_default).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_default).getVisibility());
	}

	@Test
	public void changedPasswordThenLogsInAgain() {
		EditPassActivity e = start(settingsRow(R.id.rl_editpass), EditPassActivity.class);
		// The forgot-password link tv_more is shown.
		assertEquals(View.VISIBLE, e.findViewById(R.id.tv_more).getVisibility());
		typePasswords(e, "oldpass123", "newpass456");
		e.findViewById(R.id.next).performClick();
		// The popup appears once the server has accepted the change, so the password is checked
		// before the popup is confirmed.
		Backend.waitFor(() -> popup() != null && popup().isShowing());
		assertEquals("newpass456", password());
		// Confirming logs the user out: userid becomes "-1", the screen finishes, and login starts
		// with FLAG_ACTIVITY_CLEAR_TOP.
		popup().getContentView().findViewById(R.id.b_ok).performClick();
		assertEquals("-1", MySharedPreference.get("userid", "", ctx));
		assertTrue(e.isFinishing());
		Intent i = shadowOf(e).getNextStartedActivity();
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		LoginActivity login = start(i, LoginActivity.class);
		((TextView) login.findViewById(R.id.et_name)).setText(user.account);
		((TextView) login.findViewById(R.id.et_pass)).setText("newpass456");
		login.findViewById(R.id.tv_login).performClick();
		// Logging in with the new password stores the user's id again.
		Backend.waitFor(() -> user.id.equals(MySharedPreference.get("userid", "", ctx)));
	}

	@Test
	public void forgotPasswordLinkVerifiesTheBoundPhone() {
		EditPassActivity e = start(settingsRow(R.id.rl_editpass), EditPassActivity.class);
		e.findViewById(R.id.tv_more).performClick();
		Intent i = shadowOf(e).getNextStartedActivity();
		// The link passes the bound phone and type "2".
		assertEquals(user.phone, i.getStringExtra("phone"));
		assertEquals("2", i.getStringExtra("type"));
		FindPass2Activity f = start(i, FindPass2Activity.class);
		// The code is read from the store under the purpose name "ModifyPwdByPhone".
		String code = waitCode(user.phone, "ModifyPwdByPhone");
		((TextView) f.findViewById(R.id.et_code)).setText(code);
		f.findViewById(R.id.tv_next).performClick();
		// peekNextStartedActivity leaves the intent queued, so the get that follows still returns
		// it.
		Backend.waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
		assertEquals(ForgetPwdActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneChangedWithCodesToTheOldAndTheNewPhone() {
		String old = user.phone;
		EditPhoneActivity e = start(settingsRow(R.id.rl_editphone), EditPhoneActivity.class);
		// The code goes to the old phone first, under "ModifyPhone".
		assertEquals("验证码已发送至原手机号：" + old, text(e, R.id.tv_phone));
		((TextView) e.findViewById(R.id.et_code)).setText(waitCode(old, "ModifyPhone"));
		e.findViewById(R.id.b_ok).performClick();
		Backend.waitFor(e::isFinishing);
		// The finished screen's next intent is the bind flow for the new phone.
		String phone = bindPhone(shadowOf(e).getNextStartedActivity());
		synchronized (store) {
			// After the bind, the old phone no longer resolves to a user.
			assertNull(store.userByPhone(old));
		}
		assertEquals(phone, MySharedPreference.get("userphone", "", ctx));
	}

	@Test
	public void wrongOldPasswordAndWrongCodesAreRefused() {
		EditPassActivity e = start(settingsRow(R.id.rl_editpass), EditPassActivity.class);
		typePasswords(e, "wrongpass1", "newpass456");
		e.findViewById(R.id.next).performClick();
		// A wrong old password only toasts: no popup appears and the password stays unchanged.
		Backend.waitFor(() -> "原密码错误".equals(toast()));
		assertNull(popup());
		assertEquals("oldpass123", password());

		EditPhoneActivity p = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
		String right = waitCode(user.phone, "ModifyPhone");
		((TextView) p.findViewById(R.id.et_code)).setText(right.equals("000000") ? "111111" : "000000");
		// The toast is cleared so that the wait below can only match a new toast.
		ShadowToast.reset();
		p.findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> "验证码错误或已过期".equals(toast()));
		assertFalse(p.isFinishing());
		assertNull(shadowOf(p).getNextStartedActivity());

		BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		((TextView) b.findViewById(R.id.et_phone)).setText("1370000" + user.id);
		((TextView) b.findViewById(R.id.et_code)).setText("123");
		ShadowToast.reset();
		b.findViewById(R.id.b_ok).performClick();
		Backend.waitFor(() -> "验证码错误或已过期".equals(toast()));
		assertFalse(b.isFinishing());
		synchronized (store) {
			assertEquals("1390000" + user.id, user.phone);
		}
	}

	// ---- helpers

	/** BindPhoneActivity from its intent: a code to a new phone, then BindPhone. Returns the phone. */
	private String bindPhone(Intent intent) {
		BindPhoneActivity b = start(intent, BindPhoneActivity.class);
		// The new phone is "1380000" plus the user id, so it differs from the seeded phone.
		String phone = "1380000" + user.id;
		((TextView) b.findViewById(R.id.et_phone)).setText(phone);
		TextView getcode = b.findViewById(R.id.tv_getcode);
		getcode.performClick();
		String code = waitCode(phone, "BindPhone");
		// After the request the code button is disabled and shows a countdown of digits followed
		// by "s".
		Backend.waitFor(() -> !getcode.isEnabled());
		assertTrue(getcode.getText().toString().matches("\\d+s"));
		((TextView) b.findViewById(R.id.et_code)).setText(code);
		b.findViewById(R.id.b_ok).performClick();
		// The bind counts as done once the screen finishes; both the preference and the store then
		// hold the new phone.
		Backend.waitFor(b::isFinishing);
		assertEquals(phone, MySharedPreference.get("userphone", "", ctx));
		synchronized (store) {
			assertEquals(phone, user.phone);
		}
		return phone;
	}

	/** AccountSettingsActivity as Fragment_05 starts it, then the intent one of its rows starts. */
	private Intent settingsRow(int row) {
		// The activity is built without an intent, then the row's click intent is returned.
		AccountSettingsActivity s = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
		s.findViewById(row).performClick();
		return shadowOf(s).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Intent intent, Class<T> type) {
		// Fails unless the intent targets the expected class, then builds that activity from the
		// intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The new password is typed into both of the last two fields.
	 */
	private static void typePasswords(Activity e, String old, String now) {
		((TextView) e.findViewById(R.id.et_passward_01)).setText(old);
		((TextView) e.findViewById(R.id.et_passward_02)).setText(now);
		((TextView) e.findViewById(R.id.et_passward_03)).setText(now);
	}

	private String waitCode(String phone, String fun) {
		// store.code returns null until a code has been sent for that phone and purpose.
		Backend.waitFor(() -> store.code(phone, fun) != null);
		return store.code(phone, fun);
	}

	private String avatar() {
		// Read under the store's lock, like the other store checks.
		synchronized (store) {
			return user.avatar;
		}
	}

	private String password() {
		synchronized (store) {
			return user.password;
		}
	}

	/**
	 * Builds the address without taking the lock, so it is only called from inside a synchronized
	 * (store) block.
	 */
	private Store.Address address(String name, String detail, String isDefault) {
		Store.Address x = new Store.Address();
		x.id = store.nextId();
		x.receiverName = name;
		x.phone = "13800001111";
		x.addressDetail = detail;
		x.isDefault = isDefault;
		return x;
	}

	/**
	 * Thresholds of 200 and 60 accept near-red pixels.
	 */
	private static boolean isRed(int pixel) {
		return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
	}
}
