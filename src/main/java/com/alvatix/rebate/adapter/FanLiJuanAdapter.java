/*
 * Binds rebate ticket items into list rows through the CommonAdapter base, whose inflater, list
 * and context fields it uses. Each row shows the amount with an enlarged number, the minimum order
 * condition and the expiry date. It then picks the background, the stamp image and whether the row
 * is clickable from the ticket's state string. Only rows in state "0" lead to the rebate order
 * screen.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.rebate.Bean.RebateTicketsItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.five.FanLiOrderActivity;
import com.alvatix.rebate.utils.MySharedPreference;

import java.util.ArrayList;

public class FanLiJuanAdapter extends CommonAdapter<RebateTicketsItems> {

	public FanLiJuanAdapter(Context context, ArrayList<RebateTicketsItems> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(final int position, View convertView, ViewGroup parent) {
		// A new row looks up its views once and stores them in a Holder tag, and a recycled row
		// reads that tag back, so every row must come from item_fanlijuan.
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_fanlijuan, null);
			holder.ll_fanlijuan = ((LinearLayout) convertView.findViewById(R.id.ll_fanlijuan));
			holder.tv_money = ((TextView) convertView.findViewById(R.id.tv_money));
			holder.tv_tiaojian = ((TextView) convertView.findViewById(R.id.tv_tiaojian));
			holder.tv_update = ((TextView) convertView.findViewById(R.id.tv_update));
			holder.iv_used = ((ImageView) convertView.findViewById(R.id.iv_used));
			convertView.setTag(holder);
		} 
		else
		{
			holder = (Holder) convertView.getTag();
		}

		String money = list.get(position).getRebateCount();
		SpannableString text = new SpannableString("￥" + money + "\n(返利劵)");
		// The size span runs from index 1 to money.length() + 1, which covers just the amount
		// after the currency sign. For "50" the text is "￥50\n(返利劵)", and indices 1 to 3 show "50"
		// at 2.2 times size. The amount must not be null, because its length is read.
		text.setSpan(new RelativeSizeSpan(2.2f), 1, money.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_money.setText(text);
		holder.tv_update.setText("有效期至："
				+ list.get(position).getEDate());
		holder.tv_tiaojian.setText("单笔订单付款金额满"+list.get(position).getRebateCon()+"元使用");

		// Only unused tickets get a click listener, which opens the rebate order screen. A recycled
		// row loses the one it got for an earlier unused ticket.
		convertView.setOnClickListener(null);
		convertView.setClickable(false);
		if ("0".equals(list.get(position).getState()))
		{//未使用
			holder.ll_fanlijuan.setBackgroundResource(R.drawable.wdflquan_quan_wei);
			holder.iv_used.setVisibility(View.GONE);

			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					//写入共享参数
					MySharedPreference.save("oedertype","0",context);
					// The "oedertype" value "0" is saved before the screen opens. NEW_TASK lets
					// the start succeed even when context is not an Activity.
					Intent intent = new Intent(context,FanLiOrderActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} 
		else if ("1".equals(list.get(position).getState()))
		{//已使用
			// States "1" and "2" both grey the ticket and differ only in the stamp image.
			holder.ll_fanlijuan
					.setBackgroundResource(R.drawable.wdflquan_quan_hui);
			holder.iv_used.setVisibility(View.VISIBLE);
			holder.iv_used.setImageResource(R.drawable.wdflquan_quan_yishiyong);
		} 
		else if ("2".equals(list.get(position).getState()))
		{//已过期
			holder.ll_fanlijuan
					.setBackgroundResource(R.drawable.wdflquan_quan_hui);
			holder.iv_used.setVisibility(View.VISIBLE);
			holder.iv_used.setImageResource(R.drawable.wdflquan_quan_guoqi);
		}
		return convertView;
	}
	private class Holder {
		LinearLayout ll_fanlijuan;
		TextView tv_money;
		TextView tv_tiaojian;
		TextView tv_update;
		ImageView iv_used;
	}
}
