package com.alvatix.utils.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvatix.utils.tools.DayTools;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 自动轮播的广告图：每隔一段时间翻到下一张，下方圆点标出当前页，点击回调图片在数组中的下标。
 */
public class MyPagerGalleryView extends ViewPager {
	private MyOnItemClickListener myOnItemClickListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int switchTime;
	private int focusedDotRes, normalDotRes;
	/** One page per shown image, in array order. */
	private ArrayList<ImageView> pages = new ArrayList<ImageView>();
	private ArrayList<ImageView> dots = new ArrayList<ImageView>();

	/**
	 * Moves to the next page (after the last one, back to the first) and schedules itself again.
	 */
	private Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			setCurrentItem((getCurrentItem() + 1) % pages.size());
			handler.postDelayed(this, switchTime);
		}
	};

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface MyOnItemClickListener {
		/**
		 * @param curIndex index of the tapped image in the array given to start
		 */
		void onItemClick(int curIndex);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	/**
	 * Starts over on every call: the old rotation stops, and the pages and dots are rebuilt.
	 *
	 * @param imageUrls     image URLs; null entries are skipped
	 * @param imageIds      drawable ids, used only when imageUrls is null
	 * @param switchTime    milliseconds between pages
	 * @param ll_dots       holder of the dots, emptied first
	 * @param focusedDotRes dot of the current page
	 * @param normalDotRes  dot of the other pages
	 */
	public void start(Activity activity, String[] imageUrls, int[] imageIds, int switchTime,
			LinearLayout ll_dots, int focusedDotRes, int normalDotRes) {
		handler.removeCallbacks(switchRunnable);
		this.switchTime = switchTime;
		this.focusedDotRes = focusedDotRes;
		this.normalDotRes = normalDotRes;
		pages.clear();
		dots.clear();
		ll_dots.removeAllViews();
		int count = imageUrls != null ? imageUrls.length : imageIds.length;
		int margin = DayTools.getScaleByDensity(activity, 3);
		for (int i = 0; i < count; i++) {
			if (imageUrls != null && imageUrls[i] == null) {
				continue;
			}
			final int index = i;
			ImageView iv_page = new ImageView(activity);
			iv_page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imageUrls != null) {
				FinalBitmap.create(activity).display(iv_page, imageUrls[i]);
			} else {
				iv_page.setImageResource(imageIds[i]);
			}
			iv_page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myOnItemClickListener != null) {
						myOnItemClickListener.onItemClick(index);
					}
				}
			});
			pages.add(iv_page);

			ImageView iv_dot = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			ll_dots.addView(iv_dot, params);
			dots.add(iv_dot);
		}
		// A new adapter drops the old pages and goes back to page 0.
		setAdapter(new GalleryAdapter());
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		showDot(0);
		if (pages.size() > 1) {
			handler.postDelayed(switchRunnable, switchTime);
		}
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? focusedDotRes : normalDotRes);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switchRunnable);
		super.onDetachedFromWindow();
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object, not pages.get(position): on a restart pages already holds the new ones.
			container.removeView((View) object);
		}
	}
}
