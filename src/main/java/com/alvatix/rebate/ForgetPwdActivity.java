/*
 * Lets the user set a new password by typing it twice, with a toggle beside each field that shows
 * or hides its text. The "type" extra read at start only picks the title text. The next button
 * sends both entries, with the stored user id, to the account service's ModifyPwdByPhone endpoint.
 * On a success status the screen goes back to login, dropping the activities above it, and saves
 * "1" under "index" in shared preferences.
 */
package com.alvatix.rebate;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvatix.domain.Constants;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use-找回密码
 */
public class ForgetPwdActivity extends HY_BaseEasyActivity{
	@ViewInject(R.id.et_passward_01)
	private EditText et_passward_01;//密码1
	@ViewInject(R.id.et_passward_02)
	private EditText et_passward_02;//密码2
	@ViewInject(R.id.tb_hidepass_01)
	private ToggleButton tb_hidepass_01;//隐藏密码1
	@ViewInject(R.id.tb_hidepass_02)
	private ToggleButton tb_hidepass_02;//隐藏密码2
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Set from the launching intent in HY_init; a value matching neither constant leaves the title
	 * as the layout set it.
	 */
	String type="";
	/**
	 * The base class is handed this activity and its layout through these two fields.
	 */
	public ForgetPwdActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_forgetpwd;
	}
	@OnClick(R.id.iv_back)
	public void back(View v){
		finish();
	}
	@OnClick(R.id.bt_next)
	private void next(View v){
		ModifyPwdByPhone();

	}
	@Override
	public void HY_initWidgetAction() {
		// Checked shows the first password as plain text and unchecked masks it; either way the
		// cursor is put back at the end of the text after the input type changes.
		tb_hidepass_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					et_passward_01.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					et_passward_01.setSelection(et_passward_01.getText().toString().length());  
				}else{
					et_passward_01.setInputType(InputType.TYPE_CLASS_TEXT |  
		                    InputType.TYPE_TEXT_VARIATION_PASSWORD);  
					et_passward_01.setSelection(et_passward_01.getText().toString().length());  
				}

			}
		});
		// Same show or hide switch, applied to the confirmation field.
		tb_hidepass_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					et_passward_02.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					et_passward_02.setSelection(et_passward_02.getText().toString().length());  
				}else{
					et_passward_02.setInputType(InputType.TYPE_CLASS_TEXT |  
		                    InputType.TYPE_TEXT_VARIATION_PASSWORD);  
					et_passward_02.setSelection(et_passward_02.getText().toString().length());  
				}

				
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {


	}

	@Override
	protected void HY_init() {
		// The launching intent must carry extras holding a "type" string, otherwise this line
		// throws.
		type=getIntent().getExtras().getString("type");
		if(type.equals(Constants.FINDPASSWARD_BINDPHONE)){
			tv_title.setText("设置新密码");
		}else if(type.equals(Constants.FINDPASSWARd_BINDNEWPHONE)){
			tv_title.setText("找回密码");
		}
		
	}
	//修改手机密码
	private void ModifyPwdByPhone() {
		showDialog();
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("UserId", MySharedPreference.get("userid","",getApplicationContext()) );
		params.add("NewPassword", et_passward_01.getText().toString());
		params.add("NewConfirmPassword", et_passward_02.getText().toString());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL+"ModifyPwdByPhone");
		client.post(AppConfig.Account_URL+"ModifyPwdByPhone",params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result=new String(arg2);
				try {
					JSONObject jsonObject=new JSONObject(result);
					// Status 10000 is the only success code; any other status shows the server
					// Message and keeps the user on this screen to try again.
					int Status=Integer.parseInt(jsonObject.getString("Status"));
					// The value is not kept, but a reply with no Data key throws here and ends in
					// the busy-server toast.
					jsonObject.getString("Data");
					switch (Status) {
					case 10000:
						showToast(jsonObject.getString("Message"));
						Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
						// CLEAR_TOP reuses a login screen already in the back stack and removes
						// the activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						MySharedPreference.save("index", "1", getApplicationContext());
						finish();
						break;

					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙");
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");

			}

		});
	}

	


}
