/*
 * Builds the user's account screen. HY_init looks up its views and starts two requests: one fills
 * tv_doushu and tv_jifenbao from the Beans and Jfb fields, and the other checks the rebate tickets
 * to set type1. HY_initWidgetAction wires each row or icon to another screen or to a host fragment
 * change. The tickets row passes type1 to FanLiJuanActivity, and the four order rows save 0 to 3
 * under the "oedertype" preference before opening the same order screen. onResume reloads the
 * avatar and nickname from shared preferences and requests the account counts again.
 */
package com.alvatix.rebate.five;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.imageview.RoundImageView;
import com.alvatix.rebate.Bean.RebateTicketsItems;
import com.alvatix.rebate.MainActivity;
import com.alvatix.rebate.ProtocolActivity;
import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyFragment;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.one.SignActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_05 extends HY_BaseEasyFragment {

    private LinearLayout ll_guoqi;

    private TextView tv_name, tv_doushu, tv_jifenbao;
    private LinearLayout ll_jiujiudou, ll_jifenbao, ll_perinfor, ll_yifanli, ll_yigengzong;
    private RelativeLayout rl_order, rl_fanlijuan, rl_yaoqing, rl_zhanghu, rl_fankui, rl_changjian;
    private ImageView iv_zhanneixin, iv_setting;
    private ImageView iv_logo;
    RoundImageView iv_touxiang;

    public Fragment_05() {
        HY_request_login = true;
        HY_R_layout_id = R.layout.fragment_05;
    }

    @Override
    public void HY_initWidgetAction() {
        // Each listener dereferences a view field assigned in HY_init, so that lookup has to run
        // before this method.
        iv_zhanneixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartActivity(MailActivity.class);
            }
        });
        iv_setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartActivity(SystemSettingActivity.class);
            }
        });

        ll_perinfor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartActivity(PerInforActivity.class);
            }
        });

        ll_jifenbao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), JiFenBaoActivity.class);
                startActivity(intent);
            }
        });

        rl_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The four order entries open the same FanLiOrderActivity and differ only in the
                // value saved under "oedertype" just before: 0 here, then 1, 2 and 3 for the rows
                // below. Any reader of this preference must use the key exactly as spelled here.
                MySharedPreference.save("oedertype", "0", getActivity());
                mStartActivity(FanLiOrderActivity.class);
            }
        });
        ll_yifanli.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MySharedPreference.save("oedertype", "1", getActivity());
                mStartActivity(FanLiOrderActivity.class);
            }
        });
        ll_yigengzong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MySharedPreference.save("oedertype", "2", getActivity());
                mStartActivity(FanLiOrderActivity.class);
            }
        });
        ll_guoqi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MySharedPreference.save("oedertype", "3", getActivity());
                mStartActivity(FanLiOrderActivity.class);
            }
        });
        rl_fanlijuan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FanLiJuanActivity.class);
                // type1 comes from the last GetMyRebateTickets reply: 1 at start and when the
                // ticket list parsed, 0 when it came back null. A tap before that reply arrives
                // sends the initial 1.
                intent.putExtra("type1", type1);
                startActivity(intent);

            }
        });
        // Switches the host's fragment instead of starting an activity. This fragment must sit in
        // MainActivity, or the cast throws ClassCastException.
        rl_yaoqing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setFragmentChange(3);
            }
        });
        rl_zhanghu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartActivity(AccountSettingsActivity.class);
            }
        });

        rl_fankui.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartActivity(FeedBackActivity.class);
            }
        });
        rl_changjian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ProtocolActivity with a fixed title and the AppQuestion/Index page under
                // AppConfig.URL, passed under the "title" and "url" keys.
                Bundle bundle = new Bundle();
                bundle.putString("title", "常见问题");
                bundle.putString("url", AppConfig.URL+"AppQuestion/Index");
                mStartActivity(ProtocolActivity.class, bundle);

            }
        });
        ll_jiujiudou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartActivity(SignActivity.class);

            }
        });

    }

    @Override
    public void HY_initLayoutParams() {

    }

    @Override
    protected void HY_init(View _Parent_View) {
        // Every view used by the listeners and the request callbacks is looked up here. The
        // personal-info row uses the id ll_perinfo.
        iv_zhanneixin = (ImageView) _Parent_View.findViewById(R.id.iv_zhanneixin);
        iv_setting = (ImageView) _Parent_View.findViewById(R.id.iv_setting);
        tv_doushu = (TextView) _Parent_View.findViewById(R.id.tv_doushu);
        tv_jifenbao = (TextView) _Parent_View.findViewById(R.id.tv_jifenbao);
        ll_jiujiudou = (LinearLayout) _Parent_View.findViewById(R.id.ll_jiujiudou);
        ll_jifenbao = (LinearLayout) _Parent_View.findViewById(R.id.ll_jifenbao);
        ll_perinfor = (LinearLayout) _Parent_View.findViewById(R.id.ll_perinfo);
        ll_yifanli = (LinearLayout) _Parent_View.findViewById(R.id.ll_yifanli);
        ll_yigengzong = (LinearLayout) _Parent_View.findViewById(R.id.ll_yigengzong);
        ll_guoqi = (LinearLayout) _Parent_View.findViewById(R.id.ll_guoqi);
        rl_order = (RelativeLayout) _Parent_View.findViewById(R.id.rl_order);
        rl_fanlijuan = (RelativeLayout) _Parent_View.findViewById(R.id.rl_fanlijuan);
        rl_yaoqing = (RelativeLayout) _Parent_View.findViewById(R.id.rl_yaoqing);
        rl_zhanghu = (RelativeLayout) _Parent_View.findViewById(R.id.rl_zhanghu);
        rl_fankui = (RelativeLayout) _Parent_View.findViewById(R.id.rl_fankui);
        rl_changjian = (RelativeLayout) _Parent_View.findViewById(R.id.rl_changjian);
        tv_name = (TextView) _Parent_View.findViewById(R.id.tv_name);
        iv_touxiang = (RoundImageView) _Parent_View.findViewById(R.id.iv_touxiang);
        // Both requests run at the same time, and each one calls showDialog and dismissDialog
        // itself.
        GetAccountInfo();
        GetMyRebateTickets();

    }

    @Override
    public void onResume() {
        MySharedPreference.get("index", "-1", getActivity()).equals("1");

        // The avatar loads only when "userlogo" holds a value other than "-1", the default for a
        // missing key, and other than the text "null". Either of those falls back to the bundled
        // wode_touxiang image.
        if (!MySharedPreference.get("userlogo", "-1", getActivity()).equals("-1") && !MySharedPreference.get("userlogo", "-1", getActivity()).equals("null")) {
            Tools.ImageLoaderShow(activity, MySharedPreference.get("userlogo", "-1", getActivity()), iv_touxiang);
        } else {
            iv_touxiang.setImageResource(R.drawable.wode_touxiang);
        }
        // Shows the stored nickname, or the fixed placeholder text when none has been saved.
        tv_name.setText(MySharedPreference.get("nickname", "暂未设置用户名", getActivity()));
        // Account counts are requested again on every resume, so values changed on other screens
        // appear when the user returns.
        GetAccountInfo();
        super.onResume();
    }


    /**
     * Fetches the account counts with the user id as a URL path segment ("-1" when none is saved).
     * On success it writes Beans and Jfb from the reply's Data into tv_doushu and tv_jifenbao.
     */
    private void GetAccountInfo() {
        showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String userid = MySharedPreference.get("userid", "-1", getActivity());
        client.addHeader("sign", AppConfig.Sign);
        // The logged text lacks the user id, since params stays empty and the id is placed in the
        // path.
        System.out.println(AppConfig.MemberController_URL + "GetAccountInfo"
                + params.toString());
        client.get(AppConfig.MemberController_URL + "GetAccountInfo/" + userid,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissDialog();
                        JSONObject jsonObject = null;
                        String result = new String(responseBody);
                        try {
                            jsonObject = new JSONObject(result);
                            int Status = Integer.parseInt(jsonObject
                                    .getString("Status"));
                            // Status 10000 is the only success value. Any other status shows the
                            // server's Message.
                            switch (Status) {
                                case 10000:

                                    JSONObject Data = jsonObject
                                            .getJSONObject("Data");
                                    tv_doushu.setText(Data.getString("Beans"));
                                    tv_jifenbao.setText(Data.getString("Jfb"));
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
     * Replaced by each successful tickets reply. Its only use here is the null check that sets
     * type1.
     */
    private ArrayList<RebateTicketsItems> rebateTicketsItems = new ArrayList<>();
    int type1 = 1;

    /**
     * Requests the first page of ten tickets, with user id, page 1 and size 10 as path segments.
     * The reply is used only to set type1.
     */
    private void GetMyRebateTickets() {
        showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String userid = MySharedPreference.get("userid", "-1", getActivity());
        client.addHeader("sign", AppConfig.Sign);

        client.get(AppConfig.MemberController_URL + "GetMyRebateTickets/" + userid +"/1/10/",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissDialog();
                        JSONObject jsonObject = null;
                        String result = new String(responseBody);
                        System.out.println("--////----" + result);
                        try {
                            jsonObject = new JSONObject(result);
                            int Status = Integer.parseInt(jsonObject.getString("Status"));
                            // Data is read before the status switch, so a reply without a Data
                            // object goes to the catch block and leaves type1 unchanged.
                            JSONObject Data = jsonObject
                                    .getJSONObject("Data");
                            switch (Status) {
                                case 10000:
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<RebateTicketsItems>>() {
                                    }.getType();
                                    // Gson yields null when the field holds JSON null, and only
                                    // that case sets type1 to 0. An empty array still parses to a
                                    // list and keeps type1 at 1.
                                    rebateTicketsItems = gson.fromJson(Data.getString("RebateTicketsItems"), type);
                                    System.out.println("--///--" + rebateTicketsItems);
                                    if (rebateTicketsItems != null) {
                                        type1 = 1;

                                    } else {
                                        type1 = 0;
                                    }
                                    break;

                                // Other statuses are dropped without a toast, unlike in
                                // GetAccountInfo.
                                default:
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
                        // A failed request leaves type1 at its previous value.
                        dismissDialog();
                        showToast("服务器繁忙");
                    }
                });

    }
}
