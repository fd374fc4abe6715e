/*
 * Shows a prize-draw screen: a ring of eight prize cells around a centre button, plus the user's
 * points, friend count, award total, a scrolling feed of other draws and invite sharing. Index
 * loads the screen data and the eight awards. A tap on the centre button calls PostLottery and
 * starts ChangeThread, which steps the highlight round the ring through handler messages;
 * meanwhile a timer thread waits for the draw's answer, then sets fruit from stopPosition so
 * checkfruit can steer the last steps onto the won cell. When the ring stops, the handler shows
 * the result popup, which for some prizes leads to the address picker or the new-address form and
 * then a confirmation popup. The fields sum, scrolling, answered, fruit, stopPosition and Message
 * are shared by the UI thread, the network callbacks and the two worker threads.
 */
package com.alvatix.rebate.four;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.rebate.Bean.AddressBean;
import com.alvatix.rebate.Bean.AwardsList;
import com.alvatix.rebate.Bean.InvitePrizeBean;
import com.alvatix.rebate.Bean.LotteryMsgList;
import com.alvatix.rebate.LoginActivity;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.addressAdapter;
import com.alvatix.rebate.base.HY_BaseEasyFragment;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.share.HYWXShareFunc;
import com.alvatix.rebate.share.HYWeiboShareFunc;
import com.alvatix.rebate.share.ShareBean;
import com.alvatix.rebate.share.ShareType;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.Tools;
import com.alvatix.utils.tools.DayTools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so that it can be passed to HYWeiboShareFunc.share as the
 * callback for Weibo shares.
 */
public class Fragment_04 extends HY_BaseEasyFragment implements IWeiboHandler.Response {
	private RoundImageView iv_touxiang;
	private LinearLayout ll_head_right;
	private TextView tv_choujiang_01;
	private TextView tv_choujiang_02;
	private TextView tv_jifen;
	private TextView tv_renshu;
	private TextView tv_money;
	private Button b_ok;
	private RelativeLayout rl_mingxi;
	private RelativeLayout rl_jiangli;
	private LinearLayout ll_choujiang;

	private SoundPool sp;
	private HashMap<Object, Object> spMap;

	/**
	 * WeChat API handle, created and registered in HY_init, for the share popup.
	 */
	private IWXAPI api;
	/**
	 * Weibo API handle, created and registered in HY_init.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * CHANGIMAGE moves the highlight to the cell given by its "imageid" bundle value;
	 * CHANGSTARTBUT ends a spin.
	 */
	private static final int CHANGIMAGE = 0;
	private static final int CHANGSTARTBUT = 1;

	/**
	 * Sleeps in ms after each of the five speeding-up steps, 1500 ms in all, before the constant
	 * 50 ms stage.
	 */
	private int[] StartUp = {500, 400, 300, 180, 120};
	/**
	 * Sleeps after the four slowing steps that follow checkfruit's steps. Together with Finish
	 * they make the 5 steps that checkfruit subtracts, so changing either array's length means
	 * changing that 5 as well.
	 */
	private int[] Moreover = {150, 320, 550, 800};
	/**
	 * The last and slowest step; its 900 ms is the pause before CHANGSTARTBUT restores the button.
	 */
	private int[] Finish = {900};

	/**
	 * Number of ring cells; the highlighted cell is sum % image_num. sum is never reset, so each
	 * spin starts from the cell where the last one stopped.
	 */
	private int image_num = 8;
	// volatile: the timer thread clears it while the spin thread loops on it.
	private volatile boolean scrolling = false;

	// 结果
	private int fruit = 0;
	// 总共转过的次数(ImageId)
	private int sum = 0;
	
	// 中奖位置
	int stopPosition = -1;
	// Set once the draw request has ended, answered or failed.
	private volatile boolean answered = false;

	/**
	 * Draw id from the last successful PostLottery answer; both address requests send it as the
	 * award id.
	 */
	String LotteryId = "";
	/**
	 * Id of the saved address chosen in the picker, sent by SetReceiverAddress.
	 */
	String adsId = "";

	/**
	 * Runs the worker threads' messages on the Looper of the thread that created the fragment, so
	 * views are changed only there.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			switch (msg.what) {

				// One message per ring step; ChangeImage uses only imageid % 8.
				case CHANGIMAGE: // 1.change choujiang
					Bundle bundle = msg.getData();
					ChangeImage(bundle.getInt("imageid"));
					break;
				// Sent once, after the last Finish step. It restores the centre button's normal
				// colours and background, then shows the result popup if this draw's answer
				// has set Message.
				case CHANGSTARTBUT: // 2.change
					tv_005.setTextColor(getResources().getColor(R.color.ziti_brown_01));
					tv_05.setTextColor(getResources().getColor(R.color.ziti_brown_02));
					ll_05.setBackgroundResource(R.drawable.yqyjiang_choujiang_nor);
					if (!Message.equals("")) {
						showPopupWindow1();
					}
					break;
			}
		}
	};

	/**
	 * The current spin. A new one starts only when this is null or has ended, which keeps one spin
	 * at a time.
	 */
	private ChangeThread changeThread;

	/**
	 * Point total as text from the last Index answer. The draw button parses it with
	 * Integer.parseInt, so it must hold an integer.
	 */
	String MemberPoint = "0";
	/**
	 * Ring cells; ll_05 is the centre button, and ChangeImage walks the others in the order 01,
	 * 02, 03, 06, 09, 08, 07, 04.
	 */
	private LinearLayout ll_01;
	private LinearLayout ll_02;
	private LinearLayout ll_03;
	private LinearLayout ll_04;
	private LinearLayout ll_05;
	private LinearLayout ll_06;
	private LinearLayout ll_07;
	private LinearLayout ll_08;
	private LinearLayout ll_09;
	/**
	 * Award images, each paired with the ring cell of the same number; Index fills them.
	 */
	private ImageView iv_01;
	private ImageView iv_02;
	private ImageView iv_03;
	private ImageView iv_04;
	private ImageView iv_06;
	private ImageView iv_07;
	private ImageView iv_08;
	private ImageView iv_09;
	private TextView tv_01;
	private TextView tv_02;
	private TextView tv_03;
	private TextView tv_04;
	/**
	 * Centre button texts, greyed while a spin runs and restored by CHANGSTARTBUT.
	 */
	private TextView tv_005;
	private TextView tv_05;
	private TextView tv_06;
	private TextView tv_07;
	private TextView tv_08;
	private TextView tv_09;
	private PopupWindow pw_teach_04;
	/**
	 * Invite area, shown only while a userid is stored.
	 */
	private FrameLayout fl_invite;
	/**
	 * Shown only while logged out; it is found in initChouJiang, not in HY_init.
	 */
	private TextView tv_login;
	/**
	 * Root view, set in HY_init and read by initChouJiang.
	 */
	private View view;

	/**
	 * Views are looked up later, in HY_init.
	 */
	public Fragment_04() {
		super();
		HY_R_layout_id = R.layout.fragment_04;
	}

	/**
	 * Returns how many 50 ms steps to take before the 5 slowing steps, so the ring stops on cell
	 * fruit. After all steps, sum % 8 equals fruit for fruit 1..7. Any other value, including 0
	 * and the initial -1 of stopPosition, uses targetCell = 8, which lands on cell 0.
	 */
	public int checkfruit() {
		// 8 stands for cell 0, since both are the same cell mod 8.
		int targetCell = 8;
		int steps;

		if (fruit == 1)
			targetCell = 1;
		else if (fruit == 2)
			targetCell = 2;
		else if (fruit == 3)
			targetCell = 3;
		else if (fruit == 4)
			targetCell = 4;
		else if (fruit == 5)
			targetCell = 5;
		else if (fruit == 6)
			targetCell = 6;
		else if (fruit == 7)
			targetCell = 7;

		// Steps from the current cell sum % 8 to targetCell. For example, sum = 14 (cell 6) and
		// fruit = 3 give 8 - 6 + 3 = 5.
		steps = image_num - (sum % image_num) + targetCell;// 当前图片编号和最后一个图片编号隔几个图片

		// The 5 from the example becomes 13. After this line steps is always between 8 and 16, so
		// the ring makes at least one full lap before stopping.
		if (steps < image_num)
			steps = steps + image_num;// 如果小于8就再加一圈

		// The Moreover and Finish loops in ChangeThread take these 5 steps. In the example, 13 - 5
		// = 8 steps at 50 ms plus 5 more bring sum to 27, which is cell 3.
		steps = steps - 5;// 减去减速阶段走的5步

		// Logs the full count, this method's steps plus the 5 slowing ones.
		Log.i("计算再走几步", "当前图片编号+" + (sum%image_num) + " ;计算剩余步数：" + (steps + 5));

		return steps;
	}

	/**
	 * Wires the header, detail, rule and main buttons; the centre ring button is wired in
	 * initChouJiang.
	 */
	@Override
	public void HY_initWidgetAction() {
		// Login is checked at click time: a stored userid of "-1" means logged out, so the user
		// goes to log in instead of to the draw records.
		ll_head_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MySharedPreference.get("userid", "-1", getActivity()).equals("-1")) {
					Intent aIntent = new Intent();
					aIntent.setClass(getActivity(), LoginActivity.class);
					startActivity(aIntent);
				} else {
					Intent aIntent = new Intent();
					aIntent.setClass(getActivity(), ChouJiangRecorderActivity.class);
					startActivity(aIntent);
				}

				System.out.println("----已点击");
			}
		});

		rl_mingxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mStartActivity(InviteDetailsActivity.class);
			}
		});

		rl_jiangli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mStartActivity(RewardRuleActivity.class);
			}
		});

		// type is set in HY_init and onResume. When logged out, this opens login and saves "index"
		// as "2"; when logged in, it opens the invite share popup.
		b_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 0) {
					mStartActivity(LoginActivity.class);
					MySharedPreference.save("index", "2", getActivity());
				} else {
					showPopupWindow();
				}
			}
		});
	}

	/**
	 * Nothing to set here; the ring's size is set in HY_init from the screen width.
	 */
	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Finds the views, sizes the ring, sets the login-dependent parts, starts the Index and
	 * address requests, and reads the Wi-Fi IP that PostLottery sends.
	 */
	@Override
	protected void HY_init(View view) {
		this.view = view;
		// Registers the WeChat and Weibo apps used by the share popup.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		iv_touxiang = (RoundImageView) view.findViewById(R.id.iv_touxiang);
		// A "userlogo" equal to the default "-1" or to the text "null" shows the bundled avatar;
		// any other value is loaded as an image.
		if (MySharedPreference.get("userlogo", "-1", getActivity()).equals("-1") || MySharedPreference.get("userlogo", "-1", getActivity()).equals("null")) {
			iv_touxiang.setImageResource(R.drawable.wode_touxiang);
		} else {
			Tools.ImageLoaderShow(activity, MySharedPreference.get("userlogo", "-1", getActivity()), iv_touxiang);
		}
		ll_head_right = (LinearLayout) view.findViewById(R.id.ll_head_right);
		tv_choujiang_01 = (TextView) view.findViewById(R.id.tv_choujiang_01);
		tv_choujiang_02 = (TextView) view.findViewById(R.id.tv_choujiang_02);
		tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
		tv_renshu = (TextView) view.findViewById(R.id.tv_renshu);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		b_ok = (Button) view.findViewById(R.id.b_ok);
		ll_choujiang = (LinearLayout) view.findViewById(R.id.ll_choujiang);
		rl_mingxi = (RelativeLayout) view.findViewById(R.id.rl_mingxi);
		rl_jiangli = (RelativeLayout) view.findViewById(R.id.rl_jiangli);
		fl_invite = (FrameLayout) view.findViewById(R.id.fl_invite);

		// 获取屏幕宽度（单位：px）
		WindowManager manager = getActivity().getWindowManager();
		// Ring height is 70% of the screen width, but no less than 300 scaled by
		// DayTools.getScaleByDensity. For example, a 400 px wide screen gives 280, which the
		// minimum replaces whenever the minimum is larger.
		int width = manager.getDefaultDisplay().getWidth();
		int height = (int) (width * 0.7);
		if (height <= DayTools.getScaleByDensity(getActivity(), 300)) {
			height = DayTools.getScaleByDensity(getActivity(), 300);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		ll_choujiang.setLayoutParams(params);

		// Must run before the login branch below, which uses tv_login found there, and before
		// Index fills the ring's views.
		initChouJiang();

		// type decides what b_ok does; onResume repeats this branch so it stays current whenever
		// the fragment resumes.
		if (MySharedPreference.get("userid", "-1", getActivity()).equals("-1")) {
			type = 0;
			fl_invite.setVisibility(View.GONE);
			tv_login.setVisibility(View.VISIBLE);
			b_ok.setText("登录");
		} else {
			// Loads the saved addresses in advance, because the result popup chooses between the
			// picker and the new-address form by whether any exist.
			GetReceiverAddressList();
			type = 1;
			fl_invite.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.GONE);
			b_ok.setText("邀请好友");
		}

		// Index runs even when logged out, with "-1" as the userid in its path.
		Index();

		// The Wi-Fi IPv4 address is read here and sent as LoginIp with each draw.
		WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// 获取IP地址
		ip = intToIp(ipAddress);
	}

	/**
	 * Asks a running spin to stop; see stopThread for how far it still goes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (changeThread != null) {
			changeThread.stopThread();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A spin still running when the ring's views go (the tab is left) ends at once, and the
		// steps it has posted are dropped: its last one would call getResources on a detached
		// fragment.
		if (changeThread != null) {
			// interrupt wakes the thread from its sleep; the InterruptedException handler then
			// sets stopFlag, so no further stage runs.
			changeThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Refreshes the login-dependent header parts and b_ok from the stored userid. Points and
	 * addresses are not reloaded here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (MySharedPreference.get("userid", "-1", getActivity()).equals("-1")) {
			type = 0;
			fl_invite.setVisibility(View.GONE);
			tv_login.setVisibility(View.VISIBLE);
			b_ok.setText("登录");
		} else {
			type = 1;
			fl_invite.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.GONE);
			b_ok.setText("邀请好友");
		}
	}

	/**
	 * One spin: five speeding-up steps, 50 ms steps while scrolling is true, then checkfruit's
	 * steps, five slowing steps and CHANGSTARTBUT. Each step adds 1 to sum and posts the new value
	 * to the handler, which moves the highlight.
	 */
	private class ChangeThread extends Thread {

		/**
		 * Checked only before each stage and by the outer loop, so a stage already under way runs
		 * to its end after stopThread.
		 */
		private boolean stopFlag = false;

		@Override
		public void run() {
			// The body completes one whole spin and then sets stopFlag, so the loop runs once; the
			// checks before each stage are what let stopThread cut a spin short.
			while (!stopFlag) {
				try {
					if (!stopFlag) {
						// 启动阶段，逐渐加速
						for (int i = 0; i < StartUp.length; i++) {
							// The handler reads the value copied into the bundle, not the sum
							// field, so later increments don't change a step already posted.
							sum = sum + 1;
							Message message = new Message();
							message.what = CHANGIMAGE;
							Bundle bundle = new Bundle();
							bundle.putInt("imageid", sum);
							message.setData(bundle);
							handler.sendMessage(message);
							sleep(StartUp[i]);
						}
					}
					// This stage runs until the timer thread in the ll_05 click clears scrolling,
					// at least 5 s after the tap.
					if (!stopFlag) {
						// 匀速转动，直到得到抽奖结果
						while (scrolling) {
							sum = sum + 1;
							Message message = new Message();
							message.what = CHANGIMAGE;
							Bundle bundle = new Bundle();
							bundle.putInt("imageid", sum);
							message.setData(bundle);
							handler.sendMessage(message);
							// 继续中速转
							sleep(50);
						}
					}
					if (!stopFlag) {
						// checkfruit reads the sum reached so far and fruit, which the timer
						// thread set before it cleared scrolling.
						int m = checkfruit();
						for (int i = 0; i < m; i++) {
							sum = sum + 1;
							Message message = new Message();
							message.what = CHANGIMAGE;
							Bundle bundle = new Bundle();
							bundle.putInt("imageid", sum);
							message.setData(bundle);
							handler.sendMessage(message);
							sleep(50);
						}
						for (int i = 0; i < Moreover.length; i++) {
							sum = sum + 1;
							Message message = new Message();
							message.what = CHANGIMAGE;
							Bundle bundle = new Bundle();
							bundle.putInt("imageid", sum);
							message.setData(bundle);
							handler.sendMessage(message);
							sleep(Moreover[i]);
						}
						for (int i = 0; i < Finish.length; i++) {
							sum = sum + 1;
							Message message = new Message();
							message.what = CHANGIMAGE;
							Bundle bundle = new Bundle();
							bundle.putInt("imageid", sum);
							message.setData(bundle);
							handler.sendMessage(message);
							sleep(Finish[i]);
						}
						// Sent after the last step's 900 ms sleep, so the result popup appears
						// only once the ring has settled.
						Message message = new Message();
						message.what = CHANGSTARTBUT;
						handler.sendMessage(message); 
						stopFlag = true;
					}
				} catch (InterruptedException e) {
					// Reached when onDestroyView interrupts a sleep; setting stopFlag ends the
					// loop.
					e.printStackTrace();
					stopFlag = true;
				}
			}
		}

		/**
		 * Stages not yet begun are skipped. Unlike interrupt in onDestroyView, this does not wake
		 * a sleeping step.
		 */
		public void stopThread() {
			stopFlag = true;
		}
	}

	// 抽奖引导页面图片改变
	protected void ChangeImage(int imageid) {
		// Cells 0 to 7 are ll_01, ll_02, ll_03, ll_06, ll_09, ll_08, ll_07 and ll_04, in that
		// order. Each case highlights its own cell and clears only the previous one, so steps must
		// arrive one at a time in order, as ChangeThread sends them.
		imageid = imageid % image_num;
		// The frame background switches with each step's parity.
		if (imageid % 2 == 0) {
			ll_choujiang.setBackgroundResource(R.drawable.yqyjiang_choujiangkuang);
		} else {
			ll_choujiang.setBackgroundResource(R.drawable.icon_shoujiang);
		}
		if (imageid == 0) {
			ll_01.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
			ll_04.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
		} else if (imageid == 1) {
			ll_01.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
			ll_02.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
		} else if (imageid == 2) {
			ll_02.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
			ll_03.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
		} else if (imageid == 3) {
			ll_03.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
			ll_06.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
		} else if (imageid == 4) {
			ll_06.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
			ll_09.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
		} else if (imageid == 5) {
			ll_08.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
			ll_09.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);

		} else if (imageid == 6) {
			ll_07.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
			ll_08.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
		} else if (imageid == 7) {
			ll_04.setBackgroundResource(R.drawable.yqyjiang_zhanshik_xuanz);
			ll_07.setBackgroundResource(R.drawable.yqyjiang_zhanshik_nor);
		}

	}

	/**
	 * Finds the ring views and wires the centre ll_05 button that starts a draw. Needs view to be
	 * set by HY_init.
	 */
	private void initChouJiang() {

		ll_01 = (LinearLayout) view.findViewById(R.id.ll_01);
		ll_02 = (LinearLayout) view.findViewById(R.id.ll_02);
		ll_03 = (LinearLayout) view.findViewById(R.id.ll_03);
		ll_04 = (LinearLayout) view.findViewById(R.id.ll_04);
		ll_05 = (LinearLayout) view.findViewById(R.id.ll_05);
		ll_06 = (LinearLayout) view.findViewById(R.id.ll_06);
		ll_07 = (LinearLayout) view.findViewById(R.id.ll_07);
		ll_08 = (LinearLayout) view.findViewById(R.id.ll_08);
		ll_09 = (LinearLayout) view.findViewById(R.id.ll_09);
		iv_01 = (ImageView) view.findViewById(R.id.iv_01);
		iv_02 = (ImageView) view.findViewById(R.id.iv_02);
		iv_03 = (ImageView) view.findViewById(R.id.iv_03);
		iv_04 = (ImageView) view.findViewById(R.id.iv_04);
		iv_06 = (ImageView) view.findViewById(R.id.iv_06);
		iv_07 = (ImageView) view.findViewById(R.id.iv_07);
		iv_08 = (ImageView) view.findViewById(R.id.iv_08);
		iv_09 = (ImageView) view.findViewById(R.id.iv_09);
		tv_01 = (TextView) view.findViewById(R.id.tv_01);
		tv_02 = (TextView) view.findViewById(R.id.tv_02);
		tv_03 = (TextView) view.findViewById(R.id.tv_03);
		tv_04 = (TextView) view.findViewById(R.id.tv_04);
		tv_005 = (TextView) view.findViewById(R.id.tv_005);
		tv_05 = (TextView) view.findViewById(R.id.tv_05);
		tv_06 = (TextView) view.findViewById(R.id.tv_06);
		tv_07 = (TextView) view.findViewById(R.id.tv_07);
		tv_08 = (TextView) view.findViewById(R.id.tv_08);
		tv_09 = (TextView) view.findViewById(R.id.tv_09);
		tv_login = (TextView) view.findViewById(R.id.tv_login);
		// 点击抽奖的监听
		ll_05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MySharedPreference.get("userid", "-1", getActivity()).equals("-1")) {
					Toast.makeText(getActivity(), "要登录后才能进行抽奖！", Toast.LENGTH_SHORT).show();
				} else {
					// MemberPoint is the point total last loaded by Index, "0" until one has loaded.
					// A draw needs at least 2 points.
					if (Integer.parseInt(MemberPoint) < 2) {
						// Points are checked against the last loaded total; the server is not
						// asked.
						Toast.makeText(getActivity(), "您的积分不够！", Toast.LENGTH_SHORT).show();
					} else if (changeThread == null || !changeThread.isAlive()) {
						// A tap while the ring still turns draws nothing. Otherwise the draw
						// request and the spin start together. The timer below gives the
						// ring at least 5 seconds, and longer until the request is answered, so that
						// stopPosition is this draw's (after a failed request, the previous draw's or
						// -1). Message is cleared so that only this draw's answer opens the result
						// popup.
						Message = "";
						// Cleared before the request, so the timer thread waits for this draw's
						// onFinish and not an earlier one.
						answered = false;
						PostLottery();
						// Greys the centre button for the length of the spin; CHANGSTARTBUT
						// restores it.
						tv_005.setTextColor(getResources().getColor(R.color.ziti_black_06));
						tv_05.setTextColor(getResources().getColor(R.color.ziti_black_04));
						ll_05.setBackgroundResource(R.drawable.yqyjiang_choujiang_bukedj);
						// Set before ChangeThread starts, so its constant stage keeps running
						// until the timer clears it.
						scrolling = true;
						new Thread() {
							public void run() {
								try {
									// With StartUp's 1500 ms, this gives at least 3.5 s of
									// constant 50 ms steps.
									sleep(5000);
									while (!answered) {
										sleep(50);
									}
									// fruit is set before scrolling is cleared, so checkfruit,
									// which runs only after the constant stage ends, reads this
									// draw's cell.
									fruit = stopPosition;
									scrolling = false;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}.start();
						changeThread = new ChangeThread();
						changeThread.start();
					}
				}
			}
		});

	}

	// 接口
	// 1.获取抽奖记录，邀请好友奖金
	private void Index() {
		// Loads the points, friend count, award total, draw feed and the eight ring awards for the
		// stored userid.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--222---" + AppConfig.Act_URL + "Index/" + MySharedPreference.get("userid", "-1", getActivity()));
		client.get(AppConfig.Act_URL + "Index/" + MySharedPreference.get("userid", "-1", getActivity()), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				System.out.println(">>>result>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Status must be a numeric string. 10000 is handled as success; any other
					// status shows the server's Message.
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					String Data = jsonObject.optString("Data");
					switch (Status) {
					case 10000:
						Gson gson = new Gson();
						Type type = new TypeToken<InvitePrizeBean>() {
						}.getType();
						invitePrizeBean = gson.fromJson(Data, type);
						// Refreshes MemberPoint, which decides whether the next draw may start.
						MemberPoint = invitePrizeBean.getMemberPoint().toString();
						String FriendCount = invitePrizeBean.getFriendCount().toString();
						String SpreadAward = invitePrizeBean.getSpreadAward().toString();
						tv_jifen.setText(MemberPoint);
						tv_renshu.setText(FriendCount);
						tv_money.setText(SpreadAward);

						List<String> Usernames1 = new ArrayList<String>();
						List<String> Awards1 = new ArrayList<String>();
						// Builds one HTML run per entry: grey nickname, red message, grey " | ".
						// The view is set inside the loop, so it ends up holding every entry.
						String sb = "";
						for (LotteryMsgList msg : invitePrizeBean.getLotteryMsgList()) {
							Usernames1.add(msg.getNickName());
							Awards1.add(msg.getMessage());
							sb = sb + "<font color=#9B9B9B>" + msg.getNickName() + "</font>" + "<font color=#FF4A5C>" + msg.getMessage() + "</font>" + "<font color=#9B9B9B>"
									+ " | " + "</font>";
							tv_choujiang_01.setText(Html.fromHtml(sb));
							tv_choujiang_01.setSelected(true);
						}
						// AwardsList position k fills ring cell k (see ChangeImage), so the list
						// needs at least 8 entries. The stopPosition values in PostLottery refer
						// to these same cells.
						String AwardName1 = invitePrizeBean.getAwardsList().get(0).getAwardName().toString();
						String Image1 = invitePrizeBean.getAwardsList().get(0).getImage().toString();
						tv_01.setText(AwardName1);
						FinalBitmap.create(getActivity()).display(iv_01, Image1);

						String AwardName2 = invitePrizeBean.getAwardsList().get(1).getAwardName().toString();
						String Image2 = invitePrizeBean.getAwardsList().get(1).getImage().toString();
						tv_02.setText(AwardName2);
						FinalBitmap.create(getActivity()).display(iv_02, Image2);

						String AwardName3 = invitePrizeBean.getAwardsList().get(2).getAwardName().toString();
						String Image3 = invitePrizeBean.getAwardsList().get(2).getImage().toString();
						tv_03.setText(AwardName3);
						FinalBitmap.create(getActivity()).display(iv_03, Image3);

						String AwardName4 = invitePrizeBean.getAwardsList().get(3).getAwardName().toString();
						String Image4 = invitePrizeBean.getAwardsList().get(3).getImage().toString();
						tv_06.setText(AwardName4);
						FinalBitmap.create(getActivity()).display(iv_06, Image4);

						String AwardName5 = invitePrizeBean.getAwardsList().get(4).getAwardName().toString();
						String Image5 = invitePrizeBean.getAwardsList().get(4).getImage().toString();
						tv_09.setText(AwardName5);
						FinalBitmap.create(getActivity()).display(iv_09, Image5);

						String AwardName6 = invitePrizeBean.getAwardsList().get(5).getAwardName().toString();
						String Image6 = invitePrizeBean.getAwardsList().get(5).getImage().toString();
						tv_08.setText(AwardName6);
						FinalBitmap.create(getActivity()).display(iv_08, Image6);

						String AwardName7 = invitePrizeBean.getAwardsList().get(6).getAwardName().toString();
						String Image7 = invitePrizeBean.getAwardsList().get(6).getImage().toString();
						tv_07.setText(AwardName7);
						FinalBitmap.create(getActivity()).display(iv_07, Image7);

						String AwardName8 = invitePrizeBean.getAwardsList().get(7).getAwardName().toString();
						String Image8 = invitePrizeBean.getAwardsList().get(7).getImage().toString();
						tv_04.setText(AwardName8);
						FinalBitmap.create(getActivity()).display(iv_04, Image8);
						break;
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissDialog();
			}

			// On failure the labels keep their earlier values, and MemberPoint keeps "0" or the
			// last loaded total.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});

	}

	private int index = 0;
	// 类型：0未登录，1已登录
	private int type = 0;

	String ip = "";

	/**
	 * 格式化IP地址
	 *
	 * @param ipAddress
	 * @return String
	 */
	private String intToIp(int ipAddress) {

		return new StringBuilder().append(ipAddress & 0xFF).append(".").append((ipAddress >> 8) & 0xFF).append(".").append((ipAddress >> 16) & 0xFF).append(".")
				.append((ipAddress >> 24) & 0xFF).toString();
	}

	// 2.抽奖
	private void PostLottery() {
		// Asks the server for a draw for the stored userid with the Wi-Fi IP. The answer sets the
		// result fields and stopPosition, and onFinish releases the timer thread.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("UserId", MySharedPreference.get("userid", "-1", getActivity()));
		params.add("Source", "3");
		params.add("LoginIp", ip);
		params.add("LoginCity", "");
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----" + AppConfig.Act_URL + "PostLottery" + params.toString());
		client.post(AppConfig.Act_URL + "PostLottery", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				System.out.println("----44----" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						JSONObject Data = jsonObject.getJSONObject("Data");
						// Type picks the result popup's buttons and note, and Message is its text;
						// a non-empty Message is also what makes the handler show the popup.
						Type = Data.getInt("Type");
						Message = Data.getString("Message");
						awardId = Data.getString("Id");
						LotteryId = Data.getString("LotteryId");
						
						// Maps the award Id to its ring cell; for example, "4" becomes cell 3,
						// ll_06. An Id not listed here leaves stopPosition as it was, from an
						// earlier draw or -1.
						if (awardId.equals("8")) {
							stopPosition = 6;
						} else if (awardId.equals("2")) {
							stopPosition = 1;
						} else if (awardId.equals("1")) {
							stopPosition = 0;
						} else if (awardId.equals("4")) {
							stopPosition = 3;
						} else if (awardId.equals("9")) {
							stopPosition = 7;
						} else if (awardId.equals("3")) {
							stopPosition = 2;
						} else if (awardId.equals("5")) {
							stopPosition = 4;
						} else if (awardId.equals("7")) {
							stopPosition = 5;
						}
						// Reloads Index so that MemberPoint and the labels match the server after
						// the draw.
						Index();
						System.out.println("----55----" + Message + stopPosition);

						break;
					// A refused draw leaves Message empty, so the ring stops with no popup.
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}

			@Override
			public void onFinish() {
				// onFinish runs after onSuccess or onFailure, so the timer sees answered only
				// after the result fields have been set.
				answered = true;
			}
		});
	}

	/**
	 * Results of the last successful draw, read by the handler and by showPopupWindow1.
	 */
	String awardId = "";
	String Message = "";
	int Type = 0;

	// 3.选择奖品后设置收货地址
	private void SetReceiverAddress() {
		// Assigns the chosen saved address to the last draw, sending LotteryId under the name
		// awardId together with adsId.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("awardId", LotteryId);
		params.add("adsId", adsId);
		params.add("UserId", MySharedPreference.get("userid", "-1", getActivity()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----" + AppConfig.Act_URL + "SetReceiverAddress" + params.toString());
		client.post(AppConfig.Act_URL + "SetReceiverAddress", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				System.out.println("----44----" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						// On success, shows the confirmation and closes the picker; on any other
						// status the picker stays open.
						showPopupWindow4();
						pw_teach_02.dismiss();
						break;
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}

	// 4.选择奖品后设置新的收货地址
	private void SetNewReceiverAddress() {
		// Sends the draw's LotteryId with the name, phone and address saved from the form by
		// showPopupWindow3.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("AwardId", LotteryId);
		params.add("UserId", MySharedPreference.get("userid", "-1", getActivity()));
		params.add("ReceiverName", name);
		params.add("Phone", phone);
		params.add("AddressDetail", address);
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----" + AppConfig.Act_URL + "SetNewReceiverAddress" + params.toString());
		client.post(AppConfig.Act_URL + "SetNewReceiverAddress", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				System.out.println("----44----" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						showPopupWindow4();
						// Reloads addresslist so that a later prize's popup sees the saved
						// addresses; then the form closes.
						GetReceiverAddressList();
						pw_teach_03.dismiss();
						break;
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}

	ArrayList<AddressBean> addresslist = new ArrayList<AddressBean>();
	InvitePrizeBean invitePrizeBean;
	// 5.获取收货地址列表
	private void GetReceiverAddressList() {
		// Loads the stored user's saved addresses into addresslist, which decides between picker
		// and form.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.MemberController_URL + "GetReceiverAddressList/" + MySharedPreference.get("userid", "-1", getActivity()) + params.toString());
		client.get(AppConfig.MemberController_URL + "GetReceiverAddressList/" + MySharedPreference.get("userid", "-1", getActivity()), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						Gson gson = new Gson();
						Type type = new TypeToken<List<AddressBean>>() {
						}.getType();
						if(addresslist.size()>0&&addresslist!=null){
							addresslist.clear();
						}
						addresslist = gson.fromJson(jsonObject.getString("Data"), type);
						break;
					// Any other status leaves addresslist unchanged and shows no toast.
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}

	/**
	 * Built anew by each address picker over addresslist.
	 */
	addressAdapter adapter;

	/**
	 * Result popup, replaced each time showPopupWindow1 runs.
	 */
	private PopupWindow pw_teach_01;

	// 点击抽奖后的弹窗
	private void showPopupWindow1() {
		// Builds the result popup from the Type and Message of the last draw.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_choujiang, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		// Splits the message into its first four characters and the text from index 5 onward. The
		// character at index 4 is dropped. A message shorter than 5 characters is shown whole.
		tv_content.setText(Message.length() > 4 ? Message.substring(0, 4) + "\n" + Message.substring(5, Message.length()) : Message);
		TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
		RelativeLayout rl_diss = (RelativeLayout) view.findViewById(R.id.rl_diss);
		rl_diss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw_teach_01.dismiss();
			}
		});
		Button b_ok = (Button) view.findViewById(R.id.b_ok);

		// Type 1 needs a delivery address: the button leads to the picker when addresses are
		// loaded, and to the new-address form otherwise.
		if (Type == 1) {
			tv_note.setVisibility(View.GONE);
			b_ok.setText("设置收货地址");
			b_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (addresslist.size() > 0 && addresslist != null) {
						showPopupWindow2();
					} else {
						showPopupWindow3();
					}
					pw_teach_01.dismiss();
				}
			});

		} else if (Type == 2 || Type == 7) {
			if (Type == 7) {
				tv_note.setVisibility(View.GONE);
				tv_content.setText("再接再厉" + "\n" + "下一个大奖就是你");
			} else {
				tv_note.setText("奖励将以站内信的形式发送给您，请注意查收");
				tv_note.setVisibility(View.VISIBLE);
			}
			b_ok.setText("确定");
			b_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_teach_01.dismiss();
				}
			});
		} else {
			// Any other Type keeps the note text from the layout.
			tv_note.setVisibility(View.VISIBLE);
			b_ok.setText("好的");
			b_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_teach_01.dismiss();
				}
			});
		}
		pw_teach_01 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pw_teach_01.setFocusable(true);
		// Anchored to the activity's ll_root, so the host activity must contain that view.
		pw_teach_01.showAtLocation((View) getActivity().findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
	}

	// 选择收货地址的弹窗2
	private PopupWindow pw_teach_02;

	/**
	 * Address picker over addresslist; b_ok sends the chosen address, and tv_newaddress switches
	 * to the new-address form.
	 */
	private void showPopupWindow2() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_noaddress, null);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
		Button b_ok = (Button) view.findViewById(R.id.b_ok);
		TextView tv_newaddress = (TextView) view.findViewById(R.id.tv_newaddress);
		adapter = new addressAdapter(getActivity(), addresslist);
		lv_address.setAdapter(adapter);
		// The picker shows its first row selected, so a row tapped in an earlier picker (of any
		// user) must not be what its b_ok sends.
		MySharedPreference.save("ads_id", "-1", activity);
		iv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw_teach_02.dismiss();
			}
		});

		b_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A row tapped in this picker ("ads_id") takes priority. Without one, the first saved
				// address is used, which relies on the list being non-empty, as checked in
				// showPopupWindow1.
				if(MySharedPreference.get("ads_id", "-1", activity).equals("-1")){
					// An empty addresslist here would throw, which is why showPopupWindow1 opens
					// this picker only when the list has entries.
					adsId = addresslist.get(0).getId();
				}else{
					adsId = MySharedPreference.get("ads_id", "-1", activity);
				}
				// The picker stays open until SetReceiverAddress succeeds and dismisses it.
				SetReceiverAddress();
			}
		});

		tv_newaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The form opens first, and then the picker closes.
				showPopupWindow3();
				pw_teach_02.dismiss();
			}
		});

		pw_teach_02 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pw_teach_02.setFocusable(true);
		pw_teach_02.showAtLocation((View) getActivity().findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
	}

	/**
	 * Form values are kept in fields so that SetNewReceiverAddress can send them.
	 */
	String name = "";
	String phone = "";
	String address = "";
	// 写新的收货地址的弹窗3
	private PopupWindow pw_teach_03;

	/**
	 * Form for a new delivery address; it stays open until SetNewReceiverAddress succeeds.
	 */
	private void showPopupWindow3() {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_writeadd, null);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw_teach_03.dismiss();
			}
		});
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
		final EditText et_address = (EditText) view.findViewById(R.id.et_address);
		view.findViewById(R.id.b_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name = et_name.getText().toString();
				phone = et_phone.getText().toString();
				address = et_address.getText().toString();
				// Checks name, then phone, then address for emptiness; the first empty one gets a
				// toast and nothing is sent. Text is not trimmed, so spaces count as filled.
				if (!name.equals("")) {
					if (!phone.equals("")) {
						if (!address.equals("")) {

							SetNewReceiverAddress();
						} else {
							Toast.makeText(getActivity(), "请输入收货地址", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请输入收货人", Toast.LENGTH_SHORT).show();
				}

			}
		});
		pw_teach_03 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pw_teach_03.setFocusable(true);
		pw_teach_03.showAtLocation((View) getActivity().findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
	}

	// 选择奖品后确定提交的弹窗4
	private void showPopupWindow4() {
		// Confirmation shown after an address is set. It reuses popup_choujiang with the layout's
		// own text, and both rl_diss and b_ok close it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_choujiang, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		RelativeLayout rl_diss = (RelativeLayout) view.findViewById(R.id.rl_diss);
		rl_diss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw_teach_04.dismiss();
			}
		});
		Button b_ok = (Button) view.findViewById(R.id.b_ok);
		b_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw_teach_04.dismiss();
			}
		});

		pw_teach_04 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pw_teach_04.setFocusable(true);
		pw_teach_04.showAtLocation((View) getActivity().findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
	}

	// 邀请好友分享弹窗
	PopupWindow pw_exchange;

	/**
	 * Invite share popup, built once and then reused. Each option shares or copies the same invite
	 * link, built from the userid stored at tap time.
	 */
	private void showPopupWindow() {
		if (pw_exchange == null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share, null);
			pw_exchange = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout ll_wx = (LinearLayout) view.findViewById(R.id.ll_wx);
			LinearLayout ll_pyq = (LinearLayout) view.findViewById(R.id.ll_pyq);
			LinearLayout ll_fuzhi = (LinearLayout) view.findViewById(R.id.ll_fuzhi);
			LinearLayout ll_wb = (LinearLayout) view.findViewById(R.id.ll_wb);
			LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
			ll_wx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HYWXShareFunc.shareWX(getActivity(), ShareType.shareWechat, new ShareBean("http://share.example/UserAppShare/GetShareLink/" + MySharedPreference.get("userid", "-1", getActivity()), R.drawable.ic_launcher, "ExampleApp", "ExampleApp，注册送68元礼包，买东西拿返利就用ExampleApp！"));
					pw_exchange.dismiss();
				}
			});

			ll_pyq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HYWXShareFunc.shareWX(getActivity(), ShareType.shareTimeLine, new ShareBean("http://share.example/UserAppShare/GetShareLink/" + MySharedPreference.get("userid", "-1", getActivity()), R.drawable.ic_launcher,
							"ExampleApp，注册送68元礼包，买东西拿返利就用ExampleApp！", "ExampleApp，注册送68元礼包，买东西拿返利就用ExampleApp！"));
					pw_exchange.dismiss();
				}
			});
			ll_fuzhi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Tools.copy("http://share.example/UserAppShare/GetShareLink/" + MySharedPreference.get("userid", "-1", getActivity()), getActivity());
					pw_exchange.dismiss();
				}
			});
			ll_wb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareBean shareBean = new ShareBean();
					shareBean.setDesc("ExampleApp，注册送68元礼包，买东西拿返利就用ExampleApp！");
					shareBean.setShare_icon(R.drawable.ic_launcher);
					shareBean.setShareUrl("http://share.example/UserAppShare/GetShareLink/" + MySharedPreference.get("userid", "-1", getActivity()));
					shareBean.setTitle("ExampleApp");
					// Passes this fragment as the handler for the Weibo share response.
					HYWeiboShareFunc.share(getActivity(), shareBean, Fragment_04.this);
					pw_exchange.dismiss();
				}
			});
			ll_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_exchange.dismiss();
				}
			});
		}
		// Anchored to rl_mingxi, unlike the other popups, which use ll_root.
		pw_exchange.showAtLocation(rl_mingxi, Gravity.CENTER, 0, 0);
	}

	/**
	 * Weibo share results are ignored.
	 */
	@Override
	public void onResponse(BaseResponse arg0) {
		
	}

}
