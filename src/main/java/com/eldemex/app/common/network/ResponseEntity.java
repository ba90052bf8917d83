package com.eldemex.app.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的应答：{"success": true|false, "data": {...}, "errorMessage": "...", "errorCode": "..."}
 */
public class ResponseEntity {

	private String mOriginalText;
	private JSONObject mJson;

	/** 应答不是 JSON 时视为失败，data 为 null */
	public ResponseEntity(String originalText) {
		mOriginalText = originalText;
		try {
			mJson = new JSONObject(originalText);
		} catch (JSONException e) {
			mJson = new JSONObject();
		}
	}

	public boolean isSuccess() {
		return mJson.optBoolean("success");
	}

	public JSONObject getDataObject() {
		return mJson.optJSONObject("data");
	}

	public String getErrorMessage() {
		return mJson.optString("errorMessage");
	}

	public String getErrorCode() {
		return mJson.optString("errorCode");
	}

	public String getOriginalText() {
		return mOriginalText;
	}
}
