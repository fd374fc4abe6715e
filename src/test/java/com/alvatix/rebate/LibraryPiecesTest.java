/*
 * Exercises library classes directly, with a bare Activity as context. It covers each dialog type
 * MyDialogFactory builds, DialogAnimation's style picks, Tools' lookups and duration text, and the
 * item service's four detail calls with their argument checks. It also covers PullToRefreshView's
 * refresh state and UpLoadLogoTools posting a cropped picture to Backend's server. opened() reads
 * started activities back from the bare Activity, and the shared callback collects failure codes
 * into failures, so a test can check both that nothing failed and that each bad call failed once.
 */
package com.alvatix.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.util.dialog.DialogAnimation;
import com.alvatix.util.dialog.MyDialogFactory;
import com.alvatix.util.dialog.MyDialogFactory.DialogType;
import com.alvatix.util.dialog.MyDialog_01;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_03;
import com.alvatix.util.dialog.MyDialog_04;
import com.alvatix.utils.tools.Tools;
import com.alvatix.utils.tools.UpLoadLogoTools;

/**
 * Library pieces no screen calls yet: the dialog factory, Tools' names and times, the item service's
 * four calls, the pull view's refresh, the avatar upload from a fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

	private Activity activity;
	/**
	 * Holds the codes passed to the callback's onFailure, in call order. It starts empty for each
	 * test because JUnit builds a new instance per test.
	 */
	private final List<Integer> failures = new ArrayList<>();
	private final TradeProcessCallback callback = new TradeProcessCallback() {
		@Override
		public void onFailure(int code, String message) {
			failures.add(code);
		}
	};

	@Before
	public void setUp() {
		Backend.server();
		// A bare Activity with no layout of its own; the pull test sets one on it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.alibaba.sdk.android.trade.impl.a.a.a(null, null, null, null);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void factoryBuildsEachDialogAndTwoButtonButtonsDoWhatTheySay() throws Exception {
		Dialog denglu = MyDialogFactory.getInstatnce(activity, DialogType.DENGLU);
		denglu.show();
		assertTrue(denglu instanceof MyDialog_01);
		assertEquals("正在加载…", text(denglu, R.id.tv_hint));

		Dialog huanchong = MyDialogFactory.getInstatnce(activity, DialogType.HUANCHONG);
		huanchong.show();
		assertTrue(huanchong instanceof MyDialog_02);
		// Once shown, the HUANCHONG dialog's image must be running its frame animation.
		assertTrue(((AnimationDrawable) ((ImageView) huanchong.findViewById(R.id.iv_huanchong)).getDrawable()).isRunning());

		Dialog one = MyDialogFactory.getInstatnce(activity, DialogType.ONEBUTTON);
		one.show();
		assertTrue(one instanceof MyDialog_04);
		assertEquals("温馨提示", text(one, R.id.tv_title));
		assertEquals("确定", text(one, R.id.tv_quxiao));
		// The one-button dialog's only button, labelled 确定, closes it.
		one.findViewById(R.id.tv_quxiao).performClick();
		assertFalse(one.isShowing());

		MyDialog_03 two = (MyDialog_03) MyDialogFactory.getInstatnce(activity, DialogType.TWOBUTTON);
		final List<View> clicked = new ArrayList<>();
		// The null title and null cancel label keep the defaults asserted below. Only the message,
		// the ok label and the ok listener are given.
		two.setAllContent(null, "确定退出登录吗？", null, "退出", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked.add(v);
			}
		});
		two.show();
		assertEquals("温馨提示", text(two, R.id.tv_title));
		assertEquals("确定退出登录吗？", text(two, R.id.tv_content));
		assertEquals("取消", text(two, R.id.tv_quxiao));
		assertEquals("退出", text(two, R.id.tv_ok));
		two.findViewById(R.id.tv_ok).performClick();
		assertEquals(1, clicked.size());
		// The ok button runs the listener but leaves the dialog open. Cancel closes it without
		// calling the listener, so the count stays at 1.
		assertTrue(two.isShowing());
		two.findViewById(R.id.tv_quxiao).performClick();
		assertFalse(two.isShowing());
		assertEquals(1, clicked.size());

		Set<Integer> styles = new HashSet<>();
		styles.add(-1);
		for (int i = 1; i <= 28; i++) {
			// Resolves style_Dialog_Anim_01 to style_Dialog_Anim_28 by name through reflection.
			// With -1 added to the set, every one of 200 picks must fall inside it.
			styles.add(R.style.class.getField(String.format("style_Dialog_Anim_%02d", i)).getInt(null));
		}
		DialogAnimation animation = new DialogAnimation();
		for (int i = 0; i < 200; i++) {
			int style = animation.getWindowAnimation();
			assertTrue(String.valueOf(style), styles.contains(style));
		}
	}

	@Test
	public void toolsNamesTimeFormatAndDefaultBranch() {
		assertEquals("收益回款", Tools.getTradeNameByTradeType("0"));
		assertEquals("本金回款", Tools.getTradeNameByTradeType("1"));
		assertEquals("申购", Tools.getTradeNameByTradeType("3"));
		// Codes outside the mapped ones give an empty string.
		assertEquals("", Tools.getTradeNameByTradeType("9"));
		assertEquals("回款成功", Tools.getTradeStatusByTradeType("1"));
		assertEquals("申购成功", Tools.getTradeStatusByTradeType("2"));
		assertEquals("申购失败", Tools.getTradeStatusByTradeType("3"));
		assertEquals("", Tools.getTradeStatusByTradeType("-1"));
		// 59999 ms gives 59秒: the part below a second is dropped, and leading zero units are left
		// out.
		assertEquals("59秒", Tools.getTimeUtilFinished(59999));
		// 3605000 ms is 3600000 + 5000. Once hours show, a zero minute still prints as 0分.
		assertEquals("1时0分5秒", Tools.getTimeUtilFinished(3605000));
		// 90061000 ms = 86400000 + 3600000 + 60000 + 1000, which is one of each unit.
		assertEquals("1天1时1分1秒", Tools.getTimeUtilFinished(90061000));
	}

	private static TaokeParams taoke(String pid) {
		// Only pid is set. An empty pid counts as missing in the failure test.
		TaokeParams params = new TaokeParams();
		params.pid = pid;
		return params;
	}

	private String opened() {
		// Each call must launch an ACTION_VIEW intent, and its data string is the opened url.
		// Reading it also takes it off the queue.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void itemServiceOpensTheItemPageForAllFourCalls() {
		GlobalItemService service = new com.alibaba.sdk.android.globaltrade.b.a();
		Map<String, String> extra = new LinkedHashMap<>();
		extra.put("isv_code", "rebate app");

		service.showItemDetailByOpenItemId(activity, callback, null, "61000001", 0, null);
		// With no extra map the url still ends in ?. With a map, its entries form the query, and
		// the space in "rebate app" is encoded as +.
		assertEquals(AppConfig.URL + "item/61000001?", opened());
		service.showItemDetailByItemId(activity, callback, null, 52000001L, 0, extra);
		assertEquals(AppConfig.URL + "item/52000001?isv_code=rebate+app", opened());
		// The test expects the plain calls to leave the last* fields asserted here unset, and only
		// the Taoke variants to fill them, with the open item id string coming back as a Long.
		assertNull(com.alibaba.sdk.android.trade.impl.a.a.lastItemId);

		TaokeParams params = taoke("mm_1_2_3");
		service.showTaokeItemDetailByOpenItemId(activity, callback, null, "61000002", 0, null, params);
		assertEquals(AppConfig.URL + "item/61000002?", opened());
		assertEquals(Long.valueOf(61000002L), com.alibaba.sdk.android.trade.impl.a.a.lastItemId);
		assertEquals(AppConfig.URL + "item/61000002?", com.alibaba.sdk.android.trade.impl.a.a.lastUrl);
		assertSame(params, com.alibaba.sdk.android.trade.impl.a.a.lastTaokeParams);
		assertEquals("GlobalItemService.showTaokeItemDetailByOpenItemId", com.alibaba.sdk.android.trade.impl.a.a.lastApi);

		service.showTaokeItemDetailByItemId(activity, callback, null, 52000002L, 0, extra, params);
		assertEquals(AppConfig.URL + "item/52000002?isv_code=rebate+app", opened());
		assertEquals(Long.valueOf(52000002L), com.alibaba.sdk.android.trade.impl.a.a.lastItemId);
		assertEquals("GlobalItemService.showTaokeItemDetailByItemId", com.alibaba.sdk.android.trade.impl.a.a.lastApi);
		// If any call failed, the message shows the collected codes.
		assertTrue(failures.toString(), failures.isEmpty());
	}

	@Test
	public void itemServiceReportsMissingArgumentsOnceAndOpensNothing() {
		GlobalItemService service = new com.alibaba.sdk.android.globaltrade.b.a();
		// Makes four bad calls: an empty open item id, a null one, an empty pid and null Taoke
		// params. Each must report code 14 once and launch nothing.
		service.showItemDetailByOpenItemId(activity, callback, null, "", 0, null);
		service.showTaokeItemDetailByOpenItemId(activity, callback, null, null, 0, null, taoke("mm_1_2_3"));
		service.showTaokeItemDetailByOpenItemId(activity, callback, null, "61000001", 0, null, taoke(""));
		service.showTaokeItemDetailByItemId(activity, callback, null, 52000001L, 0, null, null);
		assertEquals("[14, 14, 14, 14]", failures.toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(com.alibaba.sdk.android.trade.impl.a.a.lastItemId);
	}

	@Test
	public void pullViewCompletesBeforeAnyDragAndKeepsARunningRefreshThroughAnotherPull() {
		// activity_mail supplies a ListView inside a PullToRefreshView.
		activity.setContentView(R.layout.activity_mail);
		ListView list = activity.findViewById(R.id.elv_mail);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		PullToRefreshView pull = activity.findViewById(R.id.mPullToRefreshView);
		final int[] refreshes = new int[1];
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshes[0]++;
			}
		});
		// Completing a refresh before any has started must not fail.
		pull.onHeaderRefreshComplete();
		// Waits for the list to lay out its rows, so the drags below land on a filled list.
		Backend.waitFor(() -> list.getChildCount() > 0);
		Backend.pull(pull, 300);
		// One downward drag starts exactly one header refresh. The upward drag that follows leaves
		// that refresh running.
		assertEquals(1, refreshes[0]);
		Backend.pull(pull, -300);
		assertTrue(pull.isRefreshing());
	}

	@Test
	public void avatarUploadFromAFragmentStoresTheNewLogo() {
		// Backend.user also saves the userid preference, and the uploaded logo's url must carry
		// that id.
		String userId = Backend.user().id;
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = new Fragment();
		// A fragment without a view, added and committed at once so that it is attached before
		// UpLoadLogoTools uses it.
		host.getSupportFragmentManager().beginTransaction().add(fragment, "logo").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		UpLoadLogoTools tools = new UpLoadLogoTools(fragment);
		final List<String> results = new ArrayList<>();
		tools.setOnResultListener(new UpLoadLogoTools.OnUpLoadResultListener() {
			@Override
			public void onSuccess(String result) {
				results.add(result);
			}

			@Override
			public void onError(int errCode) {
				results.add("error " + errCode);
			}

			@Override
			public void onFail(String result) {
				results.add("fail " + result);
			}
		});
		tools.setIsUploadLogo(true);
		// the crop screen's answer (CROP_RESULT)
		tools.onActivityResult(104, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// The answer comes asynchronously, so the wait pumps the main looper until one of the
		// three listener methods has added a result.
		Backend.waitFor(() -> !results.isEmpty());
		// An error or fail entry would fail this prefix check, and the message shows what came
		// back. The same url must also be saved as userlogo, where -1 marks a missing value.
		assertTrue(results.get(0), results.get(0).startsWith(AppConfig.URL + "upload/" + userId + "-"));
		assertEquals(results.get(0), MySharedPreference.get("userlogo", "-1", host));
	}
}
