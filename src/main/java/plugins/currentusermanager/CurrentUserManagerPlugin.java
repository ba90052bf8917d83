/*
 * Lets the web page change the signed-in user's nickname and avatar id. execute reads the current
 * user, copies the recognised fields from the first argument onto it and stores it back through
 * CurrentUserManager. Every action ends in success and returns true, but only "save" changes
 * anything.
 */
package plugins.currentusermanager;

import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentUserManagerPlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
      throws JSONException {
    UserInfo userInfo = CurrentUserManager.getCurrentUser();
    Iterator<String> keys;
    String key;
    // 保存个人信息
    if ("save".equals(action)) {
      // With no arguments the user is stored back unchanged; a non-object first argument throws
      // JSONException, which is reported to the page.
      if (args.length() > 0) {
        JSONObject jsonObject = args.getJSONObject(0); // 获取提交的表单数据
        keys = jsonObject.keys();
        // Only the keys nickName and avator are applied and other keys are skipped; a key the page
        // leaves out keeps the user's current value.
        while (keys.hasNext()) {
          key = keys.next();
          if ("nickName".equals(key)) {
            userInfo.setNickName(jsonObject.optString(key));
          }
          if ("avator".equals(key)) {
            userInfo.setAvatorId(jsonObject.optString(key));
          }
        }
      }
      // 重新设置currentUser
      CurrentUserManager.setCurrentUser(userInfo);
    }

    // Any action name reaches this line, so unknown actions also report success instead of
    // returning false to Cordova.
    callbackContext.success();
    return true;
  }
}
