// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.CordovaInterface。
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * 承载 Web 页面的宿主（Activity 或 Fragment）提供给插件的能力
 */
public interface CordovaInterface {

	/** 启动一个 Activity，结果交给 command 的 onActivityResult */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	void setActivityResultCallback(CordovaPlugin plugin);

	Activity getActivity();

	/** 页面事件（onPageStarted、onPageFinished、onReceivedError、exit ...） */
	Object onMessage(String id, Object data);

	ExecutorService getThreadPool();
}
