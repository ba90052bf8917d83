// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.PluginManager。
package org.apache.cordova;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 config.xml 的条目为一个页面创建插件（每个服务一次，initialize 后缓存），
 * 并把页面经桥 _cordovaNative.exec(...) 发来的调用交给插件的 execute。
 */
public class PluginManager {
	private static final String TAG = "PluginManager";

	private final AndroidWebView mApp;
	private final CordovaInterface mCtx;
	private final List<PluginEntry> mEntries;
	/** 服务名 -> 已创建的插件 */
	private final HashMap<String, CordovaPlugin> mPlugins = new HashMap<String, CordovaPlugin>();

	public PluginManager(AndroidWebView app, CordovaInterface ctx, List<PluginEntry> entries) {
		mApp = app;
		mCtx = ctx;
		mEntries = entries;
	}

	/** 新页面：丢掉已创建的插件，用到时再建 */
	void init() {
		mPlugins.clear();
	}

	/**
	 * @param name 服务名或插件类名
	 * @return 该插件（没有就创建并 initialize），未登记或无法创建时为 null
	 */
	public CordovaPlugin getPlugin(String name) {
		for (PluginEntry entry : mEntries) {
			// Cordova matches the service name only; this stub also accepts the class name.
			if (!entry.service.equals(name) && !entry.pluginClass.equals(name)) {
				continue;
			}
			CordovaPlugin plugin = mPlugins.get(entry.service);
			if (plugin == null) {
				try {
					plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
				} catch (Exception e) {
					LOG.w(TAG, "Cannot create plugin " + entry.pluginClass + ": " + e);
					return null;
				}
				plugin.initialize(mCtx, mApp);
				mPlugins.put(entry.service, plugin);
			}
			return plugin;
		}
		return null;
	}

	/**
	 * 页面的桥（JavascriptInterface "_cordovaNative"）：在 UI 线程执行，结果经 CallbackContext 回到页面。
	 *
	 * @param argsJson 参数的 JSON 数组文本
	 */
	@JavascriptInterface
	public void exec(final String service, final String action, final String callbackId, final String argsJson) {
		// Cordova runs execute on the bridge thread; this stub uses the UI thread.
		mCtx.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CallbackContext callbackContext = new CallbackContext(callbackId, mApp);
				CordovaPlugin plugin = getPlugin(service);
				if (plugin == null) {
					callbackContext.send(CallbackContext.CLASS_NOT_FOUND_EXCEPTION, JSONObject.quote("Class not found"));
					return;
				}
				try {
					if (!plugin.execute(action, new JSONArray(argsJson), callbackContext)) {
						callbackContext.send(CallbackContext.INVALID_ACTION, JSONObject.quote("Invalid action"));
					}
				} catch (JSONException e) {
					callbackContext.send(CallbackContext.JSON_EXCEPTION, JSONObject.quote("JSON error"));
				}
			}
		});
	}

	/** 页面事件交给宿主 */
	public Object postMessage(String id, Object data) {
		return mCtx.onMessage(id, data);
	}

	void onNewIntent(Intent intent) {
		for (CordovaPlugin plugin : mPlugins.values()) {
			plugin.onNewIntent(intent);
		}
	}
}
