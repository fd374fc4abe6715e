/*
 * Chooses and builds one of four dialog classes from a DialogType value. The returned dialog is
 * not shown yet, and its content can be set up before show is called.
 */
package com.alvatix.util.dialog;

import android.app.Activity;
import android.app.Dialog;

/***********************************************
 * 功能描述：自定义Dialog工厂类
 *
 ***********************************************/
public class MyDialogFactory
{
    public enum DialogType
    {
    	DENGLU,HUANCHONG,ONEBUTTON,TWOBUTTON
    }
    
    public MyDialogFactory()
    {

    }

    public static Dialog getInstatnce(Activity context , DialogType type)
    {
    	// DENGLU gives MyDialog_01, HUANCHONG gives MyDialog_02, ONEBUTTON gives MyDialog_04 and
    	// TWOBUTTON gives MyDialog_03. A null type matches none of them and returns null.
    	return type == DialogType.DENGLU ? new MyDialog_01(context) : (type == DialogType.HUANCHONG ? new MyDialog_02(context) : (type == DialogType.ONEBUTTON ? new MyDialog_04(context) : (type == DialogType.TWOBUTTON ? new MyDialog_03(context) : null)));
    }
}
