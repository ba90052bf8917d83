package com.eldemex.app.common.utils;

import org.json.JSONObject;

/**
 * 杂项工具
 */
public class Tools {

	/** 取 JSON 中的字段并转为字符串，没有时为 "" */
	public static String getJsonString(JSONObject json, String key) {
		return json.optString(key);
	}
}
