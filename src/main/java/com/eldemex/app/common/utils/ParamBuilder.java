package com.eldemex.app.common.utils;

import com.eldemex.app.common.network.RequestParam;

/**
 * 构造请求参数
 */
public class ParamBuilder {

	public static RequestParam buildParam() {
		return new RequestParam();
	}

	public static RequestParam buildParam(String key, String value) {
		return new RequestParam().append(key, value);
	}
}
