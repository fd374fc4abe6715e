/*
 * Drives the app's launch screens under Robolectric. The three-page guide hands off to
 * MainActivity. Its bottom bar swaps fragments into fl_fragment, and its tab five opens
 * LoginActivity until a userid is saved in MySharedPreference. Each test builds its activities
 * fresh after setUp has called Backend.server(). The shown and tabBar helpers locate the current
 * fragment and the tab bar, and assertMarked checks selection styling by comparing each tab text's
 * colour with ziti_red_08. The last tests cover the back key's toast and the mStartActivity login
 * gate, using a stub activity.
 */
package com.alvatix.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvatix.rebate.five.Fragment_05;
import com.alvatix.rebate.four.Fragment_04;
import com.alvatix.rebate.one.Fragment_01;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.three.Fragment_03;
import com.alvatix.rebate.two.Fragment_02;
import com.alvatix.rebate.utils.MySharedPreference;

/** The start: guide pages, MainActivity's tabs and its back key; the rebate tutorial. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		// Called before every test; MessagesFeedbackTest reads its store from the value this same
		// call returns.
		Backend.server();
	}

	@Test
	public void guideShowsThreePagesAndItsLastPageOpensMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.vp_guide);
		// The adapter must hold exactly three pages, because index 2 below is taken as the last
		// page.
		assertEquals(3, pager.getAdapter().getCount());

		// Passing false skips the scroll animation. The pager then keeps the neighbouring page
		// attached next to page 2, which is why at least two children are awaited.
		pager.setCurrentItem(2, false);
		Backend.waitFor(() -> pager.getChildCount() >= 2);
		View last = null;
		// The loop finds the last page by its click listener rather than by child order. Every
		// attached page's indicator row must still hold one dot per page, so three.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			assertEquals(3, ((ViewGroup) page.findViewById(R.id.ll_indcator)).getChildCount());
			if (page.hasOnClickListeners()) {
				last = page;
			}
		}
		last.performClick();

		// Clicking the last page must start MainActivity and finish the guide. The returned intent
		// is reused below to build MainActivity the way the app would.
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// A fresh MainActivity starts on tab one: Fragment_01 sits in fl_fragment, tv_01 is red
		// and iv_001 is shown.
		assertTrue(shown(main) instanceof Fragment_01);
		assertMarked(main, R.id.tv_01, R.id.iv_001);
	}

	@Test
	public void tabsShowTheirFragmentsAndTabFiveNeedsAUser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Each row holds a tab's container, text and red-icon ids, and row i matches fragments[i].
		// Both arrays must keep the same length and order.
		int[][] tabs = { { R.id.ll_02, R.id.tv_02, R.id.iv_002 }, { R.id.ll_03, R.id.tv_03, R.id.iv_003 },
				{ R.id.ll_04, R.id.tv_04, R.id.iv_004 } };
		Class<?>[] fragments = { Fragment_02.class, Fragment_03.class, Fragment_04.class };
		for (int i = 0; i < tabs.length; i++) {
			tabBar(main).findViewById(tabs[i][0]).performClick();
			// the tab's first reply has come (its loading dialog is gone) before the next tab replaces it
			Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(fragments[i], shown(main).getClass());
			assertMarked(main, tabs[i][1], tabs[i][2]);
		}

		// With no userid saved, tab five must start LoginActivity, and tab four must stay both
		// shown and marked.
		tabBar(main).findViewById(R.id.ll_05).performClick();
		Backend.waitFor(() -> true);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(shown(main) instanceof Fragment_04);
		assertMarked(main, R.id.tv_04, R.id.iv_004);

		// Saving userid "1" lets the second click on tab five show Fragment_05 instead of opening
		// login.
		MySharedPreference.save("userid", "1", RuntimeEnvironment.getApplication());
		tabBar(main).findViewById(R.id.ll_05).performClick();
		Backend.waitFor(() -> true);
		assertTrue(shown(main) instanceof Fragment_05);
		assertMarked(main, R.id.tv_05, R.id.iv_005);
	}

	@Test
	public void tutorialShowsItsPictureAndGoesBack() {
		FanLiTeachActivity teach = Robolectric.buildActivity(FanLiTeachActivity.class).setup().get();
		assertEquals(View.VISIBLE, teach.findViewById(R.id.iv_teach).getVisibility());
		teach.findViewById(R.id.iv_back).performClick();
		assertTrue(teach.isFinishing());
	}

	@Test
	public void firstBackPressAsksForASecond() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Both ACTION_DOWN and ACTION_UP are sent so the back key arrives as a full press. One
		// press must show the exit toast and must not finish the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** A screen for signed-in users only: it declares the login flag itself. */
	public static class SignedInOnly extends Activity {
		/**
		 * Public and set to true. The test expects mStartActivity to refuse this class while no
		 * userid is saved.
		 */
		public boolean HY_request_login = true;
	}

	@Test
	public void screensThatAskForLoginStayClosedWithoutOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FanLiTeachActivity teach = Robolectric.buildActivity(FanLiTeachActivity.class).setup().get();
		// The same refusal is checked from three callers: MainActivity, its Fragment_01 and
		// FanLiTeachActivity.
		main.mStartActivity(SignedInOnly.class);
		((Fragment_01) shown(main)).mStartActivity(SignedInOnly.class);
		teach.mStartActivity(SignedInOnly.class);
		// The fragment's call is checked through main's shadow, because a support fragment starts
		// activities through its host activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(shadowOf(teach).getNextStartedActivity());
		// This is the control case: FanLiTeachActivity must start normally. That shows the nulls
		// above come from the login gate, not from a call that does nothing.
		teach.mStartActivity(FanLiTeachActivity.class);
		assertEquals(FanLiTeachActivity.class.getName(), shadowOf(teach).getNextStartedActivity().getComponent().getClassName());
	}

	private static Fragment shown(MainActivity main) {
		// Returns the fragment now in fl_fragment, or null if none has been added.
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
	}

	/** The bottom tab bar (the fragments use some of the same ids). */
	private static View tabBar(MainActivity main) {
		// Depends on the main layout: fl_fragment's parent must hold the tab bar as its second
		// child. Reordering that layout breaks every tab lookup here.
		return ((ViewGroup) main.findViewById(R.id.fl_fragment).getParent()).getChildAt(1);
	}

	/** The selected tab's red icon shows and its text is red; the others stay grey. */
	private static void assertMarked(MainActivity main, int textId, int iconId) {
		// Each tab text must be red exactly when it is the expected tab, so a second red tab fails
		// as well. For icons, only the selected one's visibility is asserted.
		int red = main.getResources().getColor(R.color.ziti_red_08);
		int[] texts = { R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05 };
		for (int id : texts) {
			TextView text = tabBar(main).findViewById(id);
			assertEquals(id == textId, text.getCurrentTextColor() == red);
		}
		assertEquals(View.VISIBLE, tabBar(main).findViewById(iconId).getVisibility());
	}
}
