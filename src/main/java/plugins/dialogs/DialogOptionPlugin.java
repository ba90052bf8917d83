/*
 * Shows a list of choices and returns the one the user picks. The first argument is the title and
 * the second is a JSON array of option labels, which is copied into a String array for
 * OptionsDialog. The chosen string comes back as the callback's success value, so the page's
 * callback waits until the user makes a choice.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.ui.common.dialog.OptionsDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogOptionPlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();

    if ("showOption".equals(action)) {

      cordova.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Each entry is converted with optString, so numbers arrive as text; for example
          // [1,"two"] becomes {"1","two"}.
          JSONArray jsonArray = args.optJSONArray(1);
          String[] arr = new String[jsonArray.length()];
          for (int i = 0; i < jsonArray.length(); i++) {
            arr[i] = jsonArray.optString(i);
          }
          OptionsDialog optionsDialog = new OptionsDialog(activity, args.optString(0), arr,
              new OptionsDialog.OnSelectedListener() {
                @Override
                public void onSeleted(String result) {
                  callbackContext.success(result);
                }
              });
          // A new dialog is built on every call, so there is no isShowing check here.
          optionsDialog.show();
        }
      });
      return true;
    }
    return false;
  }

}
