// Stand-in for the WeChat SDK's WXAPIFactory: a sign-in request starts the app's <package>.wxapi.WXEntryActivity with a stand-in user, as WeChat answers; shares are accepted.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInAPI(context);
	}

	static class StandInAPI implements IWXAPI {

		private final Context context;

		StandInAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			// This stub always returns true without checking the device, unlike the WeChat SDK.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof SendAuth.Req) {
				// 授权结果交给应用的 WXEntryActivity
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra("_wxapi_command", "sendauth");
				intent.putExtra("_wxapi_transaction", req.transaction);
				intent.putExtra("_wxapi_state", ((SendAuth.Req) req).state);
				intent.putExtra("_wxapi_openid", "wx_standin_0001");
				intent.putExtra("_wxapi_nickname", "微信用户");
				intent.putExtra("_wxapi_headimgurl", System.getProperty("rebate.server", "http://localhost:8080/") + "img/weixin.png");
				intent.putExtra("_wxapi_unionid", "wx_union_standin_0001");
				intent.putExtra("_wxapi_sex", "1");
				context.startActivity(intent);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// This stub reads only the extras that sendReq put in, so any other intent gives
			// false.
			if (intent == null || !"sendauth".equals(intent.getStringExtra("_wxapi_command"))) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.transaction = intent.getStringExtra("_wxapi_transaction");
			resp.state = intent.getStringExtra("_wxapi_state");
			resp.openid = intent.getStringExtra("_wxapi_openid");
			resp.nickname = intent.getStringExtra("_wxapi_nickname");
			resp.headimgurl = intent.getStringExtra("_wxapi_headimgurl");
			resp.unionid = intent.getStringExtra("_wxapi_unionid");
			resp.sex = intent.getStringExtra("_wxapi_sex");
			handler.onResp(resp);
			return true;
		}
	}
}
