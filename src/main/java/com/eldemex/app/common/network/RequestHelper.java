package com.eldemex.app.common.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eldemex.app.application.PropertiesUtil;
import com.eldemex.app.common.utils.ActivityUtil;
import com.eldemex.app.ui.common.ActivityManager;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 向应用服务器发送异步请求：表单参数 POST 到 服务器地址 + url，
 * 在后台线程完成网络访问，回调都在主线程。
 */
public class RequestHelper {

	private static final String TAG = RequestHelper.class.getSimpleName();

	/**
	 * @param url    服务器上的路径，如 "/rest/user.do?method=login"
	 * @param params 表单参数，可为 null
	 */
	public static void sendAsyncRequest(final String url, final Map<String, String> params, final RequestCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		new Thread(TAG) {
			@Override
			public void run() {
				Exception error = null;
				ResponseEntity response = null;
				try {
					response = new ResponseEntity(post(url, params));
				} catch (Exception e) {
					error = e;
				}
				final Exception ex = error;
				final ResponseEntity res = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ex != null) {
							callback.onFailure(ex);
						} else if ("session_timeout".equals(res.getErrorCode())) {
							// 会话已失效：统一提示并退出登录
							Activity activity = ActivityManager.getInstance().currentActivity();
							if (activity != null) {
								ActivityUtil.sessionTimeout(activity);
							}
						} else {
							callback.onSuccess(res);
						}
						callback.onFinish();
					}
				});
			}
		}.start();
	}

	/** 当前用户的会话 cookie，未登录时为 null */
	static String getSessionCookie() {
		UserInfo user = CurrentUserManager.getCurrentUser();
		return user == null ? null : "JSESSIONID=" + user.getSessionId();
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(PropertiesUtil.getAppServerUrl() + url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String cookie = getSessionCookie();
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
