/*
 * Stores, reads and clears the current UserInfo in the global cache under one fixed key.
 * getCurrentUser casts whatever is cached there, and setCurrentUser returns its argument.
 */
package com.eldemex.app.user;

import com.eldemex.app.common.cache.CacheManager;

public class CurrentUserManager {
	public final static String CACHE_KEY_CURRENT_USER = "current_user";

	public static void clearCurrentUser(){
		CacheManager.getGlobalCache().remove(CACHE_KEY_CURRENT_USER);
	}
	
	public static UserInfo setCurrentUser(UserInfo user){
		CacheManager.getGlobalCache().putCache(CACHE_KEY_CURRENT_USER, user);
		return user;
	}
	
	public static UserInfo getCurrentUser(){
		return (UserInfo) CacheManager.getGlobalCache().getCache(CACHE_KEY_CURRENT_USER);
	}
}
