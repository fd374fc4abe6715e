/*
 * Provides a base for portrait screens without a title bar that host support-library fragments.
 * onCreate prepares the window, then HY_initLayout sets the content view from HY_R_layout_id and
 * calls HY_initLayoutParams, followed by view injection, HY_initWidgetAction and, when a network
 * is available, HY_init. The screen is registered with MyActivityManager during onCreate and
 * removed in both finish and onDestroy. Navigation through the mStart* methods is gated on the
 * target's HY_request_login flag, read by reflection, and onResume/onPause report each screen to
 * Umeng analytics.
 */
package com.alvatix.rebate.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.alvatix.rebate.utils.MyActivityManager;
import com.alvatix.rebate.utils.Tools;
import com.alvatix.util.dialog.MyDialog_02;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class HY_BaseEasyFragmentActivity extends FragmentActivity {

	public HY_BaseEasyFragmentActivity() {
		super();
	}

	// 标示是否需要登录
	public boolean HY_request_login = false;
	// 布局文件id
	public int HY_R_layout_id;
	
	public MyDialog_02 dialog_02; 
	// activity对象
	public Activity activity;

	// --------------------activity的生命周期------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// HY_R_layout_id must already be set when this runs, because HY_initLayout reads it; the
		// no-title request below has to precede that setContentView.
		Log.v("HY_Base_onCreate", "this activity is in the base onCreate");

		// 禁止标题栏
		// 在使用它的时候与其它的风格设置是冲突的，它必须放在其它
		// 风格设置之前(例如：放在setContentView()的前面)
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 禁止横屏
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 初始化布局
		HY_initLayout();

		// 注入view
		ViewUtils.inject(this.activity);

		// 初始化activity成员函数
		HY_initWidgetAction();

		// 初始化网络的设置
		if (HY_isNetWork()) {
			// HY_init runs only on this branch, through HY_activity_to_do; when offline it is not
			// called.
			HY_activity_to_do();
		} else {
			HY_no_network_todo();
		}
		// Registers the object held in the activity field, which this class never assigns itself,
		// so a subclass must set it before this point; the view injection above targets the same
		// field.
		MyActivityManager.getInstance().addActivity(activity);
		Log.w("onCreate",
				"Setting the HY_activity_is_begin is false,sign this activity is not begin");
		
	}

	/**
	 * @description 初始化布局表示器
	 **/
	public void HY_initLayout() {
		Log.v("HY_initLayout", "this is begin layout");
		// The content view is set here rather than in onCreate, so an override of HY_initLayout
		// that skips super leaves the screen without its layout.
		setContentView(HY_R_layout_id);
		HY_initLayoutParams();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so no menu entries appear unless a subclass overrides
		// this.
		return true;
	}

	/**
	 * @取得网络状态
	 * @return 返回true 为由网络
	 **/
	protected boolean HY_isNetWork() {
		// Checked once, during onCreate; a later change in connectivity does not rerun the hooks.
		return Tools.isNetworkAvailable(this.getApplicationContext());
	}

	/**
	 * @description 网络访问要做的；
	 * @describe 用户重写HY_activity_to_do函数，实现网络访问要做的；
	 **/
	public void HY_activity_to_do() {
		Log.v("HY_activity_to_do", "this activity is in the main todo");
		// HY_init is reached only through this method, so an override of HY_activity_to_do must
		// call it itself if it is still needed.
		HY_init();
	}

	/* -----------------------以下为权限相关 ------------------- */
	/**
	 * @desciption example
	 **/
	public boolean HY_is_login() {
		// Always false here, so any target whose HY_request_login is true is routed to
		// HY_not_login_todo until a subclass overrides this.
		return false;
	}

	/**
	 * @desciption 未登录应该做的
	 * @describle 用户重写这个HY_not_login_todo函数，实现未登录状态下应该做的事
	 **/
	public void HY_not_login_todo() {

	}

	/**
	 * @description 断网时要操作的；
	 * @describe 用户重写HY_no_network_todo函数，实现断网操作；
	 **/
	public void HY_no_network_todo() {
		Toast.makeText(getApplicationContext(), "网络无连接，请检查！",
				Toast.LENGTH_SHORT).show();
	}

	
	public void mStartActivity(Class<?> intentActivity, Bundle bundle) {
		/* 判断是否请求登录,并且HY_is_login又是否登录 */
		if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
			HY_not_login_todo();
		} else {
			// The Intent context is the activity field, not this.
			Intent intent = new Intent(activity, intentActivity);
			intent.putExtras(bundle);
			super.startActivity(intent);
		}
	}

	public void mStartActivity(Class<?> intentActivity) {
		if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
			HY_not_login_todo();
		} else {
			Intent intent = new Intent(activity, intentActivity);
			super.startActivity(intent);
		}
	}

	/*------------ @description 拦截需要登录的函数调用---------*/

	/*------------ @description 重构startActivityForResult函数  ---------*/

	public void mStartActivityForResult(Class<?> intentActivity, int requestCode) {
		if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
			HY_not_login_todo();
		} else {
			Intent intent = new Intent(activity, intentActivity);
			super.startActivityForResult(intent, requestCode);
		}
	}

	public void mStartActivityForResult(Class<?> intentActivity,
			int requestCode, Bundle bundle) {
		if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
			HY_not_login_todo();
		} else {
			Intent intent = new Intent(activity, intentActivity);
			intent.putExtras(bundle);
			super.startActivityForResult(intent, requestCode);
		}
	}

	/*------------ @description 重构startActivityForResult---------*/

	/** @description 取得HY_request_login的值 */
	boolean getIsRequireLogin(Class<?> intentActivity) {
		// getDeclaredFields ignores inherited fields, so a target must declare HY_request_login
		// itself for the flag to count; for example, a target declaring it true while HY_is_login
		// stays false is blocked.
		Field[] fields = intentActivity.getDeclaredFields();
		boolean f_value = false;
		for (Field f : fields) {
			if ("HY_request_login".equals(f.getName())) {
				try {
					// Needs an accessible no-argument constructor on the target; any failure is
					// printed and the method falls through to false.
					return f.getBoolean(intentActivity.newInstance());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return f_value;
	}

	/*--------------------权限---------------*/

	@Override
	protected void onDestroy() {
		// 将当前界面移出到ActivityManager中
		MyActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking keyed to this activity; onResume and onPause must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void finish() {
		// 将当前界面移除到ActivityManager中
		MyActivityManager.getInstance().removeActivity(this);
		super.finish();
	}

	// 初始化视图
	public abstract void HY_initLayoutParams();

	/**
	 * Called after view injection, so injected views are already in place.
	 */
	public abstract void HY_initWidgetAction();

	// 需继承类实现
	protected abstract void HY_init();

}
