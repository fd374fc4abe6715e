/*
 * Shows a full-width drop-down popup holding a grid of category names, with a confirm button that
 * only closes it. Callers set the list and the item-click listener first, then call
 * showAsDropDown, which wires the grid through init and then displays the popup. Values set after
 * the popup is showing reach the grid only on the next show. The inner adapter reads the outer
 * list field directly and fills one recycled cell layout per entry with the entry's name.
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
 * 筛选分类
 */
public class FliterCategoryPopupWindow {
    private LayoutInflater inflater;
    private PopupWindow pw_flitercategory;
    private Context context;
    private ArrayList<KeywordsBean> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private View view;

    /**
     * The popup layout is inflated once here with no parent, so the same view and grid are reused
     * on every show; width fills the parent and height wraps the grid.
     */
    public FliterCategoryPopupWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popup_flitercatagory, null);
        pw_flitercategory = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs on every show, so a fresh adapter is built from whatever list is current at that
     * moment.
     */
    private void init() {
        GridView gv_category = (GridView) view.findViewById(R.id.gv_catagory);
        // With a null listener the grid keeps any listener attached on an earlier show.
        if (onItemClickListener != null) {
            gv_category.setOnItemClickListener(onItemClickListener);
        }
        // A null list leaves the grid with no adapter, or with the one from an earlier show, so
        // the popup opens empty or stale.
        if (list != null) {
            gv_category.setAdapter(new CategoryAdapter());
        }
        //确定按钮
        view.findViewById(R.id.iv_choice).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pw_flitercategory.dismiss();
            }
        });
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
        // Setting a background together with focusable is the usual way to let outside touches and
        // the back key close the popup.
        pw_flitercategory.setBackgroundDrawable(new BitmapDrawable());
        pw_flitercategory.setFocusable(true);
        pw_flitercategory.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 设置分类列表
     *
     * @param list
     */
    public void setCategoryList(ArrayList<KeywordsBean> list) {
        // Only the reference is kept; the grid picks it up the next time showAsDropDown runs init.
        this.list = list;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        pw_flitercategory.setOnDismissListener(onDismissListener);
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
        pw_flitercategory.dismiss();
    }

    private class CategoryAdapter extends BaseAdapter {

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
         * Cells are recycled: a new cell gets its TextView cached in a Holder tag, a reused one
         * reads it back, and both then get the entry's name.
         */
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
            return convertView;
        }

        private class Holder {
            TextView tv_category;
        }
    }
}
