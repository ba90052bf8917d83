/*
 * Collects the server endpoint paths as public static String constants, each a path relative to
 * the server URL with a method query parameter. A static initializer reflects over the class's own
 * fields to build urlMap, which maps each path value back to its constant name, for example
 * "/rest/user.do?method=login" to "LOGIN_URL". getResourceUrl and getImageThumbUrl build full
 * resource addresses, sending ids with the demo: prefix to bundled assets instead of the server.
 */
package com.eldemex.app.common.network;

import com.eldemex.app.application.PropertiesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class UrlConstants {

	/**
	 * 查询用户头像的资源ID（AvatorManager.syncAvators）
	 */
	public static final String QUERY_RESOURCEIDS = "/resource/client.do?method=queryResourceIds";

	public static final String LOGIN_URL = "/rest/user.do?method=login";

	public static final String REGISTER_URL = "/rest/user.do?method=register";
	public static final String RESET_PASSWORD = "/rest/userInfo.do?method=resetPwd";
	
	/**登出接口*/
	public static final String LOGOUT_URL = "/rest/user.do?method=logout";

	/**获取手机验证码*/
	public static final String VCODE_URL = "/rest/code.do?method=sendSms";

	/**获取服务器资源*/
	public static final String READ_RESOURCE_STREAM = "/resource/client.do?method=read";

	/**上传文件*/
	public static final String UPLOAD_FILE_RESOURSE = "/resource/client.do?method=upload";

	/**获取图片缩略图*/
	public static final String READ_IMAGE_THUMB_STREAM = "/resource/client.do?method=readImageThumb";

	/**发送报名信息*/
	public static final String TO_SIGNUP = "/rest/business/signup.do?method=signUp";

	/**是否已经签到*/
	public static final String USER_IS_SIGNIN_URL = "/rest/business/signin.do?method=hasSignIn";

	/**签到*/
	public static final String USER_SIGNIN_URL = "/rest/business/signin.do?method=signIn";
	
	/**获取活动列表*/
	public static final String SIGNUP_LIST = "/rest/signup.do?method=signUpStateList";
	
	/**获取活动详细信息*/
	public static final String SIGNUP_DETAIL = "/rest/signup.do?method=signUpDetail";
	
	/**用户投票*/
	public static final String USER_VOTE = "/rest/business/vote.do?method=vote";
	
	/**获取投票详细信息*/
	public static final String GET_VOTE_DETAIL = "/rest/vote.do?method=getVoteDetail";
	
	/**获取投票列表*/
	public static final String QUERY_VOTE = "/rest/vote.do?method=queryVote";
	/**用户收藏*/
	public static final String MY_FAVORITE = "/rest/business/favorite.do?method=favorite";
	/**移除收藏*/
	public static final String REMOVE_FAVORITE = "/rest/business/favorite.do?method=removeFavorite";
	/**查询收藏状态*/
	public static final String QUERY_FAVORITE_STATES = "/rest/favorite.do?method=isFavorite";
	/**获取用户的收藏列表*/
	public static final String MY_FAVORITE_LIST = "/rest/business/favorite.do?method=query";
	
	/**提交我的建议*/
	public static final String SUBMIT_ADVICE = "/rest/advice.do?method=submitAdvice";

	/**商品兑换接口*/
	public static final String EXCHANGE_INTRGRAL = "/rest/business/gift.do?method=exchange";
	/**获取用户的详细信息*/
	public static final String GET_USERINFO_DETAIL = "/rest/business/user.do?method=getUserDetailInfo";
	/**保存用户的详细信息*/
	public static final String SAVE_USERINFO_DETAIL = "/rest/business/user.do?method=saveUserDetailInfo";
	/**获取首页的Banner*/
	public static final String LOAD_HOME_BANNER = "/rest/advertisement.do?method=queryAdvertisements";
	/**获取首页的新闻*/
	public static final String LOAD_HOME_NEWS = "/rest/news.do?method=queryNews";
	/**获取兑换券列表*/
	public static final String LOAD_INTEGRAL_LIST_URL = "/rest/business/gift.do?method=queryMyGifts";
	/**获取新闻的详情*/
	public static final String NEWS_DETAIL = "/rest/news.do?method=queryNewsDetail";
	
	/**获取大师列表*/
	public static final String QUERY_MASTER_LIST = "/rest/tennisMaster.do?method=query";
	
	/**获取我的自由记录列表*/
	public static final String MY_FREE_RECORDS = "/rest/business/tennisFree.do?method=myFreeRecords";
	
	/**获取求战列表*/
	public static final String QUERY_FREE_LIST = "/rest/tennisFree.do?method=queryFree";
	/**创建一条求战信息*/
	public static final String CREATE_TO_FREE = "/rest/business/tennisFree.do?method=createFreeRecord";
	/**发布我的求战信息*/
	public static final String PUBLISH_MY_APPOINTS = "/rest/business/tennisFree.do?method=publish";
	/**获取我的擂台记录*/
	public static final String QUERY_MASTER_RECORDS = "/rest/business/tennisMaster.do?method=queryMasterRecord";
	/**创建一条擂台记录*/
	public static final String CREATE_TO_MASTER = "/rest/business/tennisMaster.do?method=createMasterRecord";
	
	/**获取我的兑换券*/
	public static final String QUERY_MY_GIFTS = "/rest/business/gift.do?method=queryMyGifts";
	
	public static final String GET_GIFT_INFO = "/rest/gift.do?method=getGiftInfo";
	
	public static final String REMOVE_USER_GIFTS = "/rest/business/gift.do?method=removeUserGifts";
	
	public static final String QUERY_GIFTS = "/rest/gift.do?method=queryGifts";
	
	/** 地址到常量名的映射 */
	public static HashMap<String, String> urlMap;

	static {

		urlMap = new HashMap<String, String>();

		// getDeclaredFields also returns urlMap itself, but its HashMap type fails the String
		// check below, so it is never added to the map.
		Field[] fields = UrlConstants.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			// Selects only public static String fields, which here are exactly the endpoint path
			// constants.
			if (fields[i].getType() == String.class && Modifier.isPublic(fields[i].getModifiers()) && Modifier.isStatic(fields[i].getModifiers())) {
				try {
					// get(null) works because the field is static, so no instance is needed.
					String url = (String) fields[i].get(null);
					String urlName = fields[i].getName();
					// Some paths are shared by two constants, such as LOAD_INTEGRAL_LIST_URL and
					// QUERY_MY_GIFTS. Those keep only the name put last, and getDeclaredFields
					// returns fields in no fixed order.
					urlMap.put(url, urlName);
				} catch (IllegalArgumentException e) {
					// A field that can't be read is skipped and the loop goes on with the rest.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the full download address for a resource id; a null id throws NullPointerException at
	 * startsWith.
	 */
	public static String getResourceUrl(String resourseId) {
		if(resourseId.startsWith("demo:")) {
			return "assets://demo_pics/" + resourseId.substring(5);
		}
		// The id is added as a second query parameter with &, since READ_RESOURCE_STREAM already
		// holds ?method=. For example, id 42 gives
		// <server>/resource/client.do?method=read&resourceId=42. The id is not URL-encoded.
		return PropertiesUtil.getAppServerUrl() + READ_RESOURCE_STREAM + "&resourceId=" + resourseId;
	}

	/**
	 * Same as getResourceUrl but uses the thumbnail endpoint, and demo ids map to the same asset
	 * as the full image.
	 */
	public static String getImageThumbUrl(String resourseId) {
		if(resourseId.startsWith("demo:")) {
			return "assets://demo_pics/" + resourseId.substring(5);
		}
		return PropertiesUtil.getAppServerUrl() + READ_IMAGE_THUMB_STREAM + "&resourceId=" + resourseId;
	}
}
