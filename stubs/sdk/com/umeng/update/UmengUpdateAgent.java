// 替身：代替友盟自动更新 SDK（Umeng update）的 UmengUpdateAgent。
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * 把应用自身的 versionCode 与更新服务发布的最新版本比较，结果在主线程交给监听者。
 * 这里的"更新服务"就是 setLatestVersion 发布的那一个版本；没有发布过时等同连不上服务。
 */
public class UmengUpdateAgent {

	private static UpdateResponse sLatest;
	private static UmengUpdateListener sListener;

	/** 替身自有：发布最新版本（取代友盟后台上传新版） */
	public static synchronized void setLatestVersion(int versionCode, String versionName, String updateLog) {
		sLatest = new UpdateResponse();
		sLatest.versionCode = versionCode;
		sLatest.version = versionName;
		sLatest.updateLog = updateLog;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** 不论用户是否忽略过，立刻检查一次 */
	public static void forceUpdate(final Context context) {
		final UmengUpdateListener listener = sListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse latest;
				synchronized (UmengUpdateAgent.class) {
					latest = sLatest;
				}
				int status = UpdateStatus.Timeout;
				UpdateResponse response = null;
				if (latest != null) {
					try {
						PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						status = latest.versionCode > info.versionCode ? UpdateStatus.Yes : UpdateStatus.No;
						response = latest;
					} catch (Exception e) {
						// 取不到自身版本时按连不上服务处理
					}
				}
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
			}
		});
	}
}
