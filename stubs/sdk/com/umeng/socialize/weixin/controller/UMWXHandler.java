// 替身：代替友盟分享 SDK（Umeng social share）的微信 handler，setToCircle(true) 时对应朋友圈。
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean mToCircle;

	public UMWXHandler(Context ctx, String appId, String appSecret) {
		// The context is ignored here; the real handler uses it to reach the WeChat client.
		super(appId, appSecret);
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return mToCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}

	@Override
	public int getRequestCode() {
		return mToCircle ? 10087 : 10086;
	}
}
