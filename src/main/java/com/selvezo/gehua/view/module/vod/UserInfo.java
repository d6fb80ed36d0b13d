/*
 * Mutable account bean with ten string fields, from name and login time to the bound device
 * number, token and isBind flag. loginTime, sign, email and phone have setters only; the other six
 * have both a getter and a setter. toString prints all ten.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * The account of a user. isBind "0" means a TV box is bound.
 */
public class UserInfo implements Serializable{

	private String userName;
	private String loginTime;
	private String userCode;
	private String logo;
	private String sign;
	private String email;
	private String phone;
	/**
	 * Stored separately from isBind, and nothing keeps the two consistent, so a device number may
	 * be present while isBind reads as unbound.
	 */
	private String bindDeviceNo;
	private String token;
	/**
	 * Compared as text, and "0", not "1", is the bound value, so a boolean-style check would
	 * invert the meaning.
	 */
	private String isBind;

	public UserInfo(){
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBindDeviceNo() {
		return bindDeviceNo;
	}

	public void setBindDeviceNo(String bindDeviceNo) {
		this.bindDeviceNo = bindDeviceNo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	@Override
	public String toString() {
		return "UserInfo [userName=" + userName + ", loginTime=" + loginTime + ", userCode=" + userCode + ", logo=" + logo + ", sign=" + sign + ", email=" + email + ", phone=" + phone + ", bindDeviceNo=" + bindDeviceNo + ", token=" + token + ", isBind=" + isBind + "]";
	}
}
