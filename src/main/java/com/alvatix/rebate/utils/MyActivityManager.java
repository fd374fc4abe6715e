/*
 * Keeps one lazily created, shared list of activities that callers add to and remove from.
 */
package com.alvatix.rebate.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 打开中的界面列表。
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are kept, and removeActivity takes out only the first equal entry on each
		// call.
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
