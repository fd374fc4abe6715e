// Stand-in for the Alibaba SDK's UiSettings: the item page's display settings (none are read).
package com.alibaba.sdk.android.webview;

public class UiSettings {
}
