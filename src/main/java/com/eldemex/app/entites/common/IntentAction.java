package com.eldemex.app.entites.common;

/**
 * IntentFilter与sendbroadcast发广播来启动指定Receiver类中的onReceiver方法。
 * 标准化的action
 */
public interface IntentAction {
	/**
	 * 当前用户登录
	 */
	public final static String CURR_USER_LOGIN = "android.intent.action.CURR_USER_LOGIN";

	/**
	 * 当前用户注销
	 */
	public final static String CURR_USER_LOGOUT = "android.intent.action.CURR_USER_LOGOUT";
}
