// 替身：代替友盟分享 SDK（Umeng social share）的平台授权 handler：加入全局配置后该平台才能分享。
package com.umeng.socialize.sso;

import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final String mAppId;
	private final String mAppSecret;

	protected UMSsoHandler(String appId, String appSecret) {
		mAppId = appId;
		mAppSecret = appSecret;
	}

	public abstract SHARE_MEDIA getPlatform();

	/** 授权回调用的请求码 */
	public abstract int getRequestCode();

	/** 有 appId 和 appSecret 才算配置好 */
	public boolean isConfigured() {
		return !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppSecret);
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** 授权结果回来：替身不做第三方授权，只认请求码 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
