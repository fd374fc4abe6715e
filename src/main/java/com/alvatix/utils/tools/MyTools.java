/*
 * Converts a JSONArray of objects into a list of string maps, and builds square layout parameters
 * sized from the screen width. The two layout methods differ only in which LayoutParams class they
 * return.
 */
package com.alvatix.utils.tools;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTools {
	
	/**
	 * 将jsonarray转化为arraylist
	 * @param jsonarray
	 * @param arraylist
	 */
	public static void turnJsonArrayToList(JSONArray jsonarray,ArrayList<HashMap<String, String>> arraylist) {
		// Each object's keys become map entries whose values are read through getString; the map
		// is appended to the caller's list, so results accumulate there.
		try {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                Iterator<String> iterator = jsonobject2.keys();
                HashMap<String, String> map = new HashMap<String, String>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonobject2.getString(key));
                }
                arraylist.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("json解析异常：" + e.getMessage());
        }
	}
	
	/**
	 * 宽高均为(屏幕宽度 - value dp对应的px)/2 的布局参数
	 */
	public static ViewGroup.LayoutParams getViewGroupLayoutParams(Context context,int value){
    	//屏幕宽度
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	// Screen width minus DayTools.getScaleByDensity(value), halved with integer division: 1080
    	// minus 60 gives 510 for both sides.
    	int width = (wm.getDefaultDisplay().getWidth()-DayTools.getScaleByDensity(context, value))/2;//根据屏幕分辨率设置宽度
    	ViewGroup.LayoutParams lin = new ViewGroup.LayoutParams(width, width);
    	return lin;
	}
	
	/**
	 * 宽高均为(屏幕宽度 - value dp对应的px)/2 的布局参数
	 */
	public static LinearLayout.LayoutParams getLinearLayoutLayoutParams(Context context,int value){
    	//屏幕宽度
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	int width = (wm.getDefaultDisplay().getWidth()-DayTools.getScaleByDensity(context, value))/2;//根据屏幕分辨率设置宽度
    	// Same square size as the method above, returned as LinearLayout parameters so it can be
    	// set on a LinearLayout child.
    	LinearLayout.LayoutParams lin = new LinearLayout.LayoutParams(width, width);
    	return lin;
	}
}
