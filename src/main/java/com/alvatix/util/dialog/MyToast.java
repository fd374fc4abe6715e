/*
 * Builds toasts whose view comes from layout_toast, with the message placed in tv_txt. The static
 * makeText hides Toast.makeText, so a call through MyToast gets the custom view, while
 * Toast.makeText called directly still gives the platform toast.
 */
package com.alvatix.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.rebate.R;

public class MyToast extends Toast
{
	/**
	 * Returns the result of makeText_2, typed as Toast.
	 */
	public static Toast makeText(Context context, CharSequence msg, int duration) 
	{
		return makeText_2(context, msg, duration);
    }
	
	public MyToast(Context context)
	{
		super(context);
	}
	
	public static MyToast makeText_2(Context context,CharSequence msg, int duration)
	{
		MyToast toast = new MyToast(context);
		// Inflated with no parent, so the layout's root takes no layout parameters from a
		// container.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
		TextView tv_txt = (TextView)view.findViewById(R.id.tv_txt);
		tv_txt.setText(msg);
		toast.setView(view);
		// duration goes straight to Toast, which expects LENGTH_SHORT or LENGTH_LONG.
		toast.setDuration(duration);
		return toast;
	}
}
