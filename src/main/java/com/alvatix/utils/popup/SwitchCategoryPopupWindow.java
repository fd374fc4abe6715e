/*
 * Shows a full-width drop-down grid of categories in which one cell is drawn as selected. Callers
 * set the list and click listener, then call showAsDropDown, which builds a new adapter through
 * init and shows the popup. Selection lives in the adapter, so it starts at the first cell on
 * every show. Callers reach the adapter through getAdapter to move the highlight, typically from
 * their item-click listener, and each change redraws the grid.
 */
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

import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.R;

import java.util.ArrayList;

/**
 * 切换分类
 */
public class SwitchCategoryPopupWindow {
    private LayoutInflater inflater;
    private PopupWindow pw_switchcategory;
    private Context context;
    private ArrayList<KeywordsBean> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private View view;
    private CategoryAdapter adapter;

    /**
     * One inflated layout serves every show; width matches the parent, height wraps the grid.
     */
    public SwitchCategoryPopupWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popup_catagory, null);
        pw_switchcategory = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void init() {
        GridView gv_category = (GridView) view.findViewById(R.id.gv_catagory);
        if (onItemClickListener != null) {
            gv_category.setOnItemClickListener(onItemClickListener);
        }
        // The adapter is replaced on each show when a list exists, so a caller must fetch it again
        // after showing rather than keep an old reference.
        if (list != null) {
            adapter = new CategoryAdapter();
            gv_category.setAdapter(adapter);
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
        // A background with focusable set lets outside taps and the back key close the popup.
        pw_switchcategory.setBackgroundDrawable(new BitmapDrawable());
        pw_switchcategory.setFocusable(true);
        pw_switchcategory.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 设置分类列表
     *
     * @param list
     */
    public void setCategoryList(ArrayList<KeywordsBean> list) {
        this.list = list;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        pw_switchcategory.setOnDismissListener(onDismissListener);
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
        pw_switchcategory.dismiss();
    }

    /**
     * Returns null until the popup has been shown at least once with a non-null list.
     */
    public CategoryAdapter getAdapter() {
        return adapter;
    }

    public class CategoryAdapter extends BaseAdapter {
        /**
         * Defaults to 0, so the first category is highlighted whenever a new adapter is built.
         */
        private int selectedPostion = 0;//选中的位置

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_catagory, null);
                holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_category.setText(list.get(position).getName());
            // Every cell is restyled on each bind, since a recycled cell may carry the other
            // state's background and color.
            if (selectedPostion == position) {
                holder.tv_category.setBackgroundResource(R.drawable.bg_shape_corno_stroke_red_03);
                holder.tv_category.setTextColor(context.getResources().getColor(R.color.ziti_red_06));
            } else {
                holder.tv_category.setBackgroundResource(R.drawable.bg_shape_corno_stroke_naibai_03);
                holder.tv_category.setTextColor(context.getResources().getColor(R.color.ziti_gray));
            }
            return convertView;
        }

        /**
         * 设置选中
         *
         * @param postion
         */
        public void setSelectedPosition(int postion) {
            selectedPostion = postion;
            notifyDataSetChanged();
        }

        private class Holder {
            TextView tv_category;
        }
    }
}
