/*
 * Finds the device's city for the page. "startLocation" creates a LocationHelper on the UI thread,
 * and its listener reports either the city name or a failure reason through the Cordova callback.
 */
package plugins.location;

import android.app.Activity;

import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.ui.common.location.LocationHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class LocationPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		final Activity activity = cordova.getActivity();

		if ("startLocation".equals(action)) {

			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new LocationHelper(activity, new LocationHelper.OnLocationListener() {
						@Override
						public void onSuccess(String cityName) {
							callbackContext.success(cityName);
							LogUtil.debug("LocationPlugin", cityName);
						}

						@Override
						public void onFailed(String reason) {
							callbackContext.error(reason);
						}
					});
				}
			});
			return true;
		}

		// Any other action returns false, which Cordova reports to the page as an unknown action.
		return false;
	}
}
