// 替身：代替友盟自动更新 SDK（Umeng update）的 UmengUpdateListener。
package com.umeng.update;

/**
 * 检查更新结束后在主线程回调；updateStatus 取 UpdateStatus 的值。
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
