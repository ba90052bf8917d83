// 替身：代替友盟分享 SDK（Umeng social share）的全局配置：各平台加进来的授权/分享 handler。
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
	private static final SocializeConfig sConfig = new SocializeConfig();
	private final Map<SHARE_MEDIA, UMSsoHandler> mHandlers = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		mHandlers.put(handler.getPlatform(), handler);
	}

	public synchronized UMSsoHandler getHandler(SHARE_MEDIA platform) {
		return mHandlers.get(platform);
	}

	/** 按授权请求码找 handler，没有为 null */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : mHandlers.values()) {
			if (h.getRequestCode() == requestCode) {
				return h;
			}
		}
		return null;
	}
}
