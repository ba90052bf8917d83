package com.eldemex.app.user;

import java.io.Serializable;

/**
 * 记住的登录信息（手机号、密码），保存在公共缓存里
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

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
