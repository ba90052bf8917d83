package com.eldemex.app.common.utils;

import com.eldemex.app.application.GlobalVars;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * assets 文件读取与拷贝
 */
public class FileUtils {

	/**
	 * 把assets中的文件拷贝到目标路径，目标目录不存在时创建；失败时记录日志
	 */
	public static void copyFileFromAssets(String assetPath, String destPath) {
		InputStream in = null;
		try {
			in = GlobalVars.getContext().getAssets().open(assetPath);
			org.apache.commons.io.FileUtils.copyInputStreamToFile(in, new File(destPath));
		} catch (IOException e) {
			LogUtil.error("FileUtils", e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * 以UTF-8读取assets中的文本文件
	 */
	public static String readTextFromAssets(String assetPath) throws IOException {
		InputStream in = GlobalVars.getContext().getAssets().open(assetPath);
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
