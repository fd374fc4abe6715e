/*
 * Shows the three guide images as swipeable pages, passing the drawable ids to MyPagerAdapter in
 * the order the array lists them.
 */
package com.alvatix.rebate;

import android.support.v4.view.ViewPager;

import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.util.adapter.MyPagerAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GuideActivity extends HY_BaseEasyActivity{

	@ViewInject(R.id.vp_guide)
	ViewPager vp_guide;

	private int[] imgs = { R.drawable.guide_01,
			R.drawable.guide_02,
			R.drawable.guide_03

	};

	public GuideActivity() {
		HY_R_layout_id = R.layout.activity_guide;
		activity=this;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		vp_guide.setAdapter(new MyPagerAdapter(this, imgs));
	}

}
