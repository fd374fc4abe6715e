/*
 * Reads and writes string values in one private preferences file named by NAME, so every key
 * shares that file.
 */
package com.alvatix.rebate.utils;

import android.content.Context;

/**
 * 应用的键值存储，全部保存在一个 SharedPreferences 文件中。
 */
public class MySharedPreference {

	private static final String NAME = "rebate";

	public static String get(String key, String def, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void save(String key, String value, Context context) {
		// commit() writes synchronously before returning, so a following get already sees the
		// value.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
