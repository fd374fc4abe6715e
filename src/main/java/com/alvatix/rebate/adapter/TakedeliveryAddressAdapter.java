/*
 * Binds delivery addresses, each a map of API fields, to rows with a name, phone, an address with
 * a greyed label, and a toggle that marks one row as chosen. The chosen row is held in
 * selectedPosition, which setSelectedPosition changes before redrawing all rows.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvatix.rebate.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TakedeliveryAddressAdapter extends CommonAdapter<HashMap<String, String>> {

    public TakedeliveryAddressAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list);
    }

    /**
     * Starts at 0, so the first row shows as chosen until setSelectedPosition is called; a value
     * outside the list leaves every toggle off.
     */
    private int selectedPosition = 0;
    
    @Override
    public View HY_getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_takedeliveryaddress, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tb_default = (ToggleButton) convertView.findViewById(R.id.tb_default);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each map holds one address under the API's names; the label before it is greyed.
        holder.tv_name.setText(list.get(position).get("ReceiverName"));
        holder.tv_phone.setText(list.get(position).get("Phone"));
        holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        SpannableString ss = new SpannableString("收货地址：" + list.get(position).get("AddressDetail"));
        // The span covers the first four characters, the label without its colon, so the colon and
        // the address keep the default colour.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ziti_gray_05)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_address.setText(ss);
       
        // The toggle is set on every bind, checked or not, so a recycled row never keeps another
        // row's check.
        if(selectedPosition == position){
            holder.tb_default.setChecked(true);
        }else{
            holder.tb_default.setChecked(false);
        }
        return convertView;
    }
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    
    private class Holder {
        TextView tv_name, tv_phone, tv_address;
        ToggleButton tb_default;
    }
}
