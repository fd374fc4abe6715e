/*
 * Shows dialog_02 with a frame animation on iv_huanchong that starts as soon as the dialog is
 * created. A touch outside the dialog does not close it.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alvatix.rebate.R;

/***********************************************
 * 功能描述：自定义ProgressDialog
 *
 ***********************************************/
public class MyDialog_02 extends Dialog
{
	public MyDialog_02(Context context )
	{
		super(context, R.style.style_dialog_03);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_02);
        ImageView img = (ImageView)findViewById(R.id.iv_huanchong);
        // The cast needs the ImageView's drawable in dialog_02 to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        AnimationDrawable animDrawable = (AnimationDrawable) img.getDrawable();
        // Started in onCreate so the frames play from the moment the dialog first appears.
        animDrawable.start();
        setCanceledOnTouchOutside(false);
	}
	
}
