// 替身：代替友盟自动更新 SDK（Umeng update）的 UpdateStatus。
package com.umeng.update;

/**
 * 检查更新的结果。
 */
public class UpdateStatus {
	/** 有新版本 */
	public static final int Yes = 0;
	/** 已是最新版本 */
	public static final int No = 1;
	/** 连不上更新服务 */
	public static final int Timeout = 3;
}
