/*
 * Static helpers for screens: a connectivity check, image display through MyImageLoader's shared
 * loader and options, copying text to the clipboard with a toast, and setting a GridView's height
 * to fit all its rows.
 */
package com.alvatix.rebate.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.alvatix.rebate.utils.imageloader.MyImageLoader;

/**
 * 通用工具
 */
public class Tools {

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and having no active network both end in false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// isConnected() is false for a network that is still connecting.
		return info != null && info.isConnected();
	}

	/** 用 ImageLoader 显示网络图片 */
	public static void ImageLoaderShow(Context context, String url, ImageView imageView) {
		// getImageLoader initialises the loader on first use, so callers need no earlier setup.
		MyImageLoader.getImageLoader(context).displayImage(url, imageView, MyImageLoader.getOption());
	}

	/** 复制到剪贴板 */
	public static void copy(String content, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
		Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 按子项计算 GridView 的高度，使其在 ScrollView 中完整显示。
	 * One measured item per row, plus the vertical spacing and padding.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		// The column count is known once the grid has been measured; before that count one.
		int numColumns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 1;
		// Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			// Only the first item of each row is measured, so every cell in a row is taken to be
			// as tall as that one.
			View item = adapter.getView(i * numColumns, null, gridView);
			// Zero specs are UNSPECIFIED, so each item reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Spacing lies only between rows: 3 rows add 2 gaps; an empty adapter gives 0 rows and
		// max() keeps the gap count at 0.
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
