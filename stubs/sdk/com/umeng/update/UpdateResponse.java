// 替身：代替友盟自动更新 SDK（Umeng update）的 UpdateResponse。
package com.umeng.update;

/**
 * 更新服务给出的最新版本。
 */
public class UpdateResponse {
	public int versionCode;
	public String version;
	public String updateLog;
}
