/*
 * Keeps each user's image id in private shared preferences named "avators", maps it to a thumbnail
 * URL, and refreshes the ids from the server. syncAvators sends the requested user ids, plus a
 * digest of the activity's cached query result with "isMatch" removed by getResultData. On a
 * successful response it writes each returned user/resource pair through setUserAvator, which
 * getUserAvator and getAvatorUri then read back.
 */
package com.eldemex.app.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.RequestParam;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.common.utils.MD5;
import com.eldemex.app.common.utils.ParamBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatorManager {
	public final static String TAG = AvatorManager.class.getName();
	/**
	 * The preferences come from GlobalVars at class load, so the global context must already be
	 * set when this class is first touched.
	 */
	private static SharedPreferences sPref = GlobalVars.getContext()
			.getSharedPreferences("avators", Context.MODE_PRIVATE);

	public static void setUserAvator(String userId, String imgId) {
		Editor editor = sPref.edit();
		editor.putString(userId, imgId);
		// commit writes synchronously, so the id is stored before this method returns.
		editor.commit();

	}

	public static String getUserAvator(String userId) {
		return sPref.getString(userId, "");
	}

	public static String getAvatorUri(String userId) {
		String id = getUserAvator(userId);
		// An empty string is what getUserAvator returns for an unknown user, so no URL is built
		// for it.
		if (id.equals("")) {
			return "";
		}
		return UrlConstants.getImageThumbUrl(id);
	}

	public static void syncAvators(List<String> list, String activityId) {
		// A null or empty list returns without sending a request.
		if (!(list != null && !list.isEmpty())) {
			return;
		}
		JSONArray arr = new JSONArray();
		for (String userId : list) {
			JSONObject user = new JSONObject();
			try {
				user.put("userDbId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arr.put(user);
		}

		// The key joins a fixed prefix and the activity id; for example, activity "42" gives
		// "QUERY_RESOURCEIDS42".
		String key = "QUERY_RESOURCEIDS" + activityId;
		String cachedData = (String) CacheManager.getPublicDataCache().getCache(
				key);
		String reponseStr = getResultData(cachedData);

		RequestParam params = ParamBuilder.buildParam();
		params.append("userDbIds", arr.toString()).append(
				"resultData",
				reponseStr == null ? null : MD5.encrypt(reponseStr));
		RequestHelper.sendAsyncRequest(UrlConstants.QUERY_RESOURCEIDS,
				params.toHashMap(), new RequestCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseEntity response) {
						if (response == null || !response.isSuccess()) {
							return;
						}
						JSONArray array = response.getDataObject()
								.optJSONArray("resourceIdList");
						// A missing or empty list leaves every stored id unchanged.
						if (!(array != null && array.length() > 0)) {

							return;
						}
						for (int i = 0; i < array.length(); i++) {

							JSONObject item = array.optJSONObject(i);

							String userId = item.optString("userDbId");
							String imageId = item.optString("resourceId");

							// Each pair overwrites the user's earlier id; a missing field arrives
							// as "" because optString defaults to it.
							setUserAvator(userId, imageId);

						}
					}

					@Override
					public void onFailure(Exception ex) {
						LogUtil.error(TAG, "网络连接错误");

					}

					@Override
					public void onFinish() {
					}
				});

	}

	/**
	 * Parses the JSON text, drops "isMatch" and serializes it again; null input gives null.
	 */
	public static String getResultData(String resultData) {
		String str=null;
		JSONObject obj=null;
		if(resultData!=null){
			try {
				obj=new JSONObject(resultData);
				if(obj!=null&&obj.has("isMatch")){
					obj.remove("isMatch");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing threw, obj stayed null and null is returned.
			str=obj==null?null:obj.toString();
		}
		return str;
	}
}
