/*
 * Binds GoodsBean items to rows from the item_baoyou layout. Each row shows a picture loaded
 * through Universal Image Loader, the title, a styled line with the current and old price, and a
 * styled sold count. Views are cached in a Holder on the row's tag, but the text spans and image
 * loading are redone on every bind.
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
import com.alvatix.utils.tools.MyTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BaoYouAdapter extends CommonAdapter<GoodsBean> {

    public BaoYouAdapter(Context context, ArrayList<GoodsBean> list) {
        super(context, list);
    }

    @Override
    public View HY_getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_baoyou, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_yichushou = (TextView) convertView.findViewById(R.id.tv_yichushou);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The layout params are reset on each bind, for reused rows as well as new ones.
        holder.iv_logo.setLayoutParams(MyTools.getLinearLayoutLayoutParams(context, 5));
        
      //拼接文字，使其两部分大小，颜色，分割线不同
        String price1 = list.get(position).getPrice();
        String price2 = list.get(position).getOldPrice();
        String price = "￥"+price1 +"  ￥"+ price2;
    	SpannableString ss = new SpannableString(price);
	 	// With price1 "9.9" and price2 "19.9", the text is ￥9.9  ￥19.9 (11 characters), and
	 	// indices 0 to 4 cover ￥9.9, which turns red. Both prices must be non-null because their
	 	// lengths are taken.
	 	ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ziti_red_06)),0,price1.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的前景色 （字体颜色）
	 	// In the same example, indices 6 to 11 shrink ￥19.9 to 0.8 size. The strike from 7 to 11
	 	// skips the second ￥ and crosses out only 19.9.
	 	ss.setSpan(new RelativeSizeSpan(0.8f), price1.length()+1+2, price1.length()+1+3+price2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的大小
	 	ss.setSpan(new StrikethroughSpan(), price1.length()+1+3, price1.length()+1+3+price2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //中间的那个道道
	 	holder.tv_price.setText(ss);
	 	//已售出件数
     	String num = list.get(position).getMonthVolume();
     	SpannableString ss01 = new SpannableString("已售出"+num+"件");
     	// For num "120" the text is 已售出120件 (7 characters), so the span runs from 3 to 6 and
     	// colours only the digits. A null num throws when its length is taken.
     	ss01.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ziti_red_06)),ss01.length()-1-num.length(),ss01.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的前景色 （字体颜色）
     	holder.tv_yichushou.setText(ss01);
      //加载图片
      	ImageLoader.getInstance().init(MyImageLoader.getConfig(context));//用自定义的配置初始化ImageLoader
    	// init runs on every bind. Once the loader has been set up, later init calls keep the
    	// first configuration.
    	ImageLoader imageLoader=ImageLoader.getInstance();
        imageLoader.displayImage(list.get(position).getImageUrl(), holder.iv_logo, MyImageLoader.getOption());
        holder.tv_name.setText(list.get(position).getTitle());
        return convertView;
    }

    private class Holder {
        ImageView iv_logo;
        TextView tv_name, tv_price,tv_yichushou;

    }
}
