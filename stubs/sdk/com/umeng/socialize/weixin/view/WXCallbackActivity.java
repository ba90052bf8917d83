// 替身：代替友盟分享 SDK（Umeng social share）的微信回调页：微信回调到应用时打开，没有内容即关闭。
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once without reading the launching intent, unlike the SDK's activity, which
		// passes the incoming WeChat callback intent to its handler.
		finish();
	}
}
