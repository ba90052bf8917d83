package com.eldemex.app.common.network;

import java.util.HashMap;

/**
 * 请求参数，可链式追加
 */
public class RequestParam {

	private HashMap<String, String> mParams = new HashMap<String, String>();

	public RequestParam append(String key, String value) {
		mParams.put(key, value);
		return this;
	}

	public HashMap<String, String> toHashMap() {
		return mParams;
	}
}
