/*
 * Lets JavaScript change the native header of the hosting activity. addSingleNavButton sets the
 * text of the more button and makes a click run a JavaScript snippet in the web view, and
 * setNavTitleText sets the header title. The view changes are posted to the UI thread, while the
 * callback succeeds at once, before they are applied.
 */
package plugins.appmgmt;

import android.view.View;
import android.widget.TextView;

import com.eldemex.app.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavButton extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		if ("addSingleNavButton".equals(action)) {
			// The argument is a JSON string such as {"text":"Share","onclick":"share()"}, and a
			// click then loads javascript:share().
			JSONObject data = new JSONObject(args.optString(0));

			final String text = data.optString("text");
			final String onclick = data.optString("onclick");

			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TextView btn = (TextView) cordova.getActivity().findViewById(R.id.btn_more);

					// A layout without the button is left unchanged, yet the call still reports
					// success.
					if(btn != null) {
						btn.setText(text);

						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								webView.loadUrl("javascript:" + onclick);
								
							}
						});
					}
				}
			});

			callbackContext.success();
		} else if("setNavTitleText".equals(action)) {
			final String text = args.optString(0);

			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Like the button, a layout without the header view is left as it is.
					TextView txtHeader = (TextView) cordova.getActivity().findViewById(R.id.header_text);
					if(txtHeader != null) {
						txtHeader.setText(text);
					}

				}
			});

			callbackContext.success();
		} else {
			return false;
		}
		
		return true;
	}

}
