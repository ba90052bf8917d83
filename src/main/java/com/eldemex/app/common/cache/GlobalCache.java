/*
 * A cache stored under cache/global in the app files directory, with one location for every user
 * rather than one per user.
 */
package com.eldemex.app.common.cache;

import com.eldemex.app.application.GlobalVars;

import java.io.File;

public class GlobalCache extends BaseCache {

	@Override
	protected String getCacheDir() {
		return GlobalVars.getAppFilesDir() + File.separator + "cache" + File.separator + "global";
	}

	@Override
	protected String getTAG() {
		return "GlobalCache";
	}

}
