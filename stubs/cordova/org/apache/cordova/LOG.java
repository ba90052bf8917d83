// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.LOG，写到 android.util.Log。
package org.apache.cordova;

import android.util.Log;

public class LOG {

	/**
	 * Always logs; Cordova filters by its log level.
	 */
	public static void d(String tag, String s) {
		Log.d(tag, s);
	}

	public static void w(String tag, String s) {
		Log.w(tag, s);
	}
}
