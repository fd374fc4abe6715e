/*
 * Receives WeChat SDK callbacks: onCreate passes its intent to the API, which calls onReq or
 * onResp. A successful SendAuth response sends the user's WeChat profile fields to LoginActivity
 * with from_way set to weixin; each callback then closes this screen.
 */
package com.alvatix.rebate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvatix.rebate.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页：收到微信授权结果后，把微信用户信息交给登录页（from_way 为 "weixin"）去绑定登录，随即关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// When handleIntent returns false, the screen closes at once instead of waiting for a
		// callback.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a successful SendAuth response opens login; any other response type or error code
		// just closes the screen.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SendAuth.Resp auth = (SendAuth.Resp) resp;
			Bundle bundle = new Bundle();
			bundle.putString("from_way", "weixin");
			bundle.putString("openid", auth.openid);
			bundle.putString("nickname", auth.nickname);
			bundle.putString("headimgurl", auth.headimgurl);
			bundle.putString("unionid", auth.unionid);
			bundle.putString("sex", auth.sex);
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP reuses a LoginActivity already in the task and closes the screens above
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		finish();
	}
}
