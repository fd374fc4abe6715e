/*
 * Binds a list of AddressBean records to rows built from the item_address layout, using the
 * inflater and list inherited from CommonAdapter. Each row shows a default marker, the receiver
 * name with the phone number, and the address detail. Views are looked up once per new row and
 * cached in a Holder on the view's tag, so recycled rows reuse them.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.rebate.Bean.AddressBean;
import com.alvatix.rebate.R;

import java.util.ArrayList;

public class AddressManagementAdapter extends CommonAdapter<AddressBean> {
    private int slectedPosition = 0;

    public AddressManagementAdapter(Context context, ArrayList<AddressBean> list) {
        super(context, list);
    }

    @Override
    public View HY_getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_address, null);
            holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        } 
        // Both branches set visibility because a recycled row may still show the marker from its
        // previous item. Only the exact string "1" counts as default, and a null value hides the
        // marker.
        if("1".equals(list.get(position).getIsDefault())){
        	holder.iv_default.setVisibility(View.VISIBLE);
        }else{
        	holder.iv_default.setVisibility(View.GONE);
        }
        // The name and phone are joined with three spaces. A null name or phone appears as the
        // text null.
        holder.tv_name.setText(list.get(position).getReceiverName() +"   "+ list.get(position).getPhone());
        holder.tv_address.setText(list.get(position).getAddressDetail());
        return convertView;
    }

    private class Holder {
        TextView tv_name, tv_address;
        ImageView iv_default;
    }

    public void setSelectedPosition(int position) {
        slectedPosition = position;
    }
    
    /**
     * Removes the item at this index from the shared list, then notifies so the list view rebuilds
     * its rows.
     */
    public void removeItem(int postion){
    	list.remove(postion);
    	notifyDataSetChanged();
    }
}
