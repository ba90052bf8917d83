// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.AndroidWebView（可在布局 XML 中使用）。
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;

/**
 * 装载本地页面的 WebView：init 后页面可经 JavascriptInterface "_cordovaNative" 调用插件，
 * 插件结果以 JavaScript 送回页面（见 CallbackContext、assets/www/cordova.js）。
 */
public class AndroidWebView extends WebView {
	private static final String TAG = "AndroidWebView";

	private CordovaInterface mCordova;
	private PluginManager mPluginManager;
	private Whitelist mInternalWhitelist;
	/** showWebPage 要求新页面加载完后清空历史 */
	boolean mClearHistory;

	public AndroidWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, Whitelist internalWhitelist,
			Whitelist externalWhitelist, CordovaPreferences preferences) {
		mCordova = cordova;
		mInternalWhitelist = internalWhitelist;
		mPluginManager = new PluginManager(this, cordova, pluginEntries);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(mPluginManager, "_cordovaNative");
	}

	public PluginManager getPluginManager() {
		return mPluginManager;
	}

	public View getView() {
		return this;
	}

	/** 在本视图打开 url；recreatePlugins 时新页面的插件重新创建 */
	public void loadUrlIntoView(String url, boolean recreatePlugins) {
		if (recreatePlugins) {
			mPluginManager.init();
		}
		loadUrl(url);
	}

	/** 本地（file://）或白名单内的页面在本视图打开，其余拒绝 */
	public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
		if (!openExternal && (url.startsWith("file://") || mInternalWhitelist.isUrlWhiteListed(url))) {
			mClearHistory = clearHistory;
			loadUrlIntoView(url, true);
		} else {
			// This stub only logs a URL it does not load, unlike Cordova, which opens such a URL
			// outside the app with an ACTION_VIEW Intent.
			LOG.w(TAG, "showWebPage: URL not allowed in the web view: " + url);
		}
	}

	/** 把 JavaScript 送进页面（在 UI 线程） */
	void sendJavascript(final String js) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					sendJavascript(js);
				}
			});
		} else if (Build.VERSION.SDK_INT >= 19) {
			evaluateJavascript(js, null);
		} else {
			loadUrl("javascript:" + js);
		}
	}

	public Object postMessage(String id, Object data) {
		return mPluginManager.postMessage(id, data);
	}

	public void onNewIntent(Intent intent) {
		mPluginManager.onNewIntent(intent);
	}

	/** keepRunning 为假时连 JavaScript 定时器也停下 */
	public void handlePause(boolean keepRunning) {
		onPause();
		if (!keepRunning) {
			pauseTimers();
		}
	}

	public void handleResume(boolean keepRunning) {
		onResume();
		resumeTimers();
	}

	public void handleDestroy() {
		removeJavascriptInterface("_cordovaNative");
		destroy();
	}
}
