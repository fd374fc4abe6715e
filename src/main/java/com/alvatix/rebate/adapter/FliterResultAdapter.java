/*
 * Shows product search results. Each row has an image loaded from the picture URL, the title, the
 * location, monthly sales and a price line whose rebate part is red and smaller. Row height is
 * recomputed from the screen width on every bind, and the iv_tao badge shows only for shop type
 * "B".
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.rebate.Bean.ProductBean;
import com.alvatix.rebate.R;
import com.alvatix.utils.tools.DayTools;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class FliterResultAdapter extends CommonAdapter<ProductBean> {


	public FliterResultAdapter(Context context, ArrayList<ProductBean> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_filtersearch, null);
			holder.ll_result = ((LinearLayout) convertView.findViewById(R.id.ll_result));
			holder.iv_logo = ((ImageView) convertView.findViewById(R.id.iv_logo));
			holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.tv_address = ((TextView) convertView.findViewById(R.id.tv_address));
			holder.tv_monthsell = ((TextView) convertView.findViewById(R.id.tv_monthsell));
			holder.tv_price = ((TextView) convertView.findViewById(R.id.tv_price));
		
			holder.iv_tao = ((ImageView) convertView.findViewById(R.id.iv_tao));

			convertView.setTag(holder);
		}else
		{
			holder = (Holder) convertView.getTag();
		}
		int width=DayTools.getScreenWidth(context);
		// Height is three eighths of the screen width, with integer division dropping any
		// fraction; a 1080-pixel-wide screen gives 1080*3/8 = 405 pixels.
		int height=width*3/8;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		holder.ll_result.setLayoutParams(params);
		// A FinalBitmap is obtained from the context on each bind and loads the picture URL into
		// the logo view.
		FinalBitmap.create(context).display(holder.iv_logo,
				list.get(position).getPicUrl());
		holder.tv_name.setText(list.get(position).getTitle());
		
		holder.tv_address.setText(list.get(position).getItemLocation());
		holder.tv_monthsell.setText("月销"+list.get(position).getCommissionNum()+"件");
		// getShopType is called directly, so it must not be null.
		if (list.get(position).getShopType().equals("B"))
		{
			holder.iv_tao.setVisibility(View.VISIBLE);
		}else {
			holder.iv_tao.setVisibility(View.GONE);
		}
		String price = list.get(position).getPrice();
		String fanfee = list.get(position).getCommission();
		SpannableString text = new SpannableString("￥" + price + " 返" + fanfee + "元");
		// Both spans start at text.length() - fanfee.length() - 2, which lands on "返". For price
		// "99" and commission "5", the text "￥99 返5元" has length 7, so the spans run from 4 to 7
		// over "返5元".
		text.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.ziti_red_01)), text.length() - fanfee.length() - 2,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new RelativeSizeSpan(0.7f), text.length()
				- fanfee.length() - 2, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_price.setText(text);
		
		return convertView;
	}

	private class Holder {
		private ImageView iv_logo,iv_tao;
		private LinearLayout ll_result;
		private TextView tv_name,tv_address,tv_monthsell,tv_price;
	}


}
