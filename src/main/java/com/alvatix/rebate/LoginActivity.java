/*
 * Drives the login screen: an account and password login plus third-party logins through Taobao
 * (Alibaba SDK), QQ and Sina Weibo (Umeng social SDK) and WeChat (Tencent SDK). Each third-party
 * path fills the shared openid, nickname and logo fields and then calls JoinLogin with a bindtype
 * code, while the password path calls Login. Both post to the account server and, on status 10000,
 * save the returned identity in MySharedPreference and chain into GetUserBasicInfo. That request
 * loads the profile by the saved userid and either returns to the caller or opens
 * FanLiTeachActivity. The button handlers rely on mController, api and ip, which HY_init sets up.
 */
package com.alvatix.rebate;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;
	private IWXAPI api;
	/**
	 * Umeng social controller shared by the QQ and Weibo flows and by onActivityResult, which
	 * hands it SSO results.
	 */
	UMSocialService mController;

	String uid;
	/**
	 * Platform code set by the QQ and Weibo buttons ("2" or "4"); getUserInfo reads it to pick the
	 * bindtype it sends.
	 */
	String logintype;

	public int index;

	String from_way = "Normal"; // 来源方式

	/**
	 * Shared login state: each platform callback overwrites openid, nickname and logo, and
	 * JoinLogin sends whatever values they hold when it runs.
	 */
	String openid = "", nickname = "", headimgurl = "", unionid = "", sex, logo,
			content;
	/**
	 * Dotted wifi address computed in HY_init; Login sends it as LoginIp.
	 */
	String ip = "";

	/**
	 * Sets the base-class layout id and activity reference; activity is what showLogin and the
	 * WeChat API factory receive.
	 */
	public LoginActivity() {
		HY_R_layout_id = R.layout.activity_login;
		activity = this;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	/**
	 * 初始化布局参数
	 */
	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * 返回
	 */
	@OnClick(R.id.iv_back)
	public void back(View view) {
		// An index of "1" in preferences means the caller expects MainActivity on top, so it is
		// brought forward with CLEAR_TOP instead of simply closing; a missing key reads as "-1"
		// and just finishes.
		if (MySharedPreference.get("index", "-1", getApplicationContext())
				.equals("1")) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}

	}

	/**
	 * 忘记密码
	 */
	@OnClick(R.id.tv_fpass)
	public void fpass(View ivew) {
		mStartActivity(FindPassActivity.class);
	}

	/**
	 * 注册
	 */
	@OnClick(R.id.tv_reg)
	public void reg(View view) {
		mStartActivity(RegisterActivity.class);
	}

	@Override
	protected void HY_init() {

		// 获取本机wifi的ip
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		// The address is also saved under "ip", so other screens can read it without querying the
		// wifi service.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// intToIp turns the packed int into dotted form; see the worked example there.
		ip = intToIp(ipAddress);
		MySharedPreference.save("ip", ip, getApplicationContext());

		mController = UMServiceFactory.getUMSocialService("com.umeng.login",
				RequestType.SOCIAL);

		// QQ and QZone handlers must be registered with the Umeng SDK before qq_login can call
		// doOauthVerify for QQ.
		addQQQZonePlatform();

		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
		// Registering the app id is what lets api.sendReq in wx_login reach the WeChat client.
		api.registerApp("YOUR_WX_APP_ID");
		// When the screen is started with extras, it treats them as a finished third-party result:
		// any from_way other than exactly "normal" (a null included) copies openid, nickname,
		// headimgurl, unionid and sex and at once joins with bindtype "3", which the JoinLogin
		// parameter note maps to WeChat.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bund = getIntent().getExtras();
			from_way = bund.getString("from_way");
			if (!"normal".equals(from_way)) {
				openid = bund.getString("openid");
				nickname = bund.getString("nickname");
				// headimgurl is copied into logo because JoinLogin sends logo, not headimgurl, as
				// the avatar.
				logo = headimgurl = bund.getString("headimgurl");
				unionid = bund.getString("unionid");
				sex = bund.getString("sex");

				JoinLogin("3");
				System.out.println(">>>openid>>" + openid + ">nickname>>>"
						+ nickname + ">>>headimgurl>>>" + headimgurl);
			}
		}

	}

	@OnClick(R.id.tv_login)
	public void loginOnClick(View v) {
		Login();
	}

	@OnClick(R.id.iv_wx)
	public void wx(View v) {
		wx_login(SHARE_MEDIA.WEIXIN); // 微信登录
	}

	@OnClick(R.id.iv_wb)
	public void wb(View v) {
		wb_login(SHARE_MEDIA.SINA);// 新浪登录
		// logintype is assigned after wb_login returns; getUserInfo compares it with "4" to decide
		// that the Weibo profile should be joined.
		logintype = "4";
	}

	@OnClick(R.id.iv_tb)
	public void taobao(View v) {
		showLogin(v);// 阿里百川登录
	}

	@OnClick(R.id.iv_qq)
	public void qq(View v) {
		// qq登录
		qq_login(SHARE_MEDIA.QQ);
		// Set for symmetry with Weibo; qq_login's own callback joins with "2" directly and does
		// not read this field.
		logintype = "2";
	}

	/**
	 * 阿里百川登录
	 * 
	 * @param view
	 */
	public void showLogin(View view) {
		// Uses the Alibaba SDK's built-in login screen; its result comes back through
		// onActivityResult and CallbackContext.
		LoginService loginService = AlibabaSDK.getService(LoginService.class);

		/**
		 * 百川提供好的登录界面
		 */
		loginService.showLogin(activity, new LoginCallback() {

			@Override
			public void onSuccess(Session session) {
				// Taobao supplies id, nick and avatar in one session, so the join with bindtype
				// "1" can follow at once with no extra profile request.
				openid = session.getUserId();
				nickname = session.getUser().nick;
				logo = session.getUser().avatarUrl;
				JoinLogin("1");
			}

			@Override
			public void onFailure(int code, String message) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 添加QQ与QZone平台支持
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 微信登录授权
	 * 
	 * @param platform
	 */
	private void wx_login(SHARE_MEDIA platform) {
		// Only sends the authorization request; the platform argument is unused, and no callback
		// is registered here, so the result must come back to this screen as Intent extras handled
		// in HY_init.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	/**
	 * 新浪微博授权
	 * 
	 * @param platform
	 */
	private void wb_login(SHARE_MEDIA platform) {
		// Two steps: doOauthVerify yields only the Weibo uid, and getUserInfo then fetches
		// nickname and avatar before the join.
		mController.doOauthVerify(LoginActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权开始",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权完毕",
								Toast.LENGTH_LONG).show();
						System.out.println(">>>>>>>" + openid);
						// The returned uid becomes openid, the id JoinLogin sends to the server.
						openid = value.getString("uid");// 用户授权后返回的用户id

						System.out.println(">>>>>>uid" + uid);
						// 获取相关授权信息
						if (!TextUtils.isEmpty(openid)) {
							getUserInfo(platform);
						} else {
							Toast.makeText(LoginActivity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * qq登录授权
	 * 
	 * @param platform
	 */
	private void qq_login(SHARE_MEDIA platform) {
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onCancel(SHARE_MEDIA media) {
						Toast.makeText(LoginActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA media) {
						Toast.makeText(LoginActivity.this, "授权完成",
								Toast.LENGTH_SHORT).show();
						// Unlike Weibo, QQ fetches its profile inline and joins with "2" itself,
						// so logintype does not matter on this path.
						mController.getPlatformInfo(LoginActivity.this,
								SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(int status,
											Map<String, Object> info) {
										// Only a 200 status with a non-null map is used; any other
										// result is logged and no join request is sent.
										if (status == 200 && info != null) {
											openid = info.get("openid")
													.toString();
											nickname = info.get("screen_name")
													.toString();
											logo = info.get(
													"profile_image_url")
													.toString();
											System.out.println(">>>>>>openid="
													+ openid + "nickname="
													+ nickname + "logo=" + logo);
											JoinLogin("2");
										} else {
											Log.d("TestData", "发生错误：" + status);
										}
									}
								});
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA media) {
						Toast.makeText(LoginActivity.this, "授权错误",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart(SHARE_MEDIA media) {
						Toast.makeText(LoginActivity.this, "授权开始",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取授权平台的用户信息
	 * 
	 * @param platform
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(LoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Non-200 results fall through silently; the map is logged only when it is
						// non-null.
						if (status == 200) {
							System.out.println(">>" + info.toString());
							// A logintype other than "2" or "4" means the profile was fetched but
							// no join request is made.
							if ("4".equals(logintype)) {
								String showText = "用户名："
										+ info.get("screen_name").toString();
								nickname = info.get("screen_name").toString();
								logo = info.get("profile_image_url").toString();
								JoinLogin("4");
							} else if ("2".equals(logintype)) {
								String showText = "用户名："
										+ info.get("screen_name").toString();
								nickname = info.get("screen_name").toString();
								logo = info.get("profile_image_url").toString();
								JoinLogin("2");
							}
						}

						if (info != null) {
							System.out.println("用户信息：" + info.toString());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the activity result so the Umeng SSO flow started by doOauthVerify and the
		// Alibaba login started by showLogin can deliver their callbacks; the Umeng handler is
		// looked up by resultCode here.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				resultCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	private String intToIp(int i) {
		return new StringBuilder().append(i & 255).append(".").append(i >> 8
				& 255).append(".").append(i >> 16 & 255).append(".").append(i
				>> 24 & 255).toString();
	}

	/**
	 * 登录
	 */
	private void Login() {
		// The progress dialog is dismissed on both success and failure of the request below.
		showDialog();

		// 创建client对象
		AsyncHttpClient client = new AsyncHttpClient();
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.add("UserName", et_name.getText().toString()); // 用户名
		params.add("Password", et_pass.getText().toString());
		// Source "3" is the device-type code; JoinLogin sends the same value.
		params.add("Source", "3"); // 设备类型
		params.add("LoginIp", ip); // 登陆者ip
		// Location is not collected, so an empty string is sent.
		params.add("LoginCity", ""); // 登录者位置
		// 添加认证
		client.addHeader("sign", AppConfig.Sign);
		// 执行post请求
		System.out.println(AppConfig.Account_URL + "Login");
		client.post(AppConfig.Account_URL + "Login", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						// Bytes are decoded with the platform default charset.
						String result = new String(responseBody);
						System.out.println(">>>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							// Data is read before the status switch, so a reply with no Data
							// object ends in the catch block and shows no message even when the
							// status is an error.
							JSONObject data = jsonObject.getJSONObject("Data");
							switch (Status) {
							case 10000:
								// On success the server identity is saved first because
								// GetUserBasicInfo builds its URL from the saved userid.
								MySharedPreference.save("userid",
										data.getString("UserId"),
										getApplicationContext());
								MySharedPreference.save("identity",
										data.getString("Identity"),
										getApplicationContext());
								MySharedPreference.save("nickname",
										data.getString("NickName"),
										getApplicationContext());
								MySharedPreference.save("realname",
										data.getString("RealName"),
										getApplicationContext());
								MySharedPreference.save("expid",
										data.getString("ExpId"),
										getApplicationContext());
								GetUserBasicInfo();

								break;

							default:
								// Any status other than 10000 shows the server's Message text.
								showToast(jsonObject.getString("Message"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * 第三方登录
	 */
	private void JoinLogin(final String bindtype) {
		showDialog();

		// 创建client对象
		AsyncHttpClient client = new AsyncHttpClient();
		// 创建请求参数
		RequestParams params = new RequestParams();
		params.add("openid", openid); // 第三方用户id
		// bindtype codes: 1 Taobao, 2 QQ, 3 WeChat, 4 Weibo, matching the values passed by each
		// login path.
		params.add("bindtype", bindtype); // 1:淘宝 2:QQ 3:微信 4:微博
		params.add("Source", "3"); // 设备类型
		params.add("nickname", nickname); // 昵称
		// logo, not headimgurl, is the avatar sent; each path stores its avatar there.
		params.add("imageurl", logo); // 头像url
		// 添加认证
		client.addHeader("sign", AppConfig.Sign);
		// 执行post请求
		System.out.println(AppConfig.Account_URL + "JoinLogin?"
				+ params.toString());
		client.post(AppConfig.Account_URL + "JoinLogin?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							JSONObject data = jsonObject.getJSONObject("Data");
							switch (Status) {
							case 10000:

								MySharedPreference.save("userid",
										data.getString("UserId"),
										getApplicationContext());
								MySharedPreference.save("identity",
										data.getString("Identity"),
										getApplicationContext());
								MySharedPreference.save("nickname",
										data.getString("NickName"),
										getApplicationContext());
								MySharedPreference.save("realname",
										data.getString("RealName"),
										getApplicationContext());
								MySharedPreference.save("expid",
										data.getString("ExpId"),
										getApplicationContext());
								// Only the third-party join saves IsFirst; GetUserBasicInfo
								// compares it with "true" to choose the tutorial screen.
								MySharedPreference.save("isfirst",
										data.getString("IsFirst"),
										getApplicationContext());
								GetUserBasicInfo();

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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * 获取个人基本资料
	 */
	private void GetUserBasicInfo() {
		showDialog();

		// 创建client对象
		AsyncHttpClient client = new AsyncHttpClient();
		// 创建请求参数
		RequestParams params = new RequestParams();
		// 添加认证
		client.addHeader("sign", AppConfig.Sign);
		// 执行get请求
		System.out.println(">>>>>" + AppConfig.MemberController_URL
				+ "GetUserBasicInfo/"
				+ MySharedPreference.get("userid", "-1", getApplicationContext()));
		// The userid saved by Login or JoinLogin is part of the path; if none was saved, the
		// default "-1" is used.
		client.get(
				AppConfig.MemberController_URL
						+ "GetUserBasicInfo/"
						+ MySharedPreference.get("userid", "-1",
								getApplicationContext()), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>result>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));

							switch (Status) {
							case 10000:
								// Data is read only on success here, so an error reply still
								// reaches the Message toast.
								JSONObject data = jsonObject.getJSONObject("Data");
								MySharedPreference.save("userlogo",
										data.getString("Avatar"),
										getApplicationContext());
								MySharedPreference.save("useraccount",
										data.getString("UserAccount"),
										getApplicationContext());
								MySharedPreference.save("useremail",
										data.getString("UserEmail"),
										getApplicationContext());
								// An empty phone is stored as "-1", the same default
								// MySharedPreference.get returns for a missing key, so readers see
								// an empty phone as unset.
								if (data.getString("UserPhone").equals("")) {
									MySharedPreference.save("userphone", "-1",
											getApplicationContext());
								} else {
									MySharedPreference.save("userphone",
											data.getString("UserPhone"),
											getApplicationContext());
								}
								// The tutorial opens when Regone is "1" or isfirst is "true";
								// otherwise the screen closes as back() does. For example, a
								// third-party user whose IsFirst is "true" lands on
								// FanLiTeachActivity.
								if (!MySharedPreference.get("Regone", "-1",
										getApplicationContext()).equals("1")
										&& !MySharedPreference.get("isfirst",
												"-1", getApplicationContext())
												.equals("true")) {
									
									System.out.println(">>>>>>22222222");
									
									// Same routing as back(): index "1" returns to MainActivity
									// with CLEAR_TOP, anything else just finishes.
									if (MySharedPreference.get("index", "-1",
											getApplicationContext()).equals(
											"1")) {
										Intent intent = new Intent(
												getApplicationContext(),
												MainActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									} else {
										finish();
									}
								} else {

									Intent intent = new Intent(
											getApplicationContext(),
											FanLiTeachActivity.class);
									startActivity(intent);
									// finish removes the login screen, so pressing back from the
									// tutorial does not come back here.
									finish();
									System.out.println(">>>>>>111111111");
								}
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

}
