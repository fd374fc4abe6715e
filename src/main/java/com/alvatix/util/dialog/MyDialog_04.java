/*
 * One-button dialog built on layout dialog_04, with a title, a message and a centre button. The
 * setters only store values, and onCreate puts them into the views once, so any change made after
 * the first show does not appear. A null button handler is replaced by one that closes the dialog.
 */
package com.alvatix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvatix.rebate.R;

public class MyDialog_04 extends Dialog
{
	private Context context;
	private View.OnClickListener centerOnClickListener;
	private String title,content,centerText;
	/**
	 * tv_quxiao serves as the single centre button.
	 */
	private TextView tv_title,tv_content,tv_quxiao;
	
	public MyDialog_04(Context context)
	{
		super(context, R.style.style_dialog_02);
		this.setCanceledOnTouchOutside(false);
		// Defaults: title "温馨提示", empty content, button text "确定", and a click that closes the dialog.
		this.setAllContent(null,null, null,null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The view ids looked up below must exist in dialog_04, or findViewById returns null and
		// the setText calls that follow throw.
		setContentView(R.layout.dialog_04);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_quxiao = (TextView)findViewById(R.id.tv_quxiao);
		
		tv_quxiao.setOnClickListener(centerOnClickListener);
		
		tv_title.setText(title);
		tv_content.setText(content);
		tv_quxiao.setText(centerText);
	}
	
	/**
	 * Default centre handler that only closes the dialog.
	 */
	private class QuXiaoOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			MyDialog_04.this.dismiss();
		}
	}
	
	public void setAllContent(
			String title,String content,
			String centerText,View.OnClickListener centerOnClickListener)
	{
		this.setTitle(title);
		this.setContent(content);
		this.setCenterText(centerText);
		this.setCenterOnClickListener(centerOnClickListener);
	}
	
	/**
	 * An overload of Dialog.setTitle(CharSequence). String arguments land here and only set the
	 * field.
	 */
	public void setTitle(String title)
	{
		this.title = title == null ? "温馨提示" : title;
	}
	
	
	public void setContent(String content)
	{
		this.content = content == null ? "" : content;
	}
	
	
	public void setCenterText(String text)
	{
		this.centerText = text == null ? "确定" : text;
	}
	
	
	
	public void setCenterOnClickListener(View.OnClickListener centerOnClickListener)
	{
		// Unlike MyDialog_03, every null handler is replaced here, so the single button always
		// closes the dialog at the least.
		this.centerOnClickListener = centerOnClickListener == null ? new QuXiaoOnClickListenerImpl() : centerOnClickListener;
	}
}
