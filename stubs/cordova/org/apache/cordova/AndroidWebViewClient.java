// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.AndroidWebViewClient。
package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把页面事件作为消息交给宿主的 CordovaInterface.onMessage：
 * "onPageStarted"、"onPageFinished"（数据为 url）、"onReceivedError"（errorCode、description、url）
 */
public class AndroidWebViewClient extends WebViewClient {

	protected final CordovaInterface cordova;
	protected final AndroidWebView appView;

	public AndroidWebViewClient(CordovaInterface cordova, AndroidWebView view) {
		this.cordova = cordova;
		this.appView = view;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cordova also resets plugins here; this stub only posts the message.
		appView.postMessage("onPageStarted", url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (appView.mClearHistory) {
			appView.mClearHistory = false;
			view.clearHistory();
		}
		appView.postMessage("onPageFinished", url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		JSONObject data = new JSONObject();
		try {
			data.put("errorCode", errorCode);
			data.put("description", description);
			data.put("url", failingUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		appView.postMessage("onReceivedError", data);
	}
}
