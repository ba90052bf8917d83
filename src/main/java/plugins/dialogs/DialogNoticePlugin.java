/*
 * Opens one of two notice dialogs that show a local HTML page, chosen by action. showOrderDialog
 * loads the "ballguidelines" page and showRegisterDialog loads the "uersguidelines" page, each
 * with its own fixed title. Both post the dialog to the UI thread and report success at once, and
 * the read flag from the dismiss listener is not used. Other actions return false.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.ui.common.dialog.NoticeDialog;

import cordova.UrlDictMapping;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogNoticePlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();
    if ("showOrderDialog".equals(action)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          NoticeDialog noticeDialog = new NoticeDialog(activity, "约球须知",
              UrlDictMapping.getLocalHtml("ballguidelines"), new NoticeDialog.DismissListener() {
            @Override
            public void isRead(boolean isRead) {

            }
          });
          if (!noticeDialog.isShowing()) {
            noticeDialog.show();
          }
        }
      });
      // Success is sent right after posting, before the dialog appears, so the page learns only
      // that the request was taken.
      callbackContext.success();
      return true;
    } else if ("showRegisterDialog".equals(action)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          NoticeDialog noticeDialog = new NoticeDialog(activity, "用户注册须知",
              UrlDictMapping.getLocalHtml("uersguidelines"), new NoticeDialog.DismissListener() {
            @Override
            public void isRead(boolean isRead) {

            }
          });
          if (!noticeDialog.isShowing()) {
            noticeDialog.show();
          }
        }
      });
      // Like the order notice, this answers as soon as the dialog is queued.
      callbackContext.success();
      return true;
    }
    return false;
  }
}
