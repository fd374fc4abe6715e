/*
 * Adapter over rows of string maps. It inflates the item_choujiang layout and caches the row's
 * logo and name views in a Holder on the row's tag.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.rebate.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChouJiangAdapter extends CommonAdapter<HashMap<String, String>> {
    public ChouJiangAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list);
    }

    @Override
    public View HY_getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_choujiang, null);

            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The map at this position is not read here, so each row is returned with the content its
        // layout defines. The cached views are only looked up, never filled.
        return convertView;
    }

    private class Holder {
        ImageView iv_logo;
        TextView tv_name;

    }
}
