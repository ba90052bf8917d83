/*
 * Exposes app functions to Cordova JavaScript: execute dispatches on the action name to show tips,
 * return the current user or server URL, open web or native pages, close the current activity with
 * a result, set a back-button handler, check for updates, clear the public data cache and log out.
 * Actions that open an activity for a result keep their callback in one shared field and use
 * request code 100, and onActivityResult answers that callback with the result code and the
 * returned data string. An unknown action returns false and every other one returns true, though
 * some reply later from the UI thread or a network callback.
 */
package plugins.appmgmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.eldemex.app.application.PropertiesUtil;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.ui.common.update.UpdateHelper;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

import cordova.BaseWebActivity;
import cordova.BaseWebFragment;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPlugin extends CordovaPlugin {

	/**
	 * The callback of the call that opened an activity for a result; onActivityResult replies to it.
	 */
	private CallbackContext mCallbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		
		if ("showTxtInfo".equals(action)) {// 显示文本信息
			// optString gives an empty string when the argument is missing, so a tip is shown even
			// without text.
			final String info = args.optString(0);
			InfoTip.show(cordova.getActivity(), info);
		} else if ("getCurrentUserInfo".equals(action)) {// 获取当前用户信息
			UserInfo user = CurrentUserManager.getCurrentUser();
			
			// With no signed-in user the page receives an empty JSON object rather than null.
			JSONObject userJson = user != null?user.toJson():new JSONObject();
			
			callbackContext.success(userJson);
		} else if("getServerUrl".equals(action)) {// 获取服务器地址
			callbackContext.success(PropertiesUtil.getAppServerUrl());
		} else if("showWebActivity".equals(action)) {// 跳转到某个Web页
			
			// Arguments are the url type (0 absolute, 1 relative to the current page), the url,
			// and whether the new page shows loading on start.
			int urlType = args.optInt(0);
			String url = args.optString(1);
			boolean showLoading = args.optBoolean(2);
			
			showWebActivity(urlType, url, false, showLoading, callbackContext);
		} else if("showWebActivityForResult".equals(action)) {// 跳转到某个Web页，并接收返回结果
			int urlType = args.optInt(0);
			String url = args.optString(1);
			boolean showLoading = args.optBoolean(2);
			
			showWebActivity(urlType, url, true, showLoading, callbackContext);
		} else if("closeActivity".equals(action)) {// 关闭当前窗口
			cordova.getActivity().finish();
			callbackContext.success();
		} else if("closeActivityAndReturnData".equals(action)) {// 关闭当前窗口，并将结果传递给上一个窗口
			int resultCode = args.optInt(0);
			// A single argument means no data, so no intent is set; a page that opened this one
			// through this plugin then reports an empty data string.
			String data = args.length() == 1?null:args.optString(1);
			
			if(data == null) {
				cordova.getActivity().setResult(resultCode);
			} else {
				Intent intent = new Intent();
				intent.putExtra("data", data);
				cordova.getActivity().setResult(resultCode, intent);
			}
			
			cordova.getActivity().finish();
			callbackContext.success();
		} else if("setBackButtonHandler".equals(action)) {
			// A page in a tab is hosted by its BaseWebFragment, any other by its BaseWebActivity.
			if (cordova instanceof BaseWebFragment) {
				((BaseWebFragment) cordova).setBackButtonJsHandler(args.optString(0));
			} else {
				BaseWebActivity activity = (BaseWebActivity) cordova.getActivity();
				activity.setBackButtonJsHandler(args.optString(0));
			}
			callbackContext.success();
		} else if("showNativeActivity".equals(action)) {
			String code = args.optString(0);
			
			try {
				// An unknown code maps to a null class and fails here; every extra from the JSON
				// object is passed as a string, whatever its JSON type.
				Intent intent = new Intent(cordova.getActivity(), NativeActivityClassMapping.getClass(code));
				
				if(args.length() > 1) {// 有参数的情况
					// The second argument is a JSON object sent as a string, so {"id":5} adds the
					// extra id with the value "5".
					JSONObject paramJson = new JSONObject(args.optString(1));
					
					Iterator<String> keys = paramJson.keys();
					
					while(keys.hasNext()) {
						String key = keys.next();
						intent.putExtra(key, paramJson.optString(key));
					}
				}
				
				cordova.getActivity().startActivity(intent);
				
				callbackContext.success();
				
				
			} catch (Exception e) {
				e.printStackTrace();
				callbackContext.error(e.toString());
			}
		} else if("showNativeActivityWithResult".equals(action)) {
			String code = args.optString(0);
			
			try {
				Intent intent = new Intent(cordova.getActivity(), NativeActivityClassMapping.getClass(code));
				
				if(args.length() > 1) {// 有参数的情况
					JSONObject paramJson = new JSONObject(args.optString(1));
					
					Iterator<String> keys = paramJson.keys();
					
					while(keys.hasNext()) {
						String key = keys.next();
						intent.putExtra(key, paramJson.optString(key));
					}
				}
				
				// Only one pending callback is kept, and a later for-result launch replaces it.
				mCallbackContext = callbackContext;
				cordova.startActivityForResult(this, intent, REQ_CODE);
				
				
			} catch (Exception e) {
				e.printStackTrace();
				callbackContext.error(e.toString());
			}
		} else if("checkUpdate".equals(action)) {
			// This action and clearCache return true without calling the callback.
			UpdateHelper.forceCheckUpdate(cordova.getActivity());
		} else if("clearCache".equals(action)) {
			
			InfoTip.show(cordova.getActivity(), "开始清理...");
			
			// The completion tip is timed and not tied to the work: it appears 2.5 seconds after
			// the start tip, while the cache is cleared by the call below.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					InfoTip.show(cordova.getActivity(), "清理完成~");
				}
				
			}, 2500);
			
			CacheManager.getPublicDataCache().clearPubData();
			
		} else if("logout".equals(action)) {
			
			// Passes null parameters to the logout request, and the reply comes back through the
			// callback methods below.
			RequestHelper.sendAsyncRequest(UrlConstants.LOGOUT_URL, null, new RequestCallback() {
				
				@Override
				public void onSuccess(ResponseEntity response) {
					
					// Only a successful server response clears the user and closes the page.
					if(response.isSuccess()) {
						CurrentUserManager.clearCurrentUser();
						cordova.getActivity().finish();
						
						callbackContext.success();
						
					} else {
						callbackContext.error(0);
						InfoTip.show(cordova.getActivity(), response.getErrorMessage());
					}
				}
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(Exception ex) {
					// A network failure leaves the user signed in and the page open.
					InfoTip.show(cordova.getActivity(), "网络异常！");
					callbackContext.error(0);
				}
			});
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The request code shared by every for-result launch; onActivityResult ignores all other
	 * codes.
	 */
	private static final int REQ_CODE = 100;
	
	/**
	 * Resolves the url and launches TennisActivity, doing all of it, including the read of the web
	 * view's current URL, on the UI thread.
	 */
	private void showWebActivity(final int urlType, final String url, final boolean withResult, final boolean showLoading,
			final CallbackContext callbackContext) {
		
		final Activity activity = cordova.getActivity();
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String openUri = url;

				if(urlType == 0) {// 绝对路径
					
				} else if(urlType == 1) {// 相对路径
					String currentLoadedUrl = webView.getUrl();
					// The current URL up to and including its last slash is prefixed, so a current
					// page .../a/b.html with url c.html opens .../a/c.html; any urlType other than
					// 0 or 1 uses the url as given.
					String currentPath = currentLoadedUrl.substring(0, currentLoadedUrl.lastIndexOf("/")+1);
					openUri = currentPath + openUri;
				}
				
				Intent intent = new Intent(activity, TennisActivity.class);
				intent.putExtra("url", openUri);
				intent.putExtra("show_loading_on_start", showLoading);
				
				// Without a result the callback succeeds at once; otherwise onActivityResult
				// answers it when the page closes.
				if(!withResult) {
					activity.startActivity(intent);
					callbackContext.success();
				} else {
					mCallbackContext = callbackContext;
					cordova.startActivityForResult(AppPlugin.this, intent, REQ_CODE);
				}
			}
		});
	}
	
	
	/**
	 * Answers the stored callback with resultCode and data. Data is empty when no intent came
	 * back, and when the intent has no data extra, put receives null and leaves the key out.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == REQ_CODE) {
			JSONObject result = new JSONObject();

			
			try {
				result.put("resultCode", resultCode);
				result.put("data", intent == null?"":intent.getStringExtra("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			mCallbackContext.success(result);
		}
	}
}
