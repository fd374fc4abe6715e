/*
 * Checks what MainActivity's home tab shows on start and where each of its entries leads, with
 * Backend's server supplying the data. setUp waits until the goods grid holds its first 20 rows
 * and two labels have loaded. Each test then clicks a view and checks the intent that next takes
 * off the activity's queue, checking goods extras through assertGoods. page finds the banner child
 * that is on screen so that it can be clicked.
 */
package com.alvatix.rebate;

import static com.alvatix.rebate.Backend.pull;
import static com.alvatix.rebate.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.one.SignActivity;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.two.ProductDetailsActivity;
import com.alvatix.rebate.two.SearchActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.utils.banner.MyPagerGalleryView;

/** The home tab (Fragment_01), as MainActivity shows it on start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainActivity main;

	@Before
	public void setUp() {
		// Started before the activity is built, so the rebate.server property is set before the
		// app reads it.
		Backend.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 20 rows is the first page. One pull up later brings the grid to 24, so the second page
		// holds 4.
		Backend.waitFor(() -> grid().getCount() == 20 && text(R.id.tv_all).equals("女装") && text(R.id.tv_UpTitle_2).equals("居家好物"));
	}

	@Test
	public void bannerRotatesWithDotsAndOpensItsTarget() {
		MyPagerGalleryView gallery = main.findViewById(R.id.gallery);
		assertTrue(gallery.getHeight() > 0);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_overlayout)).getChildCount());
		int page = gallery.getCurrentItem();
		// After 3 s of looper time the banner moves on one page. The modulo covers the wrap, e.g.
		// from page 2 back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals((page + 1) % 3, gallery.getCurrentItem());

		page(gallery, 0).performClick();
		assertGoods(next(GoodsActivity.class), "2", "3", "99返");
		page(gallery, 1).performClick();
		Intent web = next(ProtocolActivity.class);
		assertEquals("99返", web.getStringExtra("title"));
		assertEquals(AppConfig.URL + "page/newcomer", web.getStringExtra("url"));
	}

	@Test
	public void tilesTabsAndCategoryPopupOpenGoodsLists() {
		click(R.id.ll_tmall);
		Intent tmall = next(ProtocolActivity.class);
		assertEquals("天猫超市", tmall.getStringExtra("title"));
		assertEquals(AppConfig.URL + "page/tmall", tmall.getStringExtra("url"));
		click(R.id.ll_alitrip);
		assertEquals(AppConfig.URL + "page/travel", next(ProtocolActivity.class).getStringExtra("url"));

		int[] tiles = { R.id.ll_todayselected, R.id.ll_femalecustume, R.id.ll_meishi, R.id.ll_box, R.id.ll_meizhuang, R.id.ll_jiaju };
		// Paired with tiles by index: tile i must open GoodsActivity with the SitePalce, Category
		// and title from row i. For example, ll_meishi at index 2 gives 3, 1 and 居家好物.
		String[][] tileGoods = { { "2", "1", "9块9包邮" }, { "2", "2", "19块9特惠" }, { "3", "1", "居家好物" }, { "3", "2", "数码潮品" },
				{ "3", "3", "美食天地" }, { "3", "4", "运动户外" } };
		for (int i = 0; i < tiles.length; i++) {
			click(tiles[i]);
			assertGoods(next(GoodsActivity.class), tileGoods[i][0], tileGoods[i][1], tileGoods[i][2]);
		}
		int[] tabs = { R.id.tv_all, R.id.tv_appliances, R.id.tv_costume, R.id.tv_goodsfordaily, R.id.tv_foodbeverage };
		String[] names = { "女装", "男装", "母婴", "美妆", "数码" };
		for (int i = 0; i < tabs.length; i++) {
			click(tabs[i]);
			// The five tabs use SitePalce 1 and a Category one above their index, e.g. tv_costume
			// at index 2 gives 3 and 母婴.
			assertGoods(next(GoodsActivity.class), "1", String.valueOf(i + 1), names[i]);
		}

		click(R.id.ll_more);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView categories = popup.getContentView().findViewById(R.id.gv_catagory);
		assertEquals(8, categories.getAdapter().getCount());
		// Position 6 is the seventh category, so it gives Category 7 and 家居.
		categories.performItemClick(null, 6, 6);
		assertGoods(next(GoodsActivity.class), "1", "7", "家居");
		assertFalse(popup.isShowing());
	}

	@Test
	public void goodsGridPagesByPullUpReloadsByPullDownAndOpensTheProduct() {
		View ptr = main.findViewById(R.id.mPullToRefreshView);
		View scroll = main.findViewById(R.id.bsv_scroll);
		// Moved to the bottom before each upward drag, and again after the grid grows, so that
		// each drag starts from the end of the content.
		scroll.scrollTo(0, 100000);
		pull(ptr, -300);
		Backend.waitFor(() -> grid().getCount() == 24);
		scroll.scrollTo(0, 100000);
		pull(ptr, -300);
		Backend.waitFor(() -> "已加载完毕".equals(toast()));
		assertEquals(24, grid().getCount());

		scroll.scrollTo(0, 0);
		synchronized (Backend.server().store) { // the server answers the reload once the pull down has emptied the grid
			pull(ptr, 300);
			// Runs only 50 ms of looper time, which is enough for the pull down to clear the grid
			// while the store's lock is still held.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			assertEquals(0, grid().getCount());
		}
		Backend.waitFor(() -> grid().getCount() == 20);

		// Position 3 is the fourth row. Its id 52000004 must reach ProductDetailsActivity both
		// inside the item url and as the id extra.
		grid().performItemClick(null, 3, 3);
		Intent product = next(ProductDetailsActivity.class);
		assertEquals(AppConfig.URL + "item/52000004", product.getStringExtra("url"));
		assertEquals("52000004", product.getStringExtra("id"));
	}

	@Test
	public void backToTopScrollsUpOnATapButNotAfterADrag() {
		View scroll = main.findViewById(R.id.bsv_scroll);
		View top = main.findViewById(R.id.iv_top);
		scroll.scrollTo(0, 500);
		// A 200 px drag on the button must leave the scroll at 500. The zero-length pull after it
		// acts as a plain tap and brings the scroll to 0.
		pull(top, -200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// computeScroll is called by hand to apply the offset of any running scroll once the
		// looper time has passed.
		scroll.computeScroll();
		assertEquals(500, scroll.getScrollY());
		pull(top, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		scroll.computeScroll();
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void searchSignAndTutorialEntries() {
		click(R.id.et_search);
		next(SearchActivity.class);
		click(R.id.ll_rebatetutorial);
		next(FanLiTeachActivity.class);

		click(R.id.ll_sign);
		next(LoginActivity.class);
		// While logged out, the sign entry opens LoginActivity and stores index 2. With a userid
		// saved, the same click opens SignActivity.
		assertEquals("2", MySharedPreference.get("index", "", main));
		MySharedPreference.save("userid", "7", main);
		click(R.id.ll_sign);
		next(SignActivity.class);
	}

	private GridView grid() {
		return main.findViewById(R.id.mgv_select);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private Intent next(Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void assertGoods(Intent intent, String sitePlace, String category, String title) {
		assertEquals(sitePlace, intent.getStringExtra("SitePalce"));
		assertEquals(category, intent.getStringExtra("Category"));
		assertEquals(title, intent.getStringExtra("title"));
	}

	/** The banner page showing image i, once the pager has been moved to it. */
	private static View page(MyPagerGalleryView gallery, int i) {
		// Setting the item without animation and running 50 ms of looper time lets the pager lay
		// the page out. The child whose left edge equals the pager's scroll offset is the one on
		// screen, because a pager's child order need not follow page order.
		gallery.setCurrentItem(i, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		for (int c = 0; c < gallery.getChildCount(); c++) {
			if (gallery.getChildAt(c).getLeft() == gallery.getScrollX()) {
				return gallery.getChildAt(c);
			}
		}
		throw new AssertionError("no page " + i);
	}
}
