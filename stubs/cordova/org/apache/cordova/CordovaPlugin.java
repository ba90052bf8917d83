// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.CordovaPlugin。
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 插件基类：每个页面的插件管理器只创建一次实例，然后把页面的调用交给 execute
 */
public class CordovaPlugin {

	public CordovaInterface cordova;

	public AndroidWebView webView;

	public void initialize(CordovaInterface cordova, AndroidWebView webView) {
		this.cordova = cordova;
		// No pluginInitialize call follows, unlike Cordova.
		this.webView = webView;
	}

	/**
	 * @return 处理了该 action 返回 true；返回 false 时页面收到 INVALID_ACTION
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void onNewIntent(Intent intent) {
	}
}
