/*
 * Shows the user's addresses as rows with name, phone and address, where the default address
 * carries a coloured prefix and one row is marked with a selected icon. Tapping a row's icon makes
 * it the selected row, records its id in adsId and in shared preferences under "ads_id", then
 * redraws all rows. Callers read the chosen id through AdsId(); before any tap it reflects the
 * default row only once getView has drawn that row.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.rebate.Bean.AddressBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.utils.MySharedPreference;

import java.util.ArrayList;

/**
 * Address picker rows. select is the highlighted row, and adsId is the id of the default row until
 * a row is tapped, then that of the row tapped last.
 */
public class addressAdapter extends BaseAdapter {
    
    /**
     * The constructor replaces this with the caller's list, and getCount treats a null list as
     * empty.
     */
    ArrayList<AddressBean> addresslist = new ArrayList<AddressBean>();
    /**
     * Row shown as selected; it starts at 0, so the first row is highlighted before any tap, even
     * when it isn't the default.
     */
    int select = 0;
    String adsId="";
    Activity activity;
    public addressAdapter(Activity activity,ArrayList<AddressBean> addresslist){
        this.activity=activity;
        this.addresslist=addresslist;
    }

    @Override
    public int getCount() {
        return addresslist == null ? 0 : addresslist.size();
    }
    
    /**
     * The id of the row tapped last, or of the default row if none was tapped ("" until that row
     * has been drawn).
     */
    public String AdsId(){
    	return adsId;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_popw_address, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
      //添加部分字体不同颜色
        if(addresslist.get(position).getIsDefault().equals("1")){
            // The prefix "[默认]" is four characters, so the span from 0 to 4 colours exactly the
            // prefix and leaves the address text as is.
            SpannableStringBuilder builder = new SpannableStringBuilder("[默认]"+addresslist.get(position).getAddressDetail().toString());
            ForegroundColorSpan grSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.ziti_black_03));
            builder.setSpan(grSpan,0, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_address.setText(builder);
            holder.img_select.setBackgroundResource(R.drawable.yqyjiang_icon_xuanzhong);
            // Only the first default row drawn sets adsId, and only while nothing has been tapped,
            // so a redraw never overwrites a tapped id.
            if (adsId.equals("")) {
                adsId = addresslist.get(position).getId();
            }
        }else{
            holder.tv_address.setText(addresslist.get(position).getAddressDetail());
            holder.img_select.setBackgroundResource(R.drawable.yqyjiang_icon_weixuan);
        }
        holder.tv_name.setText(addresslist.get(position).getReceiverName());
        holder.tv_phone.setText(addresslist.get(position).getPhone());
        // This runs after the default-row branch, so the icon always ends up following select;
        // that branch affects only the address text and adsId.
        if (select == position) {
            holder.img_select.setBackgroundResource(R.drawable.yqyjiang_icon_xuanzhong);
        } else {
            holder.img_select.setBackgroundResource(R.drawable.yqyjiang_icon_weixuan);
        }
        
        holder.img_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap saves the id to preferences at once, so it is stored even if AdsId() is
                // never called.
                select = position;
                adsId = addresslist.get(position).getId();
                MySharedPreference.save("ads_id", adsId, activity);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    
    class Holder {
        TextView tv_name, tv_phone, tv_address;
        ImageView img_select;
    }
}
