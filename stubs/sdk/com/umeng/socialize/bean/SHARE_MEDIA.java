// 替身：代替友盟分享 SDK（Umeng social share）的分享平台枚举。
package com.umeng.socialize.bean;

/** 应用用到的分享平台 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, SINA
}
