/*
 * Converts dp and sp to pixels using the display density, and reads the screen width in pixels.
 */
package com.alvatix.utils.tools;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DayTools {

	/** dp 转 px */
	public static int getScaleByDensity(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, which truncates to 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** sp 转 px */
	public static float getFontScale(Context context, int sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	/** 屏幕宽度 px */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
