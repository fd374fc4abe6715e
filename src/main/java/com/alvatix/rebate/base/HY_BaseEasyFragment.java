/*
 * Provides a base for fragments that inflate the layout whose id a subclass stores in
 * HY_R_layout_id. onCreateView then calls the subclass hooks in a fixed order: HY_init(view),
 * HY_initLayoutParams, HY_initWidgetAction, then HY_activity_to_do or HY_no_network_todo depending
 * on connectivity. onAttach keeps the host in the activity field, which the navigation, dialog and
 * toast helpers use as their context. The mStart* methods read a login flag from the target class
 * by reflection, and onResume/onPause report the page to Umeng analytics.
 */
package com.alvatix.rebate.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvatix.rebate.utils.Tools;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * 所有fragment的基类，里面限制了一些操作，主要使得在创建的fragment子类减少不必须操作，实现时需要实现注解的函数；
 **/
public abstract class HY_BaseEasyFragment extends Fragment {

	/**
	 * Called from HY_initLayout during onCreateView, after HY_init(view) has received the inflated
	 * root.
	 */
	public abstract void HY_initLayoutParams();

	/**
	 * Runs once per onCreateView, after the layout parameters are set and before the network
	 * branch.
	 */
	public abstract void HY_initWidgetAction();
	
	/**
	 * Created from the host activity on the first showDialog and then reused; there is no call
	 * counter, so one dismissDialog hides it however many shows came before.
	 */
	public MyDialog_02 dialog_02; 

	// 标示是否需要登录
	public boolean HY_request_login = false;
	// 布局文件id
	public int HY_R_layout_id;
	/**
	 * Root of the inflated layout; it is reassigned on every onCreateView, so a recreated view
	 * replaces the old one.
	 */
	private View view;
	// activity对象
	public Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root element's layout params are not resolved
		// against a container here; the framework attaches the returned view.
		view = inflater.inflate(HY_R_layout_id, null);
		// 初始化activity成员函数
		HY_init(view);
		// 初始化布局
		HY_initLayout();
		// 初始化activity成员函数
		HY_initWidgetAction();
		// 初始化网络的设置
		if (HY_isNetWork()) {
			// The default HY_activity_to_do in this class only logs, so a subclass must override
			// it to do any online work.
			HY_activity_to_do();
		} else {
			HY_no_network_todo();
		}

		Log.w("onCreate",
				"Setting the HY_activity_is_begin is false,sign this activity is not begin");
		return view;
	}

	/**
	 * @description 初始化布局表示器
	 **/
	public void HY_initLayout() {
		Log.v("HY_initLayout", "this is begin layout");
		HY_initLayoutParams();
	}

	/**
	 * @取得网络状态
	 * @return 返回true 为由网络
	 **/
	protected boolean HY_isNetWork() {
		// Uses getActivity() rather than the activity field; both refer to the host once onAttach
		// has run.
		return Tools.isNetworkAvailable(getActivity().getApplicationContext());
	}

	/**
	 * @description 网络访问要做的；
	 * @describe 用户重写HY_activity_to_do函数，实现网络访问要做的；
	 **/
	public void HY_activity_to_do() {
		Log.v("HY_activity_to_do", "this activity is in the main todo");

	}

	/* -----------------------以下为权限相关 ------------------- */
	/**
	 * @desciption example
	 **/
	public boolean HY_is_login() {
		// Always false here, so any target requiring login goes to HY_not_login_todo, which is
		// empty by default, so nothing happens.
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
		Toast.makeText(getActivity().getApplicationContext(), "网络无连接，请检查！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every fragment built on this base reports the same page name unless it overrides these
		// methods; onPageStart and onPageEnd must stay paired.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the hooks and helpers called from there can use
		// this field.
		this.activity = activity;
	}

	/*------------------------权限相关--------------------------------*/
	/*------------------ @description 拦截需要登录的函数调用 ------------*/

	public void mStartActivity(Class<?> intentActivity, Bundle bundle) {
		/* 判断是否请求登录,并且HY_is_login又是否登录 */
		if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
			HY_not_login_todo();
		} else {
			Intent intent = new Intent(activity, intentActivity);
			intent.putExtras(bundle);
			// Goes through the fragment's own startActivity, which requires the fragment to be
			// attached to its host.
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
			// Started from the fragment, so the result is delivered to this fragment's
			// onActivityResult.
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
		// Only fields declared directly on the target class count, the flag is read from a new
		// instance of it, and any reflection failure ends in false.
		Field[] fields = intentActivity.getDeclaredFields();
		boolean f_value = false;
		for (Field f : fields) {
			if ("HY_request_login".equals(f.getName())) {
				try {
					return f.getBoolean(intentActivity.newInstance());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return f_value;
	}

	/*--------------------权限---------------*/

	protected void HY_init() {

	}

	// 需继承类实现，初始化listview、adapter内容
	protected abstract void HY_init(View view);

	/**
	 * Empty here, unlike the activity base, which finishes; a subclass has to supply its own back
	 * behaviour.
	 */
	public void onBack(View view) {

	}

	
	/************************** dialog *********************************/
	
	public void showDialog() {
		// 得到当前正在显示的 activity的Dialog
		if (dialog_02==null) {
			// Built directly from the host activity, not through the dialog factory.
			dialog_02 = new MyDialog_02(activity);
		}
			
		dialog_02.show();
	}

	public void dismissDialog() {
		// Hides the dialog only when it is currently showing.
		if (dialog_02.isShowing()) {
			dialog_02.dismiss();
		}
	}
	
	public void showToast(String message) {
		MyToast.makeText_2(activity, message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int strId) {
		MyToast.makeText(activity, strId, Toast.LENGTH_SHORT).show();
	}
	/************************** dialog ****************************************/
}
