package cordova;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.CordovaInterface;

/**
 * API 14 及以上使用的页面客户端，行为同 MyAndroidWebViewClient
 */
public class MyIceCreamCordovaWebViewClient extends MyAndroidWebViewClient {

	public MyIceCreamCordovaWebViewClient(CordovaInterface cordova, AndroidWebView view) {
		super(cordova, view);
	}
}
