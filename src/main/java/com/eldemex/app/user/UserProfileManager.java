/*
 * Reads the application context once, in a static block at class load, and offers a private helper
 * that returns the user cache.
 */
package com.eldemex.app.user;

import android.content.Context;

import com.eldemex.app.application.GlobalVars;
import com.eldemex.app.common.cache.CacheManager;
import com.eldemex.app.common.cache.UserCache;

public class UserProfileManager {
    private static Context sContext;
    static{
        sContext = GlobalVars.getContext();
    }
    private static UserCache getCache(){
        return CacheManager.getUserCache();
    }
}
