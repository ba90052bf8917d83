/*
 * Hands phone actions to system apps. "callPhone" opens the dialer with the given number, and
 * "sendSms" opens a messaging app addressed to it, optionally with body text. Neither places the
 * call nor sends the message itself.
 */
package plugins.phone;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PhonePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if ("callPhone".equals(action)) {
			// A missing number makes getString throw JSONException before any intent starts.
			final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + args.getString(0)));
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					cordova.getActivity().startActivity(intent);
				}
			});
		} else if ("sendSms".equals(action)) {
			Uri uri = Uri.parse("smsto:" + args.getString(0));
			final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			// The body is added only when exactly two arguments are passed.
			if (args.length() == 2) {
				intent.putExtra("sms_body", args.getString(1));
			}
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					cordova.getActivity().startActivity(intent);
				}
			});
		} else {
			return false;
		}
		return true;
	}
}
