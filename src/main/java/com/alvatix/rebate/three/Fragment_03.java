/*
 * A search tab where the user types a keyword or taps a hot keyword, and either way opens
 * SearchResultActivity with that text under the "Keyword" extra. HY_init finds the views, starts
 * an asynchronous keyword request and colours the tail of the teaching label. The keyword reply
 * replaces keywordsList and a HotSearchAdapter is built on that same list, so grid taps index into
 * exactly what the grid shows. The listeners in HY_initWidgetAction use views assigned in HY_init,
 * so HY_init has to run first.
 */
package com.alvatix.rebate.three;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.HotSearchAdapter;
import com.alvatix.rebate.base.HY_BaseEasyFragment;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.utils.widget.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_03 extends HY_BaseEasyFragment{
	private EditText et_search;
	private Button b_search;
	private MyGridView mgv_hotsearch;
	private HotSearchAdapter adapter;
	private ArrayList<HashMap<String, String>> list;
	
	private TextView tv_teach;
	
	/**
	 * Starts empty and is replaced by the parsed list on success; until then the grid has no
	 * adapter and shows nothing to tap.
	 */
	ArrayList<KeywordsBean> keywordsList=new ArrayList<>();
	
	@Override
	public void HY_initWidgetAction() {
		b_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is refused with a toast, but the untrimmed text
				// is what gets passed on, so surrounding spaces reach the results screen.
				if (et_search.getText().toString().trim().length()==0) {
					showToast("请输入关键字");
				} else {
					Intent intent=new Intent(getActivity(),SearchResultActivity.class);
					intent.putExtra("Keyword", et_search.getText().toString());
					startActivity(intent);
				}
				
			}
		});
		
		tv_teach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mStartActivity(FanLiTeachActivity.class);
			}
		});
		
		mgv_hotsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),SearchResultActivity.class);
				// The position lines up with keywordsList because the grid's adapter was built
				// from this same list object.
				intent.putExtra("Keyword", keywordsList.get(position).getName());
				startActivity(intent);
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {

	}
	
	public Fragment_03()
	{
		HY_R_layout_id=R.layout.fragment_03;
	}

	@Override
	protected void HY_init(View contentView) {
		tv_teach=(TextView)contentView.findViewById(R.id.tv_teach);
		et_search=(EditText)contentView.findViewById(R.id.et_search);
		b_search=(Button)contentView.findViewById(R.id.b_search);
		mgv_hotsearch=(MyGridView)contentView.findViewById(R.id.mgv_hotsearch);
		// The request is asynchronous, so the span below is applied before any keyword arrives.
		GetKeywords();
		
		// 最后5个字高亮显示
		SpannableString ss = new SpannableString(tv_teach.getText());
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.ziti_yellow_04));
		// The start index is length minus 5, so the label needs at least five characters; a
		// 12-character label, for example, gets characters 7 to 11 coloured.
		ss.setSpan(span, ss.length() - 5, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_teach.setText(ss);
	}
	
	private void GetKeywords() {
		// The dialog opened here is closed on the success path and on the failure path.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.addHeader("sign", AppConfig.Sign);

		System.out.println(">>>>>>>"+AppConfig.KeyWords_URL + "GetKeywords/9"+params.toString());
		client.get(AppConfig.KeyWords_URL + "GetKeywords/9", params,
				new AsyncHttpResponseHandler() {
					// 返回成功，把Json转换成实体对象

					public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
						dismissDialog();
						
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							// Data is read before Status is checked, so a reply without a "Data"
							// field raises JSONException and only a stack trace is printed, even
							// for an error status.
							String Data=jsonObject.getString("Data");
							// Status 10000 means Data holds a JSON array of keywords; any other
							// status shows the server's Message and leaves the grid as it was.
							switch (Status) {
							case 10000:// 请求成功
								Gson gson = new Gson();
								java.lang.reflect.Type type = new TypeToken<ArrayList<KeywordsBean>>(){}.getType();
								keywordsList = gson.fromJson(Data,type);
								adapter = new HotSearchAdapter(getActivity(), keywordsList);
								mgv_hotsearch.setAdapter(adapter);;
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
					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");

					}
				});
		
		
	}

	
}
