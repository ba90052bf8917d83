package com.eldemex.app.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户信息（连同服务器会话），保存在全局缓存里
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionId;// 登录/注册返回的 session_id，请求时作为 cookie 发送
	private String userId;
	private String avatorId;
	private String name;
	private String nickName;
	private String sex;
	private String birthdate;
	private String mobile;
	private String email;
	private String city;
	private String score;
	private String education;
	private String introdution;
	private String favoriteStar;
	private String playYear;
	private boolean student;

	public UserInfo(String sessionId, String userId, String avatorId, String name, String nickName, String sex,
			String birthdate, String mobile, String email, String city, String score) {
		this.sessionId = sessionId;
		this.userId = userId;
		this.avatorId = avatorId;
		this.name = name;
		this.nickName = nickName;
		this.sex = sex;
		this.birthdate = birthdate;
		this.mobile = mobile;
		this.email = email;
		this.city = city;
		this.score = score;
	}

	/** 给网页用的用户信息，字段名同服务器 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", userId).put("avatorId", avatorId).put("name", name).put("nickName", nickName)
					.put("sex", sex).put("birthday", birthdate).put("mobile", mobile).put("email", email)
					.put("address", city).put("score", score).put("education", education)
					.put("introdution", introdution).put("favoriteStar", favoriteStar)
					.put("playYear", playYear).put("isStudent", student);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAvatorId() {
		return avatorId;
	}

	public void setAvatorId(String avatorId) {
		this.avatorId = avatorId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setIntrodution(String introdution) {
		this.introdution = introdution;
	}

	public void setFavoriteStar(String favoriteStar) {
		this.favoriteStar = favoriteStar;
	}

	public void setPlayYear(String playYear) {
		this.playYear = playYear;
	}

	public void setStudent(boolean student) {
		this.student = student;
	}
}
