/*
 * Drives GoodsActivity and MainActivity's 包邮 tab against the in-process server from Backend,
 * comparing the grid's rows with the titles seeded in the server's store for the same SitePlace
 * and Category. Each test waits for the first load, pulls up to reach the end-of-list toast, and
 * pulls down while holding the store's lock so the emptied grid can be seen before the reload. It
 * then clicks a row and checks the intent sent to ProductDetailsActivity.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.toast;
import static com.alvatix.rebate.Backend.pull;
import static com.alvatix.rebate.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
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

import com.alvatix.rebate.Bean.GoodsBean;
import com.alvatix.rebate.two.ProductDetailsActivity;

import rebateserver.Store;

/** GoodsActivity, the 包邮 tab (Fragment_02) and the product page they open. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	/**
	 * The server's shared store. Every read here is made inside synchronized (store), the same
	 * lock Backend.user takes when it adds a user.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = Backend.server().store;
	}

	@Test
	public void goodsListShowsOneCategoryStopsOnItsLastPageAndOpensTheProductPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class);
		// These extras choose what the activity loads, and catalogue("2", "1") filters the store
		// by the same two values to build the expected list.
		intent.putExtra("SitePalce", "2");
		intent.putExtra("Category", "1");
		intent.putExtra("title", "9块9包邮");
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
		assertEquals("9块9包邮", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
		GridView grid = goods.findViewById(R.id.gv_baoyou);
		List<String> expected = catalogue("2", "1");
		waitFor(() -> grid.getCount() == expected.size());
		assertEquals(expected, titles(grid));

		// A negative dy drags upward and asks for the next page. The grid already holds the whole
		// category, so only the end toast comes and the count stays the same.
		pull(goods.findViewById(R.id.mPullToRefreshView), -300);
		waitFor(() -> "已加载完毕".equals(toast()));
		assertEquals(expected.size(), grid.getCount());
		synchronized (store) { // the server answers the reload once the pull down has emptied the grid
			pull(goods.findViewById(R.id.mPullToRefreshView), 300);
			// A condition that is already true runs exactly one 10 ms round of the main looper,
			// which is enough for the pull down to clear the grid.
			waitFor(() -> true);
			assertEquals(0, grid.getCount());
		}
		waitFor(() -> grid.getCount() == expected.size());

		GoodsBean second = (GoodsBean) grid.getAdapter().getItem(1);
		// Clicks position 1 with no row view, that is, the second item. Its TBK url and auction id
		// must arrive as the url and id extras.
		grid.performItemClick(null, 1, 1);
		Intent toProduct = next(goods, ProductDetailsActivity.class);
		assertEquals(second.getTBKUrl(), toProduct.getStringExtra("url"));
		assertEquals(second.getAuctionId(), toProduct.getStringExtra("id"));
		ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, toProduct).setup().get();
		assertEquals(second.getTBKUrl(), shadowOf((WebView) details.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
		details.findViewById(R.id.iv_back).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void baoyouTabSwitchesCategoryAndPagesItsGoods() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_02).performClick();
		waitFor(() -> main.findViewById(R.id.gv_baoyou) != null);
		GridView grid = main.findViewById(R.id.gv_baoyou);
		TextView category = main.findViewById(R.id.tv_category);
		waitFor(() -> "女装".equals(category.getText().toString()) && grid.getCount() == catalogue("1", "1").size());
		assertEquals(catalogue("1", "1"), titles(grid));

		main.findViewById(R.id.ll_switch).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView categories = popup.getContentView().findViewById(R.id.gv_catagory);
		assertEquals(8, categories.getAdapter().getCount());
		// Position 4 is the fifth of the eight categories. It sets the label to 数码 and loads
		// Category "5", one more than the position.
		categories.performItemClick(null, 4, 4);
		assertFalse(popup.isShowing());
		assertEquals("数码", category.getText().toString());
		waitFor(() -> grid.getCount() == catalogue("1", "5").size());
		assertEquals(catalogue("1", "5"), titles(grid));

		pull(main.findViewById(R.id.mPullToRefreshView), -300);
		waitFor(() -> "已加载完毕".equals(toast()));
		// Kept so that the wait after the reload can tell freshly loaded items from the object
		// shown before.
		Object shown = grid.getAdapter().getItem(0);
		synchronized (store) { // the server answers the reload once the pull down has emptied the grid
			pull(main.findViewById(R.id.mPullToRefreshView), 300);
			waitFor(() -> true);
			assertEquals(0, grid.getCount());
		}
		waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getAdapter().getItem(0) != shown);

		grid.performItemClick(null, 0, 0);
		Intent toProduct = next(main, ProductDetailsActivity.class);
		assertEquals(((GoodsBean) grid.getAdapter().getItem(0)).getAuctionId(), toProduct.getStringExtra("id"));
	}

	/** Titles of the seeded goods of one SitePlace and Category, in catalogue order. */
	private List<String> catalogue(String sitePlace, String category) {
		// Keeps store order, and returns an empty list when nothing matches.
		List<String> titles = new ArrayList<>();
		synchronized (store) {
			for (Map<String, String> g : store.goods) {
				if (sitePlace.equals(g.get("SitePlace")) && category.equals(g.get("Category"))) {
					titles.add(g.get("Title"));
				}
			}
		}
		return titles;
	}

	/** The names the grid's rows show. */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			// A null convertView makes the adapter build and bind a fresh row, so this works
			// whether or not the grid has laid its rows out.
			View row = grid.getAdapter().getView(i, null, grid);
			titles.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		return titles;
	}

	private static Intent next(Activity from, Class<?> screen) {
		// Takes the next started intent off the activity's queue, so each call checks one launch.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
