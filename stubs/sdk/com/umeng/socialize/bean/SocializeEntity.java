// 替身：代替友盟分享 SDK（Umeng social share）的分享实体，记下每个平台分享过的内容。
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

/** 一个分享服务的实体：记录各平台最后一次成功分享的内容 */
public class SocializeEntity {
	private final Map<SHARE_MEDIA, BaseShareContent> mShared = new HashMap<SHARE_MEDIA, BaseShareContent>();

	/** 记下一次成功的分享 */
	public void record(SHARE_MEDIA platform, BaseShareContent content) {
		mShared.put(platform, content);
	}

	/** 该平台最后一次分享出去的内容，没有分享过为 null */
	public BaseShareContent getShared(SHARE_MEDIA platform) {
		return mShared.get(platform);
	}
}
