/*
 * Bottom sheet dialog from dialog_photo with camera, album and cancel entries. The constructor
 * applies the layout, bottom gravity and full width, and makes cancel dismiss the dialog; the two
 * setters attach the caller's listeners to the camera and album entries.
 */
package com.alvatix.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.rebate.R;

/***********************************************
 * 功能描述：选择头像来源（拍照 / 相册 / 取消），从底部弹出
 *
 ***********************************************/
public class PhotoDialog extends Dialog
{
	public PhotoDialog(Activity context)
	{
		super(context, R.style.style_dialog_02);
		setContentView(R.layout.dialog_photo);
		// Window settings come after setContentView; MATCH_PARENT width with WRAP_CONTENT height
		// makes the sheet as wide as the screen and only as tall as its entries.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.tv_photo_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	
	/**
	 * 拍照
	 */
	public void setOnPhotoClickListener(View.OnClickListener listener)
	{
		// This listener replaces any earlier one and does not dismiss the dialog, so the caller
		// has to do that.
		findViewById(R.id.tv_photo_camera).setOnClickListener(listener);
	}
	
	/**
	 * 从相册选择
	 */
	public void setOnAlbumClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.tv_photo_album).setOnClickListener(listener);
	}
}
