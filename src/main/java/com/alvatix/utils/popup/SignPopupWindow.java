package com.alvatix.utils.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到日历：当月的日历，已签到的日期（"yyyy-MM-dd"）标红。
 */
public class SignPopupWindow {
	private LayoutInflater inflater;
	private PopupWindow pw_sign;
	private Context context;
	private ArrayList<String> signList = new ArrayList<String>();
	private View view;

	/**
	 * Inflates the layout once with no parent; the popup is as large as its content.
	 */
	public SignPopupWindow(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.popup_sign_calendar, null);
		pw_sign = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Builds the current month: blank cells up to the weekday of the 1st (weeks start on
	 * Sunday), then one cell per day.
	 */
	private void init() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		((TextView) view.findViewById(R.id.tv_sign_month)).setText(year + "年" + month + "月");
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		ArrayList<String> dates = new ArrayList<String>();
		for (int i = 0; i < blank; i++) {
			dates.add(null);
		}
		for (int day = 1; day <= days; day++) {
			dates.add(String.format("%04d-%02d-%02d", year, month, day));
		}
		GridView gv_days = (GridView) view.findViewById(R.id.gv_sign_days);
		gv_days.setAdapter(new DayAdapter(dates));
		view.findViewById(R.id.tv_sign_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_sign.dismiss();
			}
		});
	}

	/**
	 * 设置已签到的日期
	 *
	 * @param signList "yyyy-MM-dd"
	 */
	public void setSignList(ArrayList<String> signList) {
		this.signList = signList;
	}

	/**
	 * 显示pop
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		init();
		// A background drawable together with focusable lets a tap outside or the back key close
		// the popup.
		pw_sign.setBackgroundDrawable(new BitmapDrawable());
		pw_sign.setFocusable(true);
		pw_sign.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		pw_sign.dismiss();
	}

	/**
	 * One "yyyy-MM-dd" per day; null for the blank cells before the 1st.
	 */
	private class DayAdapter extends CommonAdapter<String> {

		DayAdapter(ArrayList<String> dates) {
			super(SignPopupWindow.this.context, dates);
		}

		@Override
		public View HY_getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_sign_day, null);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_sign_day);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String date = list.get(position);
			// Both branches set text, background and colour, because a recycled cell keeps the
			// style of the cell it last showed.
			if (date == null) {
				holder.tv_day.setText("");
				holder.tv_day.setBackgroundDrawable(null);
			} else if (signList.contains(date)) {
				holder.tv_day.setText(String.valueOf(Integer.parseInt(date.substring(8))));
				holder.tv_day.setBackgroundResource(R.drawable.bg_sign_day_signed);
				holder.tv_day.setTextColor(context.getResources().getColor(R.color.widget_white));
			} else {
				holder.tv_day.setText(String.valueOf(Integer.parseInt(date.substring(8))));
				holder.tv_day.setBackgroundDrawable(null);
				holder.tv_day.setTextColor(context.getResources().getColor(R.color.widget_text));
			}
			return convertView;
		}

		private class Holder {
			TextView tv_day;
		}
	}
}
