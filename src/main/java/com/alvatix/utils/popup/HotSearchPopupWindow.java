package com.alvatix.utils.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.rebate.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热搜词
 *
 */
public class HotSearchPopupWindow {
    private LayoutInflater inflater;
    private PopupWindow pw_hotsearch;
    private Context context;
    private ArrayList<HashMap<String, String>> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private View view;

    /**
     * Inflates the popup layout once and reuses it for every show; width matches the parent and
     * height wraps content.
     */
    public HotSearchPopupWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popup_hotsearch, null);
        pw_hotsearch = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called on each show, so a new adapter reflects the list as it stands then; setting the list
     * while the popup is open has no effect until it is shown again.
     */
    private void init() {
        GridView gv_hotsearch = (GridView) view.findViewById(R.id.gv_hotsearch);
        if (onItemClickListener != null) {
            gv_hotsearch.setOnItemClickListener(onItemClickListener);
        }
        // When no list has been set, no adapter is attached and the grid stays empty, or keeps a
        // previous adapter.
        if (list != null) {
            gv_hotsearch.setAdapter(new HotSearchAdapter());
        }

    }

    /**
     * 显示pop
     *
     * @param anchor
     * @param xoff   x偏移量
     * @param yoff   y偏移量
     */
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        init();
        // The background drawable plus focus lets touches outside the popup and the back key
        // dismiss it.
        pw_hotsearch.setBackgroundDrawable(new BitmapDrawable());
        pw_hotsearch.setFocusable(true);
        pw_hotsearch.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 设置热搜词列表
     *
     * @param list
     */
    public void setArrayList(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        pw_hotsearch.setOnDismissListener(onDismissListener);
    }

    /**
     * 条目点击监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 关闭popupwindow
     */
    public void dismiss() {
        pw_hotsearch.dismiss();
    }

    private class HotSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The view-holder tag avoids repeated findViewById on recycled cells; the text comes from
         * the "name" key, so a map lacking it sets null text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_hotsearch_02, null);
                holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_category.setText(list.get(position).get("name"));
            return convertView;
        }

        private class Holder {
            TextView tv_category;
        }
    }
}
