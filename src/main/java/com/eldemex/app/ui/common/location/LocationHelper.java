package com.eldemex.app.ui.common.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 定位一次，把所在城市（或失败原因）交给监听者；创建即开始定位，拿到结果后停止。
 */
public class LocationHelper implements AMapLocationListener {

	public interface OnLocationListener {
		void onSuccess(String cityName);

		void onFailed(String reason);
	}

	private LocationManagerProxy mLocationManagerProxy;
	private OnLocationListener mListener;

	public LocationHelper(Context context, OnLocationListener listener) {
		mListener = listener;
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		// -1 表示只定位一次
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		mLocationManagerProxy.removeUpdates(this);
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			mListener.onSuccess(amapLocation.getCity());
		} else {
			mListener.onFailed(amapLocation == null ? "定位失败" : amapLocation.getAMapException().getErrorMessage());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
