package com.eldemex.app.common.cache;

import com.eldemex.app.application.GlobalVars;

import java.io.File;

/**
 * 与用户无关的公共数据缓存（首页banner、新闻等），存放在 files/cache/public
 */
public class PublicDataCache extends BaseCache {

	@Override
	protected String getCacheDir() {
		return GlobalVars.getAppFilesDir() + File.separator + "cache" + File.separator + "public";
	}

	@Override
	protected String getTAG() {
		return "PublicDataCache";
	}

	/**
	 * 清空所有公共数据缓存
	 */
	public void clearPubData() {
		File[] files = new File(getCacheDir()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
