// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.CordovaPreferences。
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * config.xml 的 &lt;preference name value&gt;（名字不分大小写），启动 Intent 的 extras 可覆盖
 */
public class CordovaPreferences {

	private final HashMap<String, String> mPrefs = new HashMap<String, String>();
	private Bundle mBundle;

	public void set(String name, String value) {
		mPrefs.put(name.toLowerCase(Locale.ENGLISH), value);
	}

	public void setPreferencesBundle(Bundle extras) {
		mBundle = extras;
	}

	public String getString(String name, String defaultValue) {
		if (mBundle != null) {
			for (String key : mBundle.keySet()) {
				if (key.equalsIgnoreCase(name) && mBundle.get(key) != null) {
					return mBundle.get(key).toString();
				}
			}
		}
		String value = mPrefs.get(name.toLowerCase(Locale.ENGLISH));
		return value != null ? value : defaultValue;
	}

	/** 把各项放进 activity 的启动 Intent（同名 extra 已有时不动） */
	public void copyIntoIntentExtras(Activity activity) {
		Intent intent = activity.getIntent();
		for (Map.Entry<String, String> e : mPrefs.entrySet()) {
			if (!intent.hasExtra(e.getKey())) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
	}
}
