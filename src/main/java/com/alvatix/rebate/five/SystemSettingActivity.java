package com.alvatix.rebate.five;

import android.view.View;
import android.widget.TextView;

import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SystemSettingActivity extends HY_BaseEasyActivity {
	
	
	@ViewInject(R.id.tv_memory)
	private TextView tv_memory;
	
	
	/**
	 * Sets the activity reference and layout id before any lifecycle callback runs.
	 */
	public SystemSettingActivity(){
		activity = this;
		HY_R_layout_id = R.layout.activity_systemsetting;
	}
	
	/**
	 * Asks for confirmation before clearing the cache. The -1 is passed to MyDialog unchanged.
	 */
	@OnClick(R.id.rl_meminfo)
	public void clearOnClick(View v){
		new MyDialog(activity, -1, "提示", "是否确定清除缓存！", new MyDialogOnClick() {
			
			@Override
			public void sureOnClick(View v) {
				
				
			}
			
			@Override
			public void cancleOnClick(View v) {
			
			}
		}).show();
	}
	
	
	@Override
	public void HY_initWidgetAction() {
		
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		
	}
	
	
	

}
