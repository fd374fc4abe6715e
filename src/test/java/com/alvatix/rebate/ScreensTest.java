package com.alvatix.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.five.AccountSettingsActivity;
import com.alvatix.rebate.five.AddressManagementActivity;
import com.alvatix.rebate.five.EditPassActivity;
import com.alvatix.rebate.five.EditPhoneActivity;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.two.ProductDetailsActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.wxapi.WXEntryActivity;

import rebateserver.Store;

/** The screens the first commit lacks: tab 2, product details, tutorial, account settings, addresses, WeChat answer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Store store;

	@Before
	public void setUp() {
		store = Backend.server().store;
	}

	private List<String> titles(String site, String category) {
		List<String> out = new ArrayList<>();
		synchronized (store) {
			for (Map<String, String> g : store.goods) {
				if (site.equals(g.get("SitePlace")) && category.equals(g.get("Category"))) {
					out.add(g.get("Title"));
				}
			}
		}
		return out;
	}

	private static List<String> shownTitles(GridView grid) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		}
		return out;
	}

	@Test
	public void tabTwoShowsTheCategoryPickedInThePopupAndOpensDetails() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_02).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.gv_baoyou) != null);
		GridView grid = main.findViewById(R.id.gv_baoyou);
		TextView category = main.findViewById(R.id.tv_category);
		List<String> first = titles("1", "1");
		Backend.waitFor(() -> "女装".equals(category.getText().toString()) && grid.getChildCount() == first.size());
		assertEquals(first, shownTitles(grid));

		main.findViewById(R.id.ll_switch).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		GridView categories = pw.getContentView().findViewById(R.id.gv_catagory);
		Backend.waitFor(() -> categories.getChildCount() > 1);
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		assertTrue(!pw.isShowing());

		List<String> second = titles("1", "2");
		Backend.waitFor(() -> "男装".equals(category.getText().toString()) && shownTitles(grid).equals(second));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		String id;
		synchronized (store) {
			id = store.goods.stream().filter(g -> g.get("Title").equals(second.get(0))).findFirst().get().get("AuctionId");
		}
		assertEquals(id, details.getStringExtra("id"));
		assertEquals(AppConfig.URL + "item/" + id, details.getStringExtra("url"));
	}

	@Test
	public void detailsShowAUrlInTheWebView() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
		intent.putExtra("url", AppConfig.URL + "item/52000001");
		intent.putExtra("id", "52000001");
		ProductDetailsActivity a = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
		assertEquals(AppConfig.URL + "item/52000001", shadowOf((WebView) a.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailsWithoutUrlHandTheIdToTheItemService() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
		intent.putExtra("url", "");
		intent.putExtra("id", "52000001");
		ProductDetailsActivity a = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString(), view.getDataString().startsWith(AppConfig.URL + "item/52000001"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void tutorialShowsItsPictureAndGoesBack() {
		FanLiTeachActivity a = Robolectric.buildActivity(FanLiTeachActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_teach).getVisibility());
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountSettingsLeadToPasswordAndPhone() {
		AccountSettingsActivity a = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
		a.findViewById(R.id.rl_editpass).performClick();
		assertEquals(EditPassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.rl_editphone).performClick();
		assertEquals(EditPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addressesListTheUsersAddressesWithTheDefaultMarked() {
		Store.User user = new Store.User();
		synchronized (store) {
			user.id = store.nextId();
			user.account = "addr" + user.id;
			Store.Address home = new Store.Address();
			home.id = store.nextId();
			home.receiverName = "张三";
			home.phone = "13800000001";
			home.addressDetail = "北京市海淀区一号";
			home.isDefault = "1";
			Store.Address work = new Store.Address();
			work.id = store.nextId();
			work.receiverName = "李四";
			work.phone = "13800000002";
			work.addressDetail = "上海市浦东新区二号";
			user.addresses.add(home);
			user.addresses.add(work);
			store.users.put(user.id, user);
		}
		MySharedPreference.save("userid", user.id, RuntimeEnvironment.getApplication());
		AddressManagementActivity a = Robolectric.buildActivity(AddressManagementActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_address);
		Backend.waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("张三   13800000001", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("北京市海淀区一号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_default).getVisibility());
		assertEquals("李四   13800000002", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.iv_default).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_noaddress).getVisibility());
	}

	@Test
	public void weChatAnswerReachesLoginWithTheUsersBundle() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_wx).performClick();
		Intent answer = shadowOf(login).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		Intent back = shadowOf(entry).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(!"normal".equals(back.getStringExtra("from_way")));
		assertEquals("wx_standin_0001", back.getStringExtra("openid"));
		assertEquals("微信用户", back.getStringExtra("nickname"));
		assertTrue(back.getStringExtra("headimgurl").startsWith(AppConfig.URL));
		assertEquals("wx_union_standin_0001", back.getStringExtra("unionid"));
		assertEquals("1", back.getStringExtra("sex"));
		assertTrue(entry.isFinishing());
	}
}
