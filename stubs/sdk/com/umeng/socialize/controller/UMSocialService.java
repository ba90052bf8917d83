// 替身：代替友盟分享 SDK（Umeng social share）的分享服务：按已加入的平台 handler 和设置的内容“分享”并记下。
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	/** 分享成功 */
	public static final int ST_CODE_SUCCESSED = 200;
	/** 该平台没有加入（或没配置好）handler */
	public static final int ST_CODE_NO_PLATFORM = -101;
	/** 没有设置分享内容 */
	public static final int ST_CODE_NO_CONTENT = -102;

	private final SocializeEntity mEntity;
	private BaseShareContent mMedia;

	UMSocialService() {
		mEntity = new SocializeEntity();
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public SocializeEntity getEntity() {
		return mEntity;
	}

	public void setShareMedia(BaseShareContent media) {
		mMedia = media;
	}

	/** 把当前设置的内容分享到 platform；结果经主线程回调 listener */
	public void directShare(Context ctx, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		final BaseShareContent media = mMedia;
		UMSsoHandler handler = getConfig().getHandler(platform);
		final int code;
		if (handler == null || !handler.isConfigured()) {
			code = ST_CODE_NO_PLATFORM;
		} else if (media == null || TextUtils.isEmpty(media.getShareContent())) {
			code = ST_CODE_NO_CONTENT;
		} else {
			code = ST_CODE_SUCCESSED;
			// Success here comes only from the handler and content checks, and nothing is sent to
			// any platform, whereas the real SDK posts the content to the chosen platform before
			// it reports a status code.
			mEntity.record(platform, media);
		}
		if (listener != null) {
			listener.onStart();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(platform, code, mEntity);
				}
			}
		});
	}
}
