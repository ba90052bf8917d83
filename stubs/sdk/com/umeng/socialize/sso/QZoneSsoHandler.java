// 替身：代替友盟分享 SDK（Umeng social share）的 QQ 空间 handler。
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		// The activity is ignored and only the app id and key are kept, which is all that
		// isConfigured checks; the real handler uses the activity to start QQ authorization.
		super(appId, appKey);
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}

	@Override
	public int getRequestCode() {
		return 5657;
	}
}
