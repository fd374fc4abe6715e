package com.alvatix.myviewlib.dialoglib;

import android.view.View;

/**
 * Button callbacks of MyDialog.
 */
public interface MyDialogOnClick {
	void sureOnClick(View v);

	void cancleOnClick(View v);
}
