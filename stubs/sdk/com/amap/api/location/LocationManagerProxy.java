// 替身：代替高德定位 SDK（AMap location）的 LocationManagerProxy。
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统 LocationManager 取一次位置（"lbs" 即网络定位，不可用时用 GPS），再用系统 Geocoder 反查城市，
 * 结果（或错误码）在主线程交给 AMapLocationListener。
 */
public class LocationManagerProxy {

	/** 等不到位置时多久报失败 */
	private static final long TIMEOUT = 30000;

	private static Geocoder sGeocoder;
	private static Context sGeocoderContext;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 还在等结果的请求：回调 -> 系统位置监听 */
	private final Map<AMapLocationListener, LocationListener> mRequests = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** 替身自有：反查城市用的 Geocoder（每个应用一个；测试可经 Robolectric 的 ShadowGeocoder 给它设地址） */
	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext();
		if (sGeocoder == null || sGeocoderContext != app) {
			sGeocoder = new Geocoder(app);
			sGeocoderContext = app;
		}
		return sGeocoder;
	}

	/** 单次定位（minTime 不大于 0 时只取一次，这里总是只取一次） */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		// minTime is ignored and one result is delivered, unlike the AMap SDK, which repeats at
		// that interval when it is positive.
		removeUpdates(listener);
		final LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String source = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
				: lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
		if (source == null) {
			fail(listener, AMapLocException.ERROR_CODE_FAILURE_LOCATION, "定位服务未开启");
			return;
		}
		Location last = lm.getLastKnownLocation(source);
		if (last != null) {
			mRequests.put(listener, null);
			geocode(last, listener);
			return;
		}
		LocationListener platformListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				lm.removeUpdates(this);
				geocode(location, listener);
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
		};
		mRequests.put(listener, platformListener);
		lm.requestLocationUpdates(source, 0, minDistance, platformListener, Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mRequests.containsKey(listener)) {
					removeUpdates(listener);
					fail(listener, AMapLocException.ERROR_CODE_FAILURE_LOCATION, "定位超时");
				}
			}
		}, TIMEOUT);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platformListener = mRequests.remove(listener);
		if (platformListener != null) {
			((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
		}
	}

	/** 反查在后台线程做（系统 Geocoder 会阻塞），结果回主线程 */
	private void geocode(final Location location, final AMapLocationListener listener) {
		final Geocoder geocoder = getGeocoder(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AMapLocation result;
				try {
					List<Address> list = Geocoder.isPresent()
							? geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
					if (list == null || list.isEmpty() || list.get(0).getLocality() == null) {
						result = new AMapLocation(new AMapLocException(AMapLocException.ERROR_CODE_FAILURE_LOCATION_ADDR, "无法获取所在城市"));
					} else {
						result = new AMapLocation(location);
						result.setAddress(list.get(0).getLocality(), list.get(0).getSubLocality());
					}
				} catch (Exception e) {
					result = new AMapLocation(new AMapLocException(AMapLocException.ERROR_CODE_FAILURE_LOCATION_ADDR, "地址解析失败：" + e.getMessage()));
				}
				deliver(listener, result);
			}
		}).start();
	}

	private void fail(AMapLocationListener listener, int code, String message) {
		mRequests.put(listener, null);
		deliver(listener, new AMapLocation(new AMapLocException(code, message)));
	}

	/** 请求被 removeUpdates 取消后不再回调 */
	private void deliver(final AMapLocationListener listener, final AMapLocation result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRequests.containsKey(listener)) {
					mRequests.remove(listener);
					listener.onLocationChanged(result);
				}
			}
		});
	}
}
