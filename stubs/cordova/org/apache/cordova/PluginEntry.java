// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.PluginEntry。
package org.apache.cordova;

/**
 * config.xml 中的一个插件：&lt;feature name="服务名"&gt; 与它的 android-package 类名
 */
public class PluginEntry {

	public final String service;

	public final String pluginClass;

	public PluginEntry(String service, String pluginClass) {
		this.service = service;
		this.pluginClass = pluginClass;
	}
}
