// 替身：代替 Apache Cordova（AndroidWebView 时代）的 org.apache.cordova.CallbackContext。
package org.apache.cordova;

import org.json.JSONObject;

/**
 * 把一次调用的结果以 JavaScript 送回页面：
 * cordova.callbackFromNative('id', 成功否, 状态码, [消息], false);（由 www/cordova.js 分发）
 */
public class CallbackContext {

	// 状态码（与 cordova.js 约定）
	static final int OK = 1;
	static final int CLASS_NOT_FOUND_EXCEPTION = 2;
	static final int INVALID_ACTION = 7;
	static final int JSON_EXCEPTION = 8;
	static final int ERROR = 9;

	private final String callbackId;
	private final AndroidWebView webView;

	/**
	 * Every call sends; Cordova drops results after the first unless kept.
	 */
	public CallbackContext(String callbackId, AndroidWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void success() {
		send(OK, "");
	}

	public void success(String message) {
		send(OK, JSONObject.quote(message));
	}

	public void success(JSONObject message) {
		send(OK, String.valueOf(message));
	}

	public void error(String message) {
		send(ERROR, JSONObject.quote(message));
	}

	public void error(int message) {
		send(ERROR, String.valueOf(message));
	}

	/** encodedMessage：已编码成 JSON 的消息，空串表示没有消息 */
	void send(int status, String encodedMessage) {
		// org.json 把 / 写成 \/，送回页面时还原（两者在 JavaScript 中等价）
		webView.sendJavascript("cordova.callbackFromNative('" + callbackId + "'," + (status == OK) + "," + status
				+ ",[" + encodedMessage.replace("\\/", "/") + "],false);");
	}
}
