/*
 * Shows and hides one shared loading dialog through the showLoading and hideLoading actions. The
 * dialog is created lazily on the UI thread and kept in a field. Both actions post to that thread,
 * so they run in the order the page called them. Each action reports success as soon as its work
 * is posted.
 */
package plugins.dialogs;

import android.app.Activity;
import android.app.Dialog;

import com.eldemex.app.ui.common.dialog.LoadingDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogPlugin extends CordovaPlugin {

  /**
   * Null until the first showLoading creates it, and reused after that.
   */
  private Dialog dialog;

  @Override
  public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();
    if ("showLoading".equals(action)) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // One dialog is kept and shown again, so hideLoading always reaches the one on screen.
          if (dialog == null) {
            dialog = new LoadingDialog(activity);
          }
          if (!dialog.isShowing()) {
            dialog.show();
          }
        }
      });
      callbackContext.success();
      return true;
    } else if ("hideLoading".equals(action)) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A hideLoading before any showLoading finds no dialog and does nothing, but the page
          // still gets success.
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      });
      callbackContext.success();
      return true;
    }
    return false;
  }
}
