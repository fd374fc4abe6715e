/*
 * Binds exchangeable goods into item_sign rows and turns exchange taps into messages for the
 * hosting SignActivity. Each bind sets the name, the description and the needed beans. It then
 * enables or greys out the button by ExchangeAble and attaches a new click listener for that
 * position. The message carries only the goods type; what happens next is up to that activity's
 * handler.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvatix.rebate.Bean.BeanExchangeGoods;
import com.alvatix.rebate.R;
import com.alvatix.rebate.one.SignActivity;

import java.util.ArrayList;

/**
 * 豆兑换商品列表。每行显示名称、描述、所需豆数和兑换按钮。
 * The button is enabled only when ExchangeAble is true; a tap hands the goods to SignActivity's
 * handler (what = 0, obj = a Bundle with "goodstype").
 */
public class SignAdapter extends CommonAdapter<BeanExchangeGoods> {

	public SignAdapter(Activity activity, ArrayList<BeanExchangeGoods> datalist) {
		super(activity, datalist);
	}

	@Override
	public View HY_getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_sign, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_goodsname);
			holder.tv_dec = (TextView) convertView.findViewById(R.id.tv_goodsdec);
			holder.tv_beans = (TextView) convertView.findViewById(R.id.tv_needbeans);
			holder.b_exchange = (Button) convertView.findViewById(R.id.b_exchange);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The goods are read fresh from the shared list on every bind, so a recycled row always
		// shows the item at its new position.
		BeanExchangeGoods goods = list.get(position);
		holder.tv_name.setText(goods.getGoodsName());
		holder.tv_dec.setText(goods.getGoodsDec());
		// The unit 豆 is appended to the bean count, so 50 shows as "50豆".
		holder.tv_beans.setText(goods.getNeedBeans() + "豆");
		// Both branches set the look, because a recycled row keeps its last state.
		if (goods.isExchangeAble()) {
			holder.b_exchange.setEnabled(true);
			holder.b_exchange.setBackgroundResource(R.drawable.bg_selector_button_normal);
			holder.b_exchange.setTextColor(context.getResources().getColor(R.color.ziti_white));
		} else {
			holder.b_exchange.setEnabled(false);
			holder.b_exchange.setBackgroundResource(R.drawable.bg_shape_corno_stroke_naibai_02);
			holder.b_exchange.setTextColor(context.getResources().getColor(R.color.ziti_gray));
		}
		// 兑换
		holder.b_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context is cast to SignActivity, so a tap works only when the adapter was
				// created with that activity; any other host throws ClassCastException here.
				Message msg = ((SignActivity) context).getHandler().obtainMessage();
				msg.what = 0;
				Bundle bundle = new Bundle();
				// The position is fixed when the row is bound, but the goods are read when the
				// button is tapped. The listener is replaced on every bind, so it follows the
				// row's current item.
				bundle.putString("goodstype", list.get(position).getGoodsType());
				msg.obj = bundle;
				msg.sendToTarget();
			}
		});
		return convertView;
	}

	private class Holder {
		TextView tv_name, tv_dec, tv_beans;
		Button b_exchange;
	}
}
