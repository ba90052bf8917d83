/*
 * Checks LocationPlugin's startLocation. With a network fix and a shadowed geocoder, the page gets
 * its city name back. With every location provider off, it gets an error and a reason. Both tests
 * read the JavaScript the web view last evaluated, which carries the callback id, the status and
 * the message.
 */
package plugins.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.LocationManagerProxy;
import com.eldemex.app.AppTestSupport;
import com.eldemex.app.R;

import java.util.Arrays;
import java.util.Locale;

import org.apache.cordova.AndroidWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** 页面取所在城市：定位一次，反查出城市交给页面；定位失败时交给页面原因 */
@RunWith(RobolectricTestRunner.class)
public class LocationPluginTest {

	/** 没有页面调用它，用应用从菜单打开的“关于”页 */
	private AndroidWebView page() {
		return AppTestSupport.menuPage(R.id.ll_aboutus).getWebView();
	}

	private ShadowLocationManager locationManager() {
		// Shadow of the app's system LocationManager, used to switch providers on or off and to
		// feed in a fix.
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void givesCityOfTheFix() {
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		address.setSubLocality("西湖区");
		// The geocoder from LocationManagerProxy.getGeocoder is shadowed so a reverse lookup
		// yields this one address.
		shadowOf(LocationManagerProxy.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(address));
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AndroidWebView wv = page();

		// The request is made before the fix is simulated, so the plugin is already waiting when
		// the fix arrives.
		wv.getPluginManager().exec("LocationPlugin", "startLocation", "cb1", "[]");
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.26);
		fix.setLongitude(120.13);
		locationManager().simulateLocation(fix);

		AppTestSupport.waitFor(() -> shadowOf(wv).getLastEvaluatedJavascript() != null);
		// Status 1 is OK, and only the locality "杭州市" comes back, not the sub-locality set above.
		assertEquals("cordova.callbackFromNative('cb1',true,1,[\"杭州市\"],false);", shadowOf(wv).getLastEvaluatedJavascript());
	}

	@Test
	public void failedFixGivesTheReason() {
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With both network and GPS off, no provider is left to ask.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AndroidWebView wv = page();

		wv.getPluginManager().exec("LocationPlugin", "startLocation", "cb2", "[]");

		AppTestSupport.waitFor(() -> shadowOf(wv).getLastEvaluatedJavascript() != null);
		// Status 9 is ERROR, with the reason as the message.
		assertEquals("cordova.callbackFromNative('cb2',false,9,[\"定位服务未开启\"],false);", shadowOf(wv).getLastEvaluatedJavascript());
	}
}
