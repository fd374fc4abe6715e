/*
 * Shows a list of messages where one row at a time can be opened to show its HTML body, and
 * opening an unread row marks it read both locally and on the server. getView binds each row from
 * datalist and sets the arrow, the unread dot and the body visibility from the shared select and
 * isshow fields. The row click listener updates those fields, changes the clicked row's views
 * directly, then calls notifyDataSetChanged so every row is redrawn from the same state. PostMyMsg
 * is called from that listener and reports only non-success replies.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.rebate.Bean.MyMsgItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MailExpandableListAdapter extends BaseAdapter{
    
    /**
     * Kept by reference, so clear() empties the caller's own list; getView reads each row's title,
     * content, state and id from it.
     */
    private ArrayList<MyMsgItems> datalist;
    private Activity activity;
    boolean isshow=false;
    /**
     * Position of the row last clicked, or -1 before any click, so no row starts open; isshow says
     * whether that row is currently open.
     */
    int select = -1;
    public MailExpandableListAdapter(Activity activity,ArrayList<MyMsgItems> datalist){
        this.activity = activity;
        this.datalist=datalist;        
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, not the message, so the item itself must
        // be read from datalist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void clear(){
        datalist.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HoldView view;
        // Row views are looked up once per new row and cached in the tag; a recycled row reuses
        // its cached HoldView.
        if(convertView == null){
            view = new HoldView();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mail, null);
            view.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            view.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            view.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
            view.v_oval =  convertView.findViewById(R.id.v_oval);
            view.iv_arrow =  (ImageView)convertView.findViewById(R.id.iv_arrow);
            view.rl =  (RelativeLayout)convertView.findViewById(R.id.rl);
            convertView.setTag(view);
        }else{
            view = (HoldView)convertView.getTag();
        }
        view.tv_title.setText(datalist.get(position).getTitle());
        view.tv_details.setText(Html.fromHtml(datalist.get(position)
                .getContent()));
        // State "0" marks an unread message, shown by the dot; any other value hides the dot.
        if (datalist.get(position).getState().equals("0")) {
            view.v_oval.setVisibility(View.VISIBLE);
        }else{
            view.v_oval.setVisibility(View.INVISIBLE);
        }
        // Visibility is set in every branch on each bind because a recycled view may still carry
        // another row's open state. Only the row equal to select can be open, and only while
        // isshow is true; an open row also hides its dot.
        if(select!=position){
        	 view.tv_details.setVisibility(View.GONE);
             view.iv_arrow.setImageResource(R.drawable.com_icon_shagnjiantou_02);
        }else{
        	if(isshow){
        		view.tv_details.setVisibility(View.VISIBLE);
        		view.iv_arrow.setImageResource(R.drawable.com_icon_shagnjiantou);
        		 view.v_oval.setVisibility(View.INVISIBLE);
        	}else{
        		view.tv_details.setVisibility(View.GONE);
        		view.iv_arrow.setImageResource(R.drawable.com_icon_shagnjiantou_02);
        	}
        }

        view.rl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // isshow is one flag for the row select: a click on that row flips it, a click on
                // another row opens that row.
                if (select != position) {
                    isshow = false;
                }
                select = position;
                // The row is marked read locally right after the request is sent, without waiting
                // for the reply, so the dot disappears at once.
                if(datalist.get(position).getState().equals("0")){
                    PostMyMsg(datalist.get(position).getId());
                    datalist.get(position).setState("1");
                    view.v_oval.setVisibility(View.INVISIBLE);
                    
                }
                // Example: with row 2 open (select 2, isshow true), clicking row 5 resets isshow
                // to false and sets select to 5, so this toggle opens row 5; the redraw then
                // collapses row 2 since it no longer equals select. Clicking row 5 again flips
                // isshow to false and closes it.
                if(!isshow){
                    isshow=true;
                    view.tv_details.setVisibility(View.VISIBLE);
                    view.iv_arrow.setImageResource(R.drawable.com_icon_shagnjiantou);
                }else{
                    isshow=false;
                    view.tv_details.setVisibility(View.GONE);
                    view.iv_arrow.setImageResource(R.drawable.com_icon_shagnjiantou_02);
                }
                System.out.println("!!!!!!!!!"+isshow);
                // Redraws all rows so the previously open row collapses; the direct view changes
                // above touch only the clicked row.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    class HoldView{
         ImageView iv_arrow;
         TextView tv_title,tv_date,tv_details;
         View v_oval;
         RelativeLayout rl;
    }
    
    //请求接口已读消息
    private void PostMyMsg(String Ids){
        // Posts a read mark for the given message ids with the stored user id ("-1" if none is
        // saved) and the sign header from AppConfig; the request runs asynchronously and its reply
        // arrives in the handler below.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("UserId", MySharedPreference.get("userid", "-1", activity));
        params.add("Act", "read");
        params.add("Ids", Ids);
        client.addHeader("sign", AppConfig.Sign);
        System.out.println(AppConfig.MemberController_URL + "PostMyMsg"+params.toString());
        client.post(AppConfig.MemberController_URL + "PostMyMsg", params,
                new AsyncHttpResponseHandler() {
                    
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status 10000 is treated as success and needs no action; any other
                            // status shows the server's Message as a toast, and a reply that isn't
                            // valid JSON is only logged.
                            switch (Integer.parseInt(jsonObject
                                    .getString("Status"))) {
                                case 10000:
                                    
                                    break;
                                    
                                default:
                                    Toast.makeText(
                                            activity,
                                            jsonObject
                                                    .getString("Message"),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                    }
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        // On a network or HTTP failure a fixed busy notice is shown; the local
                        // read mark set before the request stays in place.
                        Toast.makeText(activity, "服务器繁忙",Toast.LENGTH_SHORT).show();
                        
                    }
                });
    }
}
