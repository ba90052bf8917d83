/*
 * Groups the string keys under which cached data such as user info, home lists and banners is
 * stored and looked up, so writers and readers share one key.
 */
package com.eldemex.app.entites.common;

/**
 * 缓存存储的常量，方便使用时根据key取值操作
 */
public interface CacheConstants {
	/**
	 * 当前用户概要信息
	 */
	public final static String CURR_USER_INFO = "current_user_info";

	public final static String ACTIVE_LIST = "ACTIVE_DATA_LIST";
	public final static String HOME_NEWS_LIST = "home_news_list";

	public final static String HOME_BANNER = "home_banner_list";

	public final static String USER_LOGIN_INFO = "user_login_info";

	public final static String HOME_TEACHER_LIST = "HOME_TEACHER_LIST";

}
