package com.alvatix.myviewlib.dialoglib;

import android.content.Context;
import android.view.View;

import com.alvatix.util.dialog.MyDialog_03;

/**
 * Two-button confirm dialog on MyDialog_03 (layout dialog_03): left "取消", right "确定". Either
 * button closes the dialog and then reports to the MyDialogOnClick.
 */
public class MyDialog extends MyDialog_03 {

	/**
	 * @param animStyle window animation style id, or -1 for none (as DialogAnimation returns)
	 */
	public MyDialog(Context context, int animStyle, String title, String message, final MyDialogOnClick onClick) {
		super(context);
		if (animStyle != -1) {
			getWindow().setWindowAnimations(animStyle);
		}
		setAllContent(title, message, null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onClick.cancleOnClick(v);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onClick.sureOnClick(v);
			}
		});
	}
}
