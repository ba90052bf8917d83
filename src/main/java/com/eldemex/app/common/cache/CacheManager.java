package com.eldemex.app.common.cache;

/**
 * 缓存入口
 */
public class CacheManager {
	private static GlobalCache sGlobalCache = new GlobalCache();
	private static PublicDataCache sPublicDataCache = new PublicDataCache();

	public static GlobalCache getGlobalCache() {
		return sGlobalCache;
	}

	public static PublicDataCache getPublicDataCache() {
		return sPublicDataCache;
	}

	/**
	 * UserCache 在创建时记下当前用户，所以每次新建，保证写到当前用户的目录
	 */
	public static UserCache getUserCache() {
		return new UserCache();
	}
}
