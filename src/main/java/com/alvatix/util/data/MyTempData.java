/*
 * Holds one shared instance that is created on the first getInstance call and returned unchanged
 * on every later call.
 */
package com.alvatix.util.data;

/***********************************************
 * 功能描述：临时存储数据
 *
 ***********************************************/
public class MyTempData
{
    private static MyTempData tempData;
    public static MyTempData getInstance()
    {
        if(tempData == null)
        {
            tempData = new MyTempData();
        }
        return tempData;
    }
}
