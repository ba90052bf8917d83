/*
 * Shows an order dialog built from the page's first two string arguments and passes on its
 * DialogListener outcome. Success resolves the callback with no value and failure sends the error
 * message. The work runs on the UI thread, so execute returns true before the user acts. Other
 * actions return false.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.ui.common.dialog.OrderDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogOrderPlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();

    if ("showDialog".equals(action)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Missing arguments become empty strings through optString.
          OrderDialog orderDialog = new OrderDialog(activity, args.optString(0), args.optString(1));
          orderDialog.setListener(new DialogListener() {

            @Override
            public void success(String result) {
              callbackContext.success();
            }

            @Override
            public void failed(String error) {
              callbackContext.error(error);
            }
          });
          if (!orderDialog.isShowing()) {
            orderDialog.show();
          }
        }
      });
      return true;
    } else {
      return false;
    }
  }
}
