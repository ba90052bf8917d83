/*
 * Sets up process-wide state when the application starts. It installs a handler that logs any
 * uncaught exception's full stack trace and then exits. It caches the telephony and activity
 * system services for static access. It then initializes global variables, the image loader and
 * the database. The static getters return null until onCreate has run.
 */
package com.eldemex.app.application;

import android.app.ActivityManager;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.eldemex.app.common.utils.ImageLoadUtil;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.db.DBHelper;

import org.apache.commons.lang.exception.ExceptionUtils;

public class MApplication extends Application {
	private static TelephonyManager sTelephonyManager;
	private static ActivityManager sActivityManager;

	@Override
	public void onCreate() {
		super.onCreate();

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread t, Throwable ex) {
				LogUtil.error("UncaughtException", ExceptionUtils.getFullStackTrace(ex));
				// This replaces the previous default handler, so only this logging and exit run on
				// a crash.
				System.exit(0);
			}
		});

		sTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		sActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		GlobalVars.init(getApplicationContext());
		ImageLoadUtil.initialize(this);
		DBHelper.openDbInstance();
	}

	public static TelephonyManager getTelephonyManager() {
		return sTelephonyManager;
	}

	public static ActivityManager getActivityManager() {
		return sActivityManager;
	}
}
