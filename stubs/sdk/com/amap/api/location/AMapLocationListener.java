// 替身：代替高德定位 SDK（AMap location）的 AMapLocationListener。
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 定位结果回调；成功与失败都回到 onLocationChanged(AMapLocation)，失败时 getAMapException() 带错误码。
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
