// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.IceCreamCordovaWebViewClient（API 14 起用的客户端）。
package org.apache.cordova;

public class IceCreamCordovaWebViewClient extends AndroidWebViewClient {

	public IceCreamCordovaWebViewClient(CordovaInterface cordova, AndroidWebView view) {
		super(cordova, view);
	}
}
