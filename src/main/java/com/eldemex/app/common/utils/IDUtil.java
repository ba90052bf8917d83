/*
 * Builds string IDs as a short prefix followed by an uppercase random UUID.
 */
package com.eldemex.app.common.utils;

import android.annotation.SuppressLint;

import java.util.UUID;

/**
 * 统一处理ID生产的工具类
 * 
 */
public final class IDUtil {

	private IDUtil() {

	}

	@SuppressLint("DefaultLocale")
	public static String getNextID(String prefix) {
		if (prefix == null) {
			prefix = "000-";
		} else {
			// Trimmed prefixes longer than four characters are cut to three plus a dash, so
			// "ABCDE" becomes "ABC-". Shorter ones, such as "AB-", are kept untrimmed.
			if (prefix.trim().length() > 4) {
				prefix = prefix.trim().substring(0, 3) + "-";
			}
		}

		return prefix + UUID.randomUUID().toString().toUpperCase();
	}

	public static void main(String[] args) {
	}

}
