/*
 * Read-only result of a login: a numeric ret code and its message, the user code, a token and the
 * nested account, all exposed through getters only.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * The login answer: ret 0 means success, and "user" holds the account.
 */
public class LoginJson implements Serializable{

	/**
	 * Primitive int, so it reads 0 until it is set.
	 */
	private int ret;
	private String retInfo;
	private String userCode;
	private String token;
	private UserInfo user;

	public LoginJson(){
	}

	public int getRet() {
		return ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getToken() {
		return token;
	}

	public UserInfo getUser() {
		return user;
	}

	@Override
	public String toString() {
		return "LoginJson [ret=" + ret + ", retInfo=" + retInfo + ", userCode=" + userCode + ", token=" + token + ", user=" + user + "]";
	}
}
