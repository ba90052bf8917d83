/*
 * A cache stored under userprofile/<userId> in the app files directory. The user is the one
 * current when the instance is created, and a later user switch doesn't change it.
 */
package com.eldemex.app.common.cache;

import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.user.CurrentUserManager;

import java.io.File;

public class UserCache extends BaseCache {

	private String mCurrentUserId = CurrentUserManager.getCurrentUser().getUserId();

	public String getUserId() {
		return mCurrentUserId;
	}

	@Override
	protected String getCacheDir() {
		return GlobalVars.getAppFilesDir() + File.separator + "userprofile" + File.separator + mCurrentUserId;
	}

	@Override
	protected String getTAG() {
		return "UserCache";
	}
}
