/*
 * Two-button dialog whose title, message, button texts and click handlers are kept in fields by
 * the setters. onCreate copies these fields into the views of dialog_03. onCreate runs only when
 * the dialog is first created, so setters called after the first show change the fields but not
 * the visible text. Null arguments fall back to default texts, and a null left handler falls back
 * to dismissing the dialog in one case only.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvatix.rebate.R;

public class MyDialog_03 extends Dialog
{
	private Context context;
	private View.OnClickListener rightOnClickListener,leftOnclickListener;
	private String title,content,rightText,leftText;
	/**
	 * tv_quxiao is the left button and tv_ok is the right one.
	 */
	private TextView tv_title,tv_content,tv_quxiao,tv_ok;
	
	public MyDialog_03(Context context)
	{
		super(context, R.style.style_dialog_02);
		this.setCanceledOnTouchOutside(false);
		// Applies every default: title "温馨提示", empty content, "取消" on the left with dismiss, "确定"
		// on the right with no handler.
		this.setAllContent(null,null, null,null, null, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_03);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_quxiao = (TextView)findViewById(R.id.tv_quxiao);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		
		tv_title.setText(title);
		tv_content.setText(content);
		tv_quxiao.setText(leftText);
		tv_ok.setText(rightText);
		tv_quxiao.setOnClickListener(leftOnclickListener);
		tv_ok.setOnClickListener(rightOnClickListener);
	}
	
	/**
	 * Default left handler that only closes the dialog.
	 */
	private class QuXiaoOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			MyDialog_03.this.dismiss();
		}
	}
	
	public void setAllContent(
			String title,String content,
			String leftText,String rightText,
			View.OnClickListener leftOnClickListener,
			View.OnClickListener rightOnClickListener)
	{
		// setLeftText must run before setLeftOnClickListener, because that method reads leftText.
		// In the constructor, leftText would otherwise still be null and the equals call would
		// throw.
		this.setTitle(title);
		this.setContent(content);
		this.setLeftText(leftText);
		this.setRightText(rightText);
		this.setLeftOnClickListener(leftOnClickListener);
		this.setRightOnClickListener(rightOnClickListener);
	}
	
	/**
	 * An overload of Dialog.setTitle(CharSequence). A String argument resolves here, so only the
	 * field changes and not the window title.
	 */
	public void setTitle(String title)
	{
		this.title = title == null ? "温馨提示" : title;
	}
	
	
	public void setContent(String content)
	{
		this.content = content == null ? "" : content;
	}
	
	
	public void setRightText(String text)
	{
		this.rightText = text == null ? "确定" : text;
	}
	
	public void setLeftText(String text)
	{
		this.leftText = text == null ? "取消" : text;
	}
	
	public void setLeftOnClickListener(View.OnClickListener leftOnClickListener)
	{
		// A null handler becomes the dismiss handler only when the left text is exactly "取消". For
		// example, left text "返回" with a null handler gives a left button that does nothing when
		// tapped.
		if(leftOnClickListener == null)
		{
			if(this.leftText.equals("取消"))
			{
				leftOnClickListener = new QuXiaoOnClickListenerImpl();
			}
			else
			{
				leftOnClickListener = null;
			}
		}
		this.leftOnclickListener = leftOnClickListener;
	}
	
	public void setRightOnClickListener(View.OnClickListener rightOnClickListener)
	{
		// A null right handler leaves the right button with no action, so tapping it keeps the
		// dialog open.
		this.rightOnClickListener = rightOnClickListener;
	}
}
