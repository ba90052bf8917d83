// 替身：代替高德定位 SDK（AMap location）的 AMapLocation。
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * 一次定位结果：平台给的位置加上反查出的市、区。
 */
public class AMapLocation extends Location {

	private AMapLocException mException = new AMapLocException();
	private String mCity;
	private String mDistrict;

	public AMapLocation(Location location) {
		super(location);
	}

	AMapLocation(AMapLocException exception) {
		super("lbs");
		mException = exception;
	}

	void setAddress(String city, String district) {
		mCity = city;
		mDistrict = district;
	}

	public AMapLocException getAMapException() {
		return mException;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}
}
