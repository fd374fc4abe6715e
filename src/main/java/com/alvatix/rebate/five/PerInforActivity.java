/*
 * Shows the signed-in user's profile from values stored in MySharedPreference and lets the user
 * change the avatar, bind a phone or open address management. onResume rereads the stored logo,
 * account, email and phone every time the screen returns, so changes made on other screens appear
 * here. Tapping the avatar row hands picture taking to a lazily created UpLoadLogoTools;
 * onActivityResult forwards results to it, and its success callback redisplays "userlogo" and
 * posts it to the ChangeAvatar endpoint. The phone row opens BindPhoneActivity only while
 * phoneUnbound is true.
 */
package com.alvatix.rebate.five;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.Tools;
import com.alvatix.utils.tools.UpLoadLogoTools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页
 * 
 */
public class PerInforActivity extends HY_BaseEasyActivity {
	
	
	@ViewInject(R.id.iv_you)
	private ImageView iv_you;
	@ViewInject(R.id.iv_touxiang)
	private RoundImageView iv_touxiang;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_email)
	private TextView tv_email;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	
	
	
	/**
	 * Fills the base-class fields activity and HY_R_layout_id; the constructor always runs before
	 * any lifecycle callback.
	 */
	public PerInforActivity(){
		activity = this;
		HY_R_layout_id = R.layout.activity_perinfor;
	}
	
	
	
	
	/**
	 * One handler for three rows. mBundle is only built for the phone row, and tapping that row
	 * does nothing once a phone is bound, which matches the arrow iv_you being hidden in onResume.
	 */
	@OnClick({R.id.rl_touxiang,R.id.rl_phone,R.id.rl_address})
	public void onClick(View v){
		Bundle mBundle = null;
		switch (v.getId()) {
		case R.id.rl_touxiang:
			uploadLogo();
			break;
		case R.id.rl_phone:
			if(phoneUnbound()){
				mBundle = new Bundle();
				// BindPhoneActivity receives "2" under the key "type".
				mBundle.putString("type", "2");//绑定  手机
				mStartActivity(BindPhoneActivity.class, mBundle);
			}
	
			break;
		case R.id.rl_address:
			mStartActivity(AddressManagementActivity.class);
			break;
		default:
			break;
		}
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



	@Override
	public void onResume() {
		// Both "-1", the default when no logo is stored, and the literal text "null" fall back to
		// the bundled placeholder drawable; any other string is passed to Tools.ImageLoaderShow as
		// the image to load.
		if(MySharedPreference.get("userlogo", "-1",
				 getApplicationContext()).equals("-1")||MySharedPreference.get("userlogo", "-1",
					 getApplicationContext()).equals("null")){
			iv_touxiang.setImageResource(R.drawable.wode_touxiang);
		}else {
			Tools.ImageLoaderShow(activity,  MySharedPreference.get("userlogo", "-1",
					getApplicationContext()), iv_touxiang);
		}
		// The default here is the placeholder text itself, so a missing key already shows it; only
		// a stored "null" needs this explicit branch. The email check below works the same way.
		if(MySharedPreference.get("useraccount", "暂未设置用户名", getApplicationContext()).equals("null")){
			tv_name.setText("暂未设置用户名");
		}else {
			tv_name.setText(MySharedPreference.get("useraccount","暂未设置用户名", getApplicationContext()));
		}
		if(MySharedPreference.get("useremail", "暂未绑定邮箱", getApplicationContext()).equals("null")){
			tv_email.setText("暂未绑定邮箱");
		}else {
			tv_email.setText(MySharedPreference.get("useremail", "暂未绑定邮箱", getApplicationContext()));
		}
		// The arrow iv_you is shown only while no phone is bound, the same case in which the row
		// is tappable.
		if(phoneUnbound()){
			tv_phone.setText("暂未绑定手机号");
			iv_you.setVisibility(View.VISIBLE);
		}else {
			tv_phone.setText(MySharedPreference.get("userphone", "暂未绑定手机号", getApplicationContext()));
			iv_you.setVisibility(View.GONE);
		}

		
		
		
		
		super.onResume();
	}

	// "null" (no phone from the server) and "-1" (no phone stored at login) count as no phone bound.
	private boolean phoneUnbound() {
		String userphone = MySharedPreference.get("userphone", "暂未绑定手机号", getApplicationContext());
		return userphone.equals("null") || userphone.equals("-1");
	}
	
	/***
	 * 上传LOGO部分  开始
	 */
	private UpLoadLogoTools uploadLogo;
	/**
	 * The picture flow started by takePicture reports back through this callback. Before the first
	 * avatar tap uploadLogo is null and results are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (uploadLogo != null)
		{
			uploadLogo.onActivityResult(requestCode, resultCode, data);
		}

	}
	
	private void uploadLogo()
	{
		// Created once and reused on later taps; both listeners are set again on every tap.
		if (uploadLogo == null)
		{
			uploadLogo = new UpLoadLogoTools(this);
		}
		uploadLogo.setOnPathResultListener(new UpLoadLogoTools.OnPathResultListener()
		{
			@Override
			public void onPathResult(Bitmap bitmap, String path)
			{
				// Only marks the tool so that the chosen picture gets uploaded; the bitmap and
				// path are not used here.
				uploadLogo.setIsUploadLogo(true);
			}
		});
		uploadLogo.takePicture();
		// The result listener is attached right after takePicture and must be in place before the
		// tool reports an upload result.
		uploadLogo.setOnResultListener(new UpLoadLogoTools.OnUpLoadResultListener()
		{
			@Override
			public void onSuccess(String result)
			{
				// Shows whatever "userlogo" holds at this point and then reports that same value
				// to the server. onFail and onError leave the screen unchanged.
				Tools.ImageLoaderShow(activity, MySharedPreference.get("userlogo", "-1",
						getApplicationContext()), iv_touxiang);
				ChangeAvatar();
			}

			@Override
			public void onFail(String result)
			{
			}

			@Override
			public void onError(int error)
			{
			}

		});
	}

	
	
	// 修改头像
	private void ChangeAvatar() {
		// Posts UserId and ImgUrl, each read from preferences with "-1" when missing, to
		// Account_URL + "ChangeAvatar" with the sign header.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		
		params.add("UserId", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("ImgUrl", MySharedPreference.get("userlogo", "-1",
				getApplicationContext()));

		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "ChangeAvatar"
				+ params.toString());
		client.post(AppConfig.Account_URL + "ChangeAvatar",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>result>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							// Data must be present as an object. Otherwise a JSONException is
							// thrown before the switch, and the catch shows 服务器繁忙.
							jsonObject.getJSONObject("Data");
							// Status 10000 ends quietly; any other status shows the server's
							// Message text.
							switch (Status) {
							case 10000:
								break;

							default:
								showToast(jsonObject.getString("Message"));
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
							showToast("服务器繁忙");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network error or error status only shows a toast; the avatar already
						// shown locally stays as it is.
						showToast("服务器繁忙");
					}
				});

	}

	

}
