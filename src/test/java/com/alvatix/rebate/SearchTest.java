/*
 * Robolectric tests of search. They cover SearchActivity's hot words and per-user history, the
 * hot-search tab in MainActivity, and SearchResultActivity's paging, sorting, filtering,
 * grid-to-list toggle and item opening. Results are checked against the Backend store's products,
 * searchLog and hot words. TypingKeyboard makes InputMethodManager.isActive return true, and is
 * applied through @Config only to the test that presses Enter. The helpers start the results
 * screen with a Keyword extra, read the shown ProductBean items from the grid adapter, and take
 * the Keyword extra of the next intent the screen started.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.Backend.text;
import static com.alvatix.rebate.Backend.pull;
import static com.alvatix.rebate.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import com.alvatix.rebate.Bean.ProductBean;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.three.SearchResultActivity;
import com.alvatix.rebate.two.ProductDetailsActivity;
import com.alvatix.rebate.two.SearchActivity;

import rebateserver.Store;

/** SearchActivity, the hot-search tab (Fragment_03) and SearchResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The server's store, used for the products, the search log and the codes.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = Backend.server().store;
	}

	/** The soft keyboard the user types with is active (Robolectric's never is). */
	@Implements(InputMethodManager.class)
	public static class TypingKeyboard extends ShadowInputMethodManager {
		@Implementation
		@Override
		protected boolean isActive() {
			// Reports the keyboard as active, so the Enter handling goes ahead.
			return true;
		}
	}

	@Test
	@Config(shadows = TypingKeyboard.class)
	public void searchShowsHotWordsAndTheUsersHistoryWhichDeleteEmpties() {
		// The user id is the key of this user's entries in store.searchLog.
		String userid = Backend.user().id;

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView hot = search.findViewById(R.id.mgv_hotsearch);
		ListView history = search.findViewById(R.id.mlv_history);
		// Both adapters are set only after the screen has loaded, so the test waits for them
		// first.
		waitFor(() -> hot.getAdapter() != null && history.getAdapter() != null);
		assertEquals(7, hot.getAdapter().getCount());
		assertEquals(0, history.getAdapter().getCount());
		search.findViewById(R.id.ll_delete).performClick();
		// With no history, delete only toasts.
		assertEquals("暂无历史记录", toast());

		// Passes no view; the handler works from the position alone, here the second hot word.
		hot.performItemClick(null, 1, 1);
		assertEquals("手机壳", keyword(search));
		EditText box = search.findViewById(R.id.et_search);
		box.setText("面膜");
		// Enter is sent to the box as a down event and then an up event.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent toResults = shadowOf(search).getNextStartedActivity();
		assertEquals("面膜", toResults.getStringExtra("Keyword"));
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
		waitFor(() -> products(results).size() == 3);
		synchronized (store) {
			// The search is logged under this user as a one-entry list.
			assertEquals(List.of("面膜"), store.searchLog.get(userid));
		}

		// A new SearchActivity shows the logged term; delete then empties both the list and the
		// store entry, and getOrDefault covers a removed key.
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView shown = search.findViewById(R.id.mlv_history);
		waitFor(() -> shown.getAdapter() != null);
		assertEquals("面膜", text(shown.getAdapter().getView(0, null, shown), R.id.tv_content));
		search.findViewById(R.id.ll_delete).performClick();
		waitFor(() -> shown.getAdapter().getCount() == 0);
		synchronized (store) {
			assertTrue(store.searchLog.getOrDefault(userid, List.of()).isEmpty());
		}
	}

	@Test
	public void hotTabOpensResultsForAHotWordOrTheTypedTextAndTheTutorial() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_03).performClick();
		// The tab's fragment view appears later, so the test waits until the grid exists.
		waitFor(() -> main.findViewById(R.id.mgv_hotsearch) != null);
		GridView hot = main.findViewById(R.id.mgv_hotsearch);
		waitFor(() -> hot.getAdapter() != null);
		assertEquals("运动鞋", text(hot.getAdapter().getView(2, null, hot), R.id.tv_word));
		hot.performItemClick(null, 2, 2);
		assertEquals("运动鞋", keyword(main));

		EditText box = main.findViewById(R.id.et_search);
		// A box holding only spaces is refused: a toast is shown and no activity starts.
		box.setText("  ");
		main.findViewById(R.id.b_search).performClick();
		assertEquals("请输入关键字", toast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		box.setText("耳机");
		main.findViewById(R.id.b_search).performClick();
		assertEquals("耳机", keyword(main));

		main.findViewById(R.id.tv_teach).performClick();
		Intent teach = shadowOf(main).getNextStartedActivity();
		assertEquals(FanLiTeachActivity.class.getName(), teach.getComponent().getClassName());
		FanLiTeachActivity tutorial = Robolectric.buildActivity(FanLiTeachActivity.class, teach).setup().get();
		assertEquals("返利教程", ((TextView) tutorial.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void resultsPageSortFilterToggleAndOpenTheItem() {
		SearchResultActivity results = start("包邮");
		waitFor(() -> products(results).size() == 20);
		synchronized (store) {
			// The first item matches the store's first product, so the default sort keeps the
			// server's order.
			assertEquals(store.products.get(0).get("OpenIid"), products(results).get(0).getOpenIid());
		}
		View grid = results.findViewById(R.id.mPullToRefreshView1);
		pullAtEnd(results, grid);
		// A pull at the end loads a second page of 2; the next pull only toasts, and the count
		// stays at 22.
		waitFor(() -> products(results).size() == 22);
		pullAtEnd(results, grid);
		waitFor(() -> "已加载完毕".equals(toast()));
		assertEquals(22, products(results).size());

		synchronized (store) { // the server answers the 综合 reload only after 人气 is tapped
			results.findViewById(R.id.tv_zonghe).performClick();
			results.findViewById(R.id.tv_renqi).performClick();
			// Right after the taps the grid holds 0 items, so switching sort clears the list
			// before it reloads.
			assertEquals(0, ((GridView) results.findViewById(R.id.gv_searchresult)).getCount());
		}
		// The wait also needs 500 ms to pass, giving a late answer for the first sort time to
		// arrive; the sort checks that follow show it did not replace the second sort's list.
		long late = System.currentTimeMillis() + 500;
		waitFor(() -> products(results).size() == 20 && System.currentTimeMillis() > late);
		// Each sort must list its field in non-increasing order.
		assertSorted(products(results), "CommissionNum");
		results.findViewById(R.id.tv_fanli).performClick();
		waitFor(() -> products(results).size() == 20);
		assertSorted(products(results), "CommissionRate");

		results.findViewById(R.id.ll_shaixuan).performClick();
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View popup = filter.getContentView();
		((EditText) popup.findViewById(R.id.et_lowprice)).setText("10");
		((EditText) popup.findViewById(R.id.et_highprice)).setText("50");
		// Prices from 10 to 50 plus the tv_type toggle. The expected set below shows this filter
		// keeps ShopType "B" titles containing the keyword within that price range.
		popup.findViewById(R.id.tv_type).performClick();
		popup.findViewById(R.id.b_ok).performClick();
		assertFalse(filter.isShowing());
		List<String> expected = new ArrayList<>();
		synchronized (store) {
			for (Map<String, String> p : store.products) {
				double price = Double.parseDouble(p.get("Price"));
				if (p.get("Title").contains("包邮") && "B".equals(p.get("ShopType")) && price >= 10 && price <= 50) {
					expected.add(p.get("OpenIid"));
				}
			}
		}
		// Exactly four seeded products match, and every shown item must be one of them.
		assertEquals(4, expected.size());
		waitFor(() -> products(results).size() == 4);
		for (ProductBean p : products(results)) {
			assertTrue(expected.contains(p.getOpenIid()));
		}

		// tb_type hides the grid and shows the list view.
		results.findViewById(R.id.tb_type).performClick();
		assertEquals(View.VISIBLE, results.findViewById(R.id.mPullToRefreshView2).getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		ListView list = results.findViewById(R.id.lv_searchresult);
		list.performItemClick(null, 0, 0);
		Intent toItem = shadowOf(results).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), toItem.getComponent().getClassName());
		// The item opens ProductDetailsActivity with an empty url extra and the first product's
		// id.
		assertEquals("", toItem.getStringExtra("url"));
		String id = products(results).get(0).getOpenIid();
		assertEquals(id, toItem.getStringExtra("id"));

		ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, toItem).setup().get();
		// The details screen at once starts an ACTION_VIEW for AppConfig.URL + "item/" + id + "?"
		// and finishes.
		Intent page = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(AppConfig.URL + "item/" + id + "?", page.getDataString());
		assertTrue(details.isFinishing());
	}

	@Test
	public void hotWordPopupFillsTheBoxAndAnEmptyBoxIsRefused() {
		SearchResultActivity results = start("连衣裙");
		waitFor(() -> products(results).size() == 4);
		results.findViewById(R.id.tv_search).performClick();
		PopupWindow words = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = words.getContentView().findViewById(R.id.gv_hotsearch);
		// The popup grid shows the seven hot words; tapping index 4 fills the box and closes the
		// popup.
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 4, 4);
		EditText box = results.findViewById(R.id.et_search);
		assertEquals("蓝牙耳机", box.getText().toString());
		assertFalse(words.isShowing());
		results.findViewById(R.id.head_right).performClick();
		// Searching the filled word reloads the results with 3 items, the first titled with it.
		waitFor(() -> products(results).size() == 3 && products(results).get(0).getTitle().contains("蓝牙耳机"));

		box.setText("");
		results.findViewById(R.id.head_right).performClick();
		// An empty box is refused with a toast.
		assertEquals("请输入搜索内容！", toast());
	}

	/** Scrolls the result grid to its last row, then pulls up. */
	private static void pullAtEnd(SearchResultActivity results, View pullView) {
		GridView grid = results.findViewById(R.id.gv_searchresult);
		// Selecting the last position scrolls the grid, and the wait makes sure the last row is
		// visible before the pull.
		grid.setSelection(grid.getCount() - 1);
		waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
		// The negative distance pulls up.
		pull(pullView, -300);
	}

	private SearchResultActivity start(String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("Keyword", keyword);
		return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static List<ProductBean> products(SearchResultActivity results) {
		AdapterView<?> grid = results.findViewById(R.id.gv_searchresult);
		List<ProductBean> shown = new ArrayList<>();
		// Collects every adapter item as a ProductBean, in display order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add((ProductBean) grid.getAdapter().getItem(i));
		}
		return shown;
	}

	private static void assertSorted(List<ProductBean> shown, String field) {
		for (int i = 1; i < shown.size(); i++) {
			// Reads the named field as a double from each neighbour; equal values pass, so ties
			// are allowed.
			double before = Double.parseDouble(field.equals("CommissionNum") ? shown.get(i - 1).getCommissionNum() : shown.get(i - 1).getCommissionRate());
			double now = Double.parseDouble(field.equals("CommissionNum") ? shown.get(i).getCommissionNum() : shown.get(i).getCommissionRate());
			assertTrue(field + " not descending at " + i, before >= now);
		}
	}

	/** The Keyword extra of the SearchResultActivity the screen just started. */
	private static String keyword(Activity from) {
		// Removes the intent from the queue and asserts that it targets SearchResultActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("Keyword");
	}
}
