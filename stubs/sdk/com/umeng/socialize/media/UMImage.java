// 替身：代替友盟分享 SDK（Umeng social share）的分享图片。
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/**
	 * Ignores the resource, which the Umeng class keeps as the share image.
	 */
	public UMImage(Context ctx, int resId) {
	}
}
