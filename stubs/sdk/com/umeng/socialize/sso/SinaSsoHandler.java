// 替身：代替友盟分享 SDK（Umeng social share）的新浪微博 handler（应用信息在友盟后台配置，加入即可用）。
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler(Context ctx) {
		super("umeng", "umeng");
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SINA;
	}

	@Override
	public int getRequestCode() {
		return 5659;
	}
}
