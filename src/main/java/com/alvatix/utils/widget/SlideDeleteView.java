package com.alvatix.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row container of an order item: the delete box (ll_delete) sits under the order content
 * (ll_order), and the adapter reveals it by moving ll_order with a negative left margin, which is
 * why the content's parent has to be a RelativeLayout.
 */
public class SlideDeleteView extends RelativeLayout {

	public SlideDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
