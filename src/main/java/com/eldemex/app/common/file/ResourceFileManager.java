package com.eldemex.app.common.file;

import com.eldemex.app.application.GlobalVars;

import java.io.File;

/**
 * 应用私有文件目录下的资源文件夹，用到时才创建
 */
public class ResourceFileManager {

	/** 数据库目录：files/database */
	public static String getPublicDatabaseDir() {
		return makeDir(GlobalVars.getAppFilesDir() + File.separator + "database");
	}

	/** 用户图片目录：files/userprofile/{userId}/images */
	public static String getUserImageDir(String userId) {
		return makeDir(GlobalVars.getAppFilesDir() + File.separator + "userprofile" + File.separator + userId
				+ File.separator + "images");
	}

	private static String makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}
}
