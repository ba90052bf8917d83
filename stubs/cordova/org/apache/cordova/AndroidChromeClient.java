// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.AndroidChromeClient。
package org.apache.cordova;

import android.webkit.WebChromeClient;

/**
 * 页面的 Chrome 客户端；子类经 cordova 找到宿主 Activity
 */
public class AndroidChromeClient extends WebChromeClient {

	protected final CordovaInterface cordova;

	public AndroidChromeClient(CordovaInterface cordova, AndroidWebView view) {
		// The view is ignored; Cordova's class keeps it.
		this.cordova = cordova;
	}
}
