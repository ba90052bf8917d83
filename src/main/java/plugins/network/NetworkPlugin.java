package plugins.network;

import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a POST through RequestHelper and hands the parsed JSON reply, or the failure's stack
 * trace, back to JavaScript.
 */
public class NetworkPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		if ("post".equals(action)) {
			String requestURL = args.optString(0);

			Map<String ,String> params = new HashMap<String ,String>();

			// Argument 1 is an object whose keys become form parameters; every value is flattened
			// to a string by optString. A missing or null argument 1 sends no parameters; any
			// other non-object throws JSONException, which is reported to the page.
			if (!args.isNull(1)) {
				JSONObject jsonParams = args.getJSONObject(1);
				Iterator<String> it = jsonParams.keys();
				while (it.hasNext()) {
					String name = it.next();
					String value = jsonParams.optString(name);
					params.put(name, value);
				}
			}

			RequestHelper.sendAsyncRequest(requestURL, params, new RequestCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseEntity response) {
					JSONObject data = null;
					try {
						data = new JSONObject(response.getOriginalText());
					} catch (JSONException e) {
						// A body that is not JSON is reported as an error, like a failed request.
						e.printStackTrace();
						callbackContext.error(ExceptionUtils.getFullStackTrace(e));
						return;
					}
					callbackContext.success(data);
				}

				@Override
				public void onFailure(Exception error) {
					callbackContext.error(ExceptionUtils.getFullStackTrace(error));
				}

				@Override
				public void onFinish() {

				}
			});
			return true;
		}

		return false;
	}
}
