// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.Config：读 res/xml/config.xml。
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析应用的 res/xml/config.xml：
 * &lt;feature name="服务名"&gt;&lt;param name="android-package" value="类名"/&gt;&lt;/feature&gt;、
 * &lt;preference name value/&gt;、&lt;access origin [launch-external="yes"]/&gt;
 */
public class Config {
	private static final String TAG = "Config";

	private static CordovaPreferences sPreferences = new CordovaPreferences();
	private static Whitelist sWhitelist = new Whitelist();
	private static Whitelist sExternalWhitelist = new Whitelist();
	private static List<PluginEntry> sPluginEntries = new ArrayList<PluginEntry>();

	public static void init(Activity activity) {
		sPreferences = new CordovaPreferences();
		sWhitelist = new Whitelist();
		sExternalWhitelist = new Whitelist();
		sPluginEntries = new ArrayList<PluginEntry>();
		int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
		if (id == 0) {
			LOG.w(TAG, "res/xml/config.xml is missing.");
			return;
		}
		XmlResourceParser xml = activity.getResources().getXml(id);
		try {
			String service = null;
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = xml.getName();
				// Only feature, param, preference and access tags are read in this stub; Cordova's
				// parser also records the start page from a content tag's src.
				if ("feature".equals(tag)) {
					service = xml.getAttributeValue(null, "name");
				} else if ("param".equals(tag) && service != null
						&& "android-package".equals(xml.getAttributeValue(null, "name"))) {
					sPluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
				} else if ("preference".equals(tag)) {
					sPreferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				} else if ("access".equals(tag)) {
					String origin = xml.getAttributeValue(null, "origin");
					if ("yes".equals(xml.getAttributeValue(null, "launch-external"))) {
						sExternalWhitelist.addWhiteListEntry(origin);
					} else {
						sWhitelist.addWhiteListEntry(origin);
					}
				}
			}
		} catch (Exception e) {
			LOG.w(TAG, "Cannot read config.xml: " + e);
		} finally {
			xml.close();
		}
	}

	public static CordovaPreferences getPreferences() {
		return sPreferences;
	}

	public static Whitelist getWhitelist() {
		return sWhitelist;
	}

	public static Whitelist getExternalWhitelist() {
		return sExternalWhitelist;
	}

	public static List<PluginEntry> getPluginEntries() {
		return sPluginEntries;
	}
}
