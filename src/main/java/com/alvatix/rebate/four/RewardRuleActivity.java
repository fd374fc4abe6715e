/*
 * Sizes the rule image view to the full screen width, with a height that keeps the pic_rule
 * drawable's aspect ratio.
 */
package com.alvatix.rebate.four;

import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RewardRuleActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.iv_rule)
	private ImageView iv_rule;
	public RewardRuleActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_rewardrule;
	}

	@Override
	protected void HY_init() {
		//获取宽度
		WindowManager wm = this.getWindowManager();		
		int width = wm.getDefaultDisplay().getWidth();
		//按图片宽高比计算铺满屏宽时的高度
		 Drawable d =getResources().getDrawable(R.drawable.pic_rule);
		 // Float division keeps the scale exact: width 1080 with a 720x1800 drawable gives 1.5 ×
		 // 1800 = 2700, where integer division would give 1 × 1800.
		 int heigh=(int)(((float)width / d.getIntrinsicWidth()) * d.getIntrinsicHeight());
		 d.setBounds(0, 0, width, heigh);
		 // These params fit only because iv_rule's parent in the layout is a LinearLayout.
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, heigh);
		 iv_rule.setLayoutParams(lp); 
	}
	
	@Override
	public void HY_initWidgetAction() {
		
   
	}

	@Override
	public void HY_initLayoutParams() {
	}

}
