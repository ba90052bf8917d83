package cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.AndroidWebViewClient;
import org.apache.cordova.CordovaInterface;

/**
 * 页面开始、结束加载时，除了通知插件框架，还转给宿主 BaseWebActivity / BaseWebFragment
 */
public class MyAndroidWebViewClient extends AndroidWebViewClient {

	public MyAndroidWebViewClient(CordovaInterface cordova, AndroidWebView view) {
		super(cordova, view);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (cordova instanceof BaseWebActivity) {
			((BaseWebActivity) cordova).onPageStarted(view, url, favicon);
		} else if (cordova instanceof BaseWebFragment) {
			((BaseWebFragment) cordova).onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (cordova instanceof BaseWebActivity) {
			((BaseWebActivity) cordova).onPageFinished(view, url);
		} else if (cordova instanceof BaseWebFragment) {
			((BaseWebFragment) cordova).onPageFinished(view, url);
		}
	}
}
