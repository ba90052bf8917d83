package com.eldemex.app.user;

import java.io.Serializable;

/**
 * 记住的登录信息（手机号、密码的MD5），保存在公共缓存里
 */
public class LoginInfo implements Serializable {

	// 2：密码改存MD5，以前存明文的旧记录读不出，视为没有记住
	private static final long serialVersionUID = 2L;

	private String mobile;
	private String password;

	public LoginInfo(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}
}
