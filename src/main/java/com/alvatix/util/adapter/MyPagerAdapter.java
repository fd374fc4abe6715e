/*
 * Builds one guide page per image resource when the adapter is created, and keeps the pages in
 * views by index. Each page has a row of dot indicators in which the page's own position is drawn
 * with dot_03. The ViewPager adds and removes these same View objects by position. Tapping the
 * last page starts MainActivity and finishes the host activity.
 */
package com.alvatix.util.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvatix.rebate.MainActivity;
import com.alvatix.rebate.R;

public class MyPagerAdapter extends PagerAdapter {
	private View views[];
	private Activity activity;
	/**
	 * Pixel padding placed on the left and right of each dot.
	 */
	private int padding = 4;

	public MyPagerAdapter(Activity activity, int[] imgs) {
		this.activity = activity;
		this.views = new View[imgs.length];
		LayoutInflater inflate = LayoutInflater.from(activity);
		for (int i = 0; i < imgs.length; i++) {
			View view = inflate.inflate(R.layout.item_guide, null);
			ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
			iv_guide.setImageResource(imgs[i]);

			LinearLayout ll_indcator = (LinearLayout) view
					.findViewById(R.id.ll_indcator);
			// Every page gets one dot per image. With three images, page 1 shows dot_04, dot_03,
			// dot_04.
			for (int j = 0; j < imgs.length; j++) {
				if (i != j) {
					ImageView iv_indcator = new ImageView(activity);
					iv_indcator.setImageResource(R.drawable.dot_04);
					iv_indcator.setPadding(padding, 0, padding, 0);
					ll_indcator.addView(iv_indcator);
				} else {
					ImageView iv_indcator = new ImageView(activity);
					iv_indcator.setImageResource(R.drawable.dot_03);
					iv_indcator.setPadding(padding, 0, padding, 0);
					ll_indcator.addView(iv_indcator);
				}
			}
			this.views[i] = view;
		}

	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page View itself as its key, so an identity check is enough
		// to match them.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Only the last page gets the click listener, and it is set again each time that page is
		// instantiated.
		if (position == views.length - 1) {
			views[position].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			});
		}

		((ViewPager) container).addView(views[position]);
		return views[position];
	}
}
