/*
 * Binds product search results to rows, each showing the product image, title, price, rebate
 * amount, monthly sales and location, plus a badge for one shop type. Row data comes from the
 * list, context and inflater held by CommonAdapter, and each row's views are cached in Holder.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.rebate.Bean.ProductBean;
import com.alvatix.rebate.R;
import com.alvatix.utils.tools.MyTools;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class SearchResultAdapter extends CommonAdapter<ProductBean> {

    public SearchResultAdapter(Context context, ArrayList<ProductBean> list) {
        super(context, list);
    }

    @Override
    public View HY_getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_searchresult, null);
            holder.iv_tao = (ImageView) convertView.findViewById(R.id.iv_tao);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_fanli = (TextView) convertView.findViewById(R.id.tv_fanli);
            holder.tv_yuexiao = (TextView) convertView.findViewById(R.id.tv_yuexiao);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // FinalBitmap loads the product's picture URL into iv_logo.
        FinalBitmap.create(context).display(holder.iv_logo, list.get(position).getPicUrl());
       holder.iv_logo.setLayoutParams(MyTools.getLinearLayoutLayoutParams(context, 10));
       
        holder.tv_name.setText(list.get(position).getTitle());
        holder.tv_price.setText("￥" + list.get(position).getPrice());
        holder.tv_fanli.setText("返" + list.get(position).getCommission() + "元");
        holder.tv_yuexiao.setText("月销" + list.get(position).getCommissionNum() + "件");
        holder.tv_address.setText(list.get(position).getItemLocation());
        // Shop type "B" shows the iv_tao badge; any other value hides it, which also resets a
        // recycled row that had it shown.
        if (list.get(position).getShopType().equals("B")) {
            holder.iv_tao.setVisibility(View.VISIBLE);
        } else {
            holder.iv_tao.setVisibility(View.GONE);
        }
        // The span is built from the text just set on the sales line, so it must come after that
        // line is filled. It greys characters 0 and 1, the two-character label; e.g. a count of 35
        // gives "月销35件" with only the label grey and "35件" in the default colour.
        SpannableString ss = new SpannableString(holder.tv_yuexiao.getText());
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ziti_gray_01)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_yuexiao.setText(ss);
        return convertView;
    }

    private class Holder {
        TextView tv_fanli, tv_yuexiao, tv_price, tv_address, tv_name;
        ImageView iv_tao, iv_logo;
    }
}
