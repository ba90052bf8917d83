/*
 * Opens one of five sign-up dialogs, chosen by the first argument ("signUpType1" to
 * "signUpType5"), when a user is signed in. execute only reads the type and hands it to
 * showDialog, which posts the matching dialog to the UI thread. The dialog's OnSignUpListener
 * turns its boolean into the callback result "success" or "failed". If no user is signed in, a
 * short tip is shown instead of the dialog.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.ui.common.dialog.OnSignUpListener;
import com.eldemex.app.ui.common.dialog.SignUpDialog1;
import com.eldemex.app.ui.common.dialog.SignUpDialog2;
import com.eldemex.app.ui.common.dialog.SignUpDialog3;
import com.eldemex.app.ui.common.dialog.SignUpDialog4;
import com.eldemex.app.ui.common.dialog.SignUpDialog5;
import com.eldemex.app.user.CurrentUserManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogSignUpPlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();
    if ("showDialog".equals(action)) {
      // optString gives "" when no argument is passed. That matches no case in showDialog, so no
      // dialog opens, although execute still returns true.
      final String signUpType = args.optString(0);
      showDialog(activity, signUpType, callbackContext);
      return true;
    }
    return false;
  }

  /**
   * Every case has the same shape: on the UI thread it checks for a current user, builds the
   * numbered SignUpDialog with the activity, the type string and a listener, and shows it.
   */
  private void showDialog(final Activity act, final String signUpType,
      final CallbackContext callbackContext) {
    switch (signUpType) {
      case "signUpType1":
        // The login check runs when the runnable executes on the UI thread, not when execute is
        // called, so it sees the user as of that moment.
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            //已经登录
            if (CurrentUserManager.getCurrentUser() != null) {
              SignUpDialog1 signUpDialog1 = new SignUpDialog1(act, signUpType,
                  new OnSignUpListener() {
                    @Override
                    public void success(boolean isTrue) {
                      // True maps to "success" and false to "failed". Both go through
                      // callbackContext.success, so the page must test the string to tell them
                      // apart.
                      callbackContext.success(isTrue ? "success" : "failed");
                    }
                  });
              signUpDialog1.show();
            } else {
              // In this branch only the tip is shown, and the callback gets no answer.
              InfoTip.show(act, "登录后再来报名吧！");
            }
          }
        });
        break;
      // Same flow as signUpType1, using SignUpDialog2.
      case "signUpType2":
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            //已经登录
            if (CurrentUserManager.getCurrentUser() != null) {
              SignUpDialog2 signUpDialog2 = new SignUpDialog2(act, signUpType,
                  new OnSignUpListener() {
                    @Override
                    public void success(boolean isTrue) {
                      callbackContext.success(isTrue ? "success" : "failed");
                    }
                  });
              signUpDialog2.show();
            } else {
              InfoTip.show(act, "登录后再来报名吧！");
            }
          }
        });
        break;
      // Same flow as signUpType1, using SignUpDialog3.
      case "signUpType3":
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            //已经登录
            if (CurrentUserManager.getCurrentUser() != null) {
              SignUpDialog3 signUpDialog3 = new SignUpDialog3(act, signUpType,
                  new OnSignUpListener() {
                    @Override
                    public void success(boolean isTrue) {
                      callbackContext.success(isTrue ? "success" : "failed");
                    }
                  });
              signUpDialog3.show();
            } else {
              InfoTip.show(act, "登录后再来报名吧！");
            }

          }
        });
        break;
      // Same flow as signUpType1, using SignUpDialog4.
      case "signUpType4":
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            //已经登录
            if (CurrentUserManager.getCurrentUser() != null) {
              SignUpDialog4 signUpDialog4 = new SignUpDialog4(act, signUpType,
                  new OnSignUpListener() {
                    @Override
                    public void success(boolean isTrue) {
                      callbackContext.success(isTrue ? "success" : "failed");
                    }
                  });
              signUpDialog4.show();
            } else {
              InfoTip.show(act, "登录后再来报名吧！");
            }

          }
        });
        break;
      // Same flow as signUpType1, using SignUpDialog5.
      case "signUpType5":
        cordova.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            //已经登录
            if (CurrentUserManager.getCurrentUser() != null) {
              SignUpDialog5 signUpDialog5 = new SignUpDialog5(act, signUpType,
                  new OnSignUpListener() {
                    @Override
                    public void success(boolean isTrue) {
                      callbackContext.success(isTrue ? "success" : "failed");
                    }
                  });
              signUpDialog5.show();
            } else {
              InfoTip.show(act, "登录后再来报名吧！");
            }

          }
        });
        break;
      // Any other type string opens nothing and leaves the callback unanswered.
      default:
        break;
    }
  }
}
