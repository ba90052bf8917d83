/*
 * Thin wrappers over android.util.Log that drop null messages instead of logging them. The
 * Throwable overload logs, at error level, the whole stack trace text built by commons-lang
 * ExceptionUtils.
 */
package com.eldemex.app.common.utils;

import android.util.Log;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * LOG输出工具类
 */
public class LogUtil {

    public static void error(String tag, Throwable e) {
        Log.e(tag, ExceptionUtils.getFullStackTrace(e));
    }

    public static void error(String tag, String errorMsg) {
        if (errorMsg != null) {
            Log.e(tag, errorMsg);
        }
    }

    public static void info(String tag, String message) {
        if (message != null) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (message != null) {
            Log.d(tag, message);
        }
    }

}
