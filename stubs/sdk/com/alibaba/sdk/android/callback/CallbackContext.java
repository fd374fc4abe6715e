// Stand-in for the Alibaba SDK's CallbackContext: activity results the SDK's pages would read; the stand-in opens none.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
