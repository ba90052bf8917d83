// 替身：代替高德定位 SDK（AMap location）的 AMapLocException。
package com.amap.api.location.core;

/**
 * 一次定位的结果码：0 为成功，其余为失败并带说明。
 */
public class AMapLocException {

	/** 没有可用的定位来源或取不到位置 */
	public static final int ERROR_CODE_FAILURE_LOCATION = 33;
	/** 有位置但反查不出地址 */
	public static final int ERROR_CODE_FAILURE_LOCATION_ADDR = 35;

	private final int mErrorCode;
	private final String mErrorMessage;

	public AMapLocException() {
		this(0, "success");
	}

	public AMapLocException(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
