/*
 * Shows a message dialog on the UI thread, with the page's first argument as its text, and answers
 * the page's callback when the dialog reports success. Actions other than showDialog return false.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.ui.common.dialog.MsgDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogMsgPlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();

    if ("showDialog".equals(action)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {

          // optString gives an empty string when no argument is passed, so the dialog still opens.
          MsgDialog msgDialog = new MsgDialog(activity, args.optString(0));
          msgDialog.setListener(new DialogListener() {

            @Override
            public void success(String result) {
              callbackContext.success();
            }

            // A failure from this dialog is not passed on to the page.
            @Override
            public void failed(String error) {

            }
          });
          if (!msgDialog.isShowing()) {
            msgDialog.show();
          }
        }
      });
      return true;
    } else {
      return false;
    }
  }
}
