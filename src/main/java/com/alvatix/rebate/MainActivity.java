/*
 * Hosts a five-tab screen: HY_init builds one fragment per tab and opens tab 0, and each
 * bottom-bar click calls setFragmentChange. That method first restyles the bar through
 * setPageSelected, then swaps the tab's fragment into fl_fragment. The fields list and manager are
 * shared by these methods, so HY_init must run before any tab click. The fifth tab opens only when
 * a stored "userid" other than "-1" exists; otherwise the login screen is started. The back key
 * never closes the screen directly: a second press within two seconds ends the whole process.
 */
package com.alvatix.rebate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.rebate.base.HY_BaseEasyFragmentActivity;
import com.alvatix.rebate.five.Fragment_05;
import com.alvatix.rebate.four.Fragment_04;
import com.alvatix.rebate.one.Fragment_01;
import com.alvatix.rebate.three.Fragment_03;
import com.alvatix.rebate.two.Fragment_02;
import com.alvatix.rebate.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends HY_BaseEasyFragmentActivity {
	/**
	 * Icons for unselected tabs; setPageSelected hides only the one at the selected position and
	 * shows the other four.
	 */
	@ViewInject(R.id.iv_01)
	private ImageView iv_01;
	@ViewInject(R.id.iv_02)
	private ImageView iv_02;
	@ViewInject(R.id.iv_03)
	private ImageView iv_03;
	@ViewInject(R.id.iv_04)
	private ImageView iv_04;
	@ViewInject(R.id.iv_05)
	private ImageView iv_05;

	/**
	 * Counterpart icons layered with iv_01..iv_05; in each handled case exactly one of these, at
	 * the selected position, is visible.
	 */
	@ViewInject(R.id.iv_001)
	private ImageView iv_001;
	@ViewInject(R.id.iv_002)
	private ImageView iv_002;
	@ViewInject(R.id.iv_003)
	private ImageView iv_003;
	@ViewInject(R.id.iv_004)
	private ImageView iv_004;
	@ViewInject(R.id.iv_005)
	private ImageView iv_005;

	/**
	 * Tab labels; the selected one is coloured ziti_red_08 and the rest ziti_gray_05.
	 */
	@ViewInject(R.id.tv_01)
	private TextView tv_01;
	@ViewInject(R.id.tv_02)
	private TextView tv_02;
	@ViewInject(R.id.tv_03)
	private TextView tv_03;
	@ViewInject(R.id.tv_04)
	private TextView tv_04;
	@ViewInject(R.id.tv_05)
	private TextView tv_05;

	/** Fragment容器 **/
	private ArrayList<Fragment> list;
	/** Fragment管理器 **/
	private FragmentManager manager;

	/**
	 * Android creates the activity through this no-arg constructor, so the inherited layout id and
	 * activity reference are set before any lifecycle callback runs.
	 */
	public MainActivity() {
		HY_R_layout_id = R.layout.activity_main;
		activity = this;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Each fragment is created once and reused on every switch; its list index 0–4 is the
		// position passed by the ll_01..ll_05 handlers.
		list = new ArrayList<Fragment>();
		list.add(new Fragment_01());
		list.add(new Fragment_02());
		list.add(new Fragment_03());
		list.add(new Fragment_04());
		list.add(new Fragment_05());

		manager = getSupportFragmentManager();

		// Shows the first tab on start so the container and bar are never empty.
		setFragmentChange(0);
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_01)
	public void ll_01OnClick(View view) {
		setFragmentChange(0);
	}

	@OnClick(R.id.ll_02)
	public void ll_02OnClick(View view) {
		setFragmentChange(1);
	}

	@OnClick(R.id.ll_03)
	public void ll_03OnClick(View view) {
		setFragmentChange(2);
	}

	@OnClick(R.id.ll_04)
	public void ll_04OnClick(View view) {
		setFragmentChange(3);
	}

	@OnClick(R.id.ll_05)
	public void ll_05OnClick(View view) {
		// The default "-1" is returned when no user id has been saved, which is read as "not
		// logged in".
		if (MySharedPreference.get("userid", "-1", getApplicationContext())
				.equals("-1")) {
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			// Stores "index" as "2" in shared preferences before leaving. The bar and fragment
			// stay unchanged because setFragmentChange is not called on this path.
			MySharedPreference.save("index", "2", getApplicationContext());
			startActivity(intent);
		} else {

			setFragmentChange(4);

		}
	}

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;

	/**
	 * 点击两次退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isEventConsumed = false;
		// Only the first ACTION_DOWN with repeat count 0 counts as a press, so holding the key or
		// releasing it does not count as a second press. Every back event is reported as consumed,
		// so the default back handling never finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				openQiutDialog();
			}
			isEventConsumed = true;// 表示按键时间已经被框架消化掉
		} else {
			isEventConsumed = super.dispatchKeyEvent(event);
		}
		return isEventConsumed;
	}

	private void openQiutDialog() {
		// Example: a press at 10,000 ms stores that time. A press at 11,500 ms gives 1,500 ≤ 2000
		// and exits. A press at 12,500 ms gives 2,500 > 2000, so the hint shows again and the
		// timer restarts.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			// Analytics is told the process is ending before finish() and System.exit(0) kill it.
			MobclickAgent.onKillProcess(getApplicationContext()); // 退出程序时结束统计
			finish();
			System.exit(0);
		}
	}

	/**
	 * 切换底部标签的选中状态
	 * 
	 * @param position
	 */
	public void setPageSelected(int position) {
		// Each case applies the same pattern for its position. Any value outside 0–4 falls to
		// default and leaves the bar as it was.
		switch (position) {
		case 0:
			iv_01.setVisibility(View.INVISIBLE);
			iv_02.setVisibility(View.VISIBLE);
			iv_03.setVisibility(View.VISIBLE);
			iv_04.setVisibility(View.VISIBLE);
			iv_05.setVisibility(View.VISIBLE);

			iv_001.setVisibility(View.VISIBLE);
			iv_002.setVisibility(View.INVISIBLE);
			iv_003.setVisibility(View.INVISIBLE);
			iv_004.setVisibility(View.INVISIBLE);
			iv_005.setVisibility(View.INVISIBLE);

			tv_01.setTextColor(getResources().getColor(R.color.ziti_red_08));
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_05.setTextColor(getResources().getColor(R.color.ziti_gray_05));

			break;
		case 1:
			iv_01.setVisibility(View.VISIBLE);
			iv_02.setVisibility(View.INVISIBLE);
			iv_03.setVisibility(View.VISIBLE);
			iv_04.setVisibility(View.VISIBLE);
			iv_05.setVisibility(View.VISIBLE);

			iv_001.setVisibility(View.INVISIBLE);
			iv_002.setVisibility(View.VISIBLE);
			iv_003.setVisibility(View.INVISIBLE);
			iv_004.setVisibility(View.INVISIBLE);
			iv_005.setVisibility(View.INVISIBLE);

			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_02.setTextColor(getResources().getColor(R.color.ziti_red_08));
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_05.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			break;
		case 2:
			iv_01.setVisibility(View.VISIBLE);
			iv_02.setVisibility(View.VISIBLE);
			iv_03.setVisibility(View.INVISIBLE);
			iv_04.setVisibility(View.VISIBLE);
			iv_05.setVisibility(View.VISIBLE);

			iv_001.setVisibility(View.INVISIBLE);
			iv_002.setVisibility(View.INVISIBLE);
			iv_003.setVisibility(View.VISIBLE);
			iv_004.setVisibility(View.INVISIBLE);
			iv_005.setVisibility(View.INVISIBLE);

			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_03.setTextColor(getResources().getColor(R.color.ziti_red_08));
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_05.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			break;
		case 3:
			iv_01.setVisibility(View.VISIBLE);
			iv_02.setVisibility(View.VISIBLE);
			iv_03.setVisibility(View.VISIBLE);
			iv_04.setVisibility(View.INVISIBLE);
			iv_05.setVisibility(View.VISIBLE);

			iv_001.setVisibility(View.INVISIBLE);
			iv_002.setVisibility(View.INVISIBLE);
			iv_003.setVisibility(View.INVISIBLE);
			iv_004.setVisibility(View.VISIBLE);
			iv_005.setVisibility(View.INVISIBLE);

			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_04.setTextColor(getResources().getColor(R.color.ziti_red_08));
			tv_05.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			break;
		case 4:
			iv_01.setVisibility(View.VISIBLE);
			iv_02.setVisibility(View.VISIBLE);
			iv_03.setVisibility(View.VISIBLE);
			iv_04.setVisibility(View.VISIBLE);
			iv_05.setVisibility(View.INVISIBLE);

			iv_001.setVisibility(View.INVISIBLE);
			iv_002.setVisibility(View.INVISIBLE);
			iv_003.setVisibility(View.INVISIBLE);
			iv_004.setVisibility(View.INVISIBLE);
			iv_005.setVisibility(View.VISIBLE);

			tv_01.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_02.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_03.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_04.setTextColor(getResources().getColor(R.color.ziti_gray_05));
			tv_05.setTextColor(getResources().getColor(R.color.ziti_red_08));
			break;
		default:
			break;
		}
	}

	/**
	 * 切換frament
	 */
	public void setFragmentChange(int index) {
		// The bar is restyled before the lookup, so an index outside 0–4 leaves the bar unchanged
		// and then throws from list.get. replace removes whatever fragment is in fl_fragment
		// before adding the chosen one.
		setPageSelected(index);
		FragmentTransaction trans = manager.beginTransaction();
		trans.replace(R.id.fl_fragment, list.get(index));
		trans.commit();
	}

}
