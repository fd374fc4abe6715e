/*
 * Shows goods rows with an image loaded through Universal Image Loader, the title, the rebate
 * amount and a price line. In that line the old price is grey, smaller and struck through.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.rebate.Bean.GoodsBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.utils.imageloader.MyImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodsAdapter extends CommonAdapter<GoodsBean> {

	public GoodsAdapter(Context context, ArrayList<GoodsBean> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows reuse the Holder stored in the view tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_goods, null);
			holder.iv_logo = ((ImageView) convertView.findViewById(R.id.iv_logo));
			holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.tv_price = ((TextView) convertView.findViewById(R.id.tv_price));
			holder.tv_returnfee = ((TextView) convertView.findViewById(R.id.tv_returnfee));

			convertView.setTag(holder);
		}else
		{
			holder = (Holder) convertView.getTag();
		}
		// The loader is initialised with MyImageLoader's config on every bind. Only then does the
		// shared instance display the image with MyImageLoader's options.
		ImageLoader.getInstance().init(MyImageLoader.getConfig(context));
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getImageUrl(),holder.iv_logo, MyImageLoader.getOption());
		
		String price = list.get(position).getPrice();
		String oldprice = list.get(position).getOldPrice();
		String price_and_oldprice = "￥" + price + "  " + oldprice;
		SpannableString text = new SpannableString(price_and_oldprice);
		// The old price starts after the currency sign, the price and two spaces, at 3 +
		// price.length(). For price "99" and old price "129", the text "￥99  129" gets all three
		// spans from 5 to 8, covering "129". Neither value may be null, because their lengths are
		// read.
		text.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.ziti_gray_01)), 3+price.length(), 3+price.length()+oldprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new RelativeSizeSpan(0.8f), 3+price.length(), 3+price.length()+oldprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new StrikethroughSpan(), 3+price.length(), 3+price.length()+oldprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_price.setText(text);

		holder.tv_name.setText(list.get(position).getTitle());
		//返利金额
		holder.tv_returnfee.setText(list.get(position).getRMBTreausre());
	
		return convertView;
	}
	private class Holder {
		ImageView iv_logo;
		TextView  tv_price, tv_name, tv_returnfee;
	}

}
