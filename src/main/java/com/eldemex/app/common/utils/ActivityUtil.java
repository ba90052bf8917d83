/*
 * Handles an expired server session for an Activity: sessionTimeout shows the session_timeout tip
 * and then logs out. Logging out clears the current user, pops every tracked activity and closes
 * the shared database instance.
 */
package com.eldemex.app.common.utils;

import android.app.Activity;

import com.eldemex.app.R;
import com.eldemex.app.db.DBHelper;
import com.eldemex.app.ui.common.ActivityManager;
import com.eldemex.app.user.CurrentUserManager;

/**
 * 用于处理Activity的公共方法
 *
 */
public class ActivityUtil {

	/**
	 * 统一处理服务器返回session已失效异常
	 */
	public static void sessionTimeout(final Activity context) {
		// Posted to the UI thread because InfoTip builds a Toast and inflates a view.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 链接已超时，请重新登录
				InfoTip.show( context, R.string.session_timeout);

				// 退出登陆清除内存
				logout(context);
			}
		});
	}

	/**
	 * 退出登陆清除内存
	 */
	public static void logout(Activity context) {
		CurrentUserManager.clearCurrentUser();

		// 删除所有的activity
		ActivityManager.getInstance().popAllActivity();

		// 关闭所有打开的sqlite连接
		DBHelper.closeDbInstance();
	}

}
