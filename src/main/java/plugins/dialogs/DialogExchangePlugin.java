/*
 * Shows an exchange dialog for a gift object sent by the page and reports the outcome through the
 * Cordova callback. execute posts the work to the UI thread and returns true at once, so the
 * callback is answered later by the dialog's DialogListener. Actions other than showDialog return
 * false.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.ui.common.dialog.ExchangeDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogExchangePlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();

    if ("showDialog".equals(action)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {

          // If the first argument is missing or is not an object, the call resolves as success and
          // no dialog is shown.
          JSONObject gift = args.optJSONObject(0);
          if(gift == null){
            callbackContext.success();
            return;
          }
          // Missing id, resourceId or content fields reach the dialog as empty strings through
          // optString.
          ExchangeDialog exchangeDialog = new ExchangeDialog(cordova.getActivity(), gift.optString("id"),gift.optString("resourceId"),gift.optString("content"));
          // The dialog's success or failure answers the page's callback.
          exchangeDialog.setListener(new DialogListener() {

            @Override
            public void success(String result) {
              callbackContext.success();
            }

            @Override
            public void failed(String error) {
              callbackContext.error(error);
            }
          });
          if (!exchangeDialog.isShowing()) {
            exchangeDialog.show();
          }
        }
      });
      // True only means the request was accepted, because the callback waits for the dialog.
      return true;
    } else {
      return false;
    }
  }
}
