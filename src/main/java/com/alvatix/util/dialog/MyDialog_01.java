/*
 * Shows a dialog built from layout dialog_01 that a touch outside it does not close. When hint
 * text is given, it replaces the text of tv_hint.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alvatix.rebate.R;

/***********************************************
 * 功能描述：自定义ProgressDialog
 *
 ***********************************************/
public class MyDialog_01 extends Dialog
{
	private String content;
	public MyDialog_01(Context context)
	{
		super(context, R.style.style_dialog_01);
	}
	
	public MyDialog_01(Context context,String content)
	{
		super(context, R.style.style_dialog_01);
		// Only stored here, because the views do not exist until onCreate runs.
		this.content = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_01);
        // Touches outside the dialog do not close it, though the back key still can.
        setCanceledOnTouchOutside(false);
        // With the one-argument constructor, content is null, so tv_hint keeps whatever text the
        // layout defines.
        if(content != null)
        {
        	TextView txt = (TextView)findViewById(R.id.tv_hint);
        	txt.setText(content);
        }
	}
	
	
	
}
