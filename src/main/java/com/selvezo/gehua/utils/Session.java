package com.selvezo.gehua.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import io.selvezo.player.module.ChannelInfo;

/**
 * What the app knows about the current user while it runs: the login state and account, the
 * bound TV box, and a few flags of the pull-from-TV flow. Kept in memory only; the login screens
 * and the automatic login fill it, logging out clears it through the same setters.
 */
public class Session {

	/**
	 * Created on first use. getInstance is synchronized so that two threads cannot create two
	 * sessions.
	 */
	private static Session mSession;

	private boolean logined = false;
	/**
	 * The strings start empty, not null, so callers can compare or concatenate them before any
	 * login.
	 */
	private String userName = "";
	private String userCode = "";
	private String passWord = "";
	private String token = "";
	private String logoUrl = "";
	private String deviceNo = "";
	private boolean isbind = false;
	/** whether the "bind a TV box" hint may still be shown; it is shown once at most */
	private boolean isBindShow = true;
	/** the screen that a pulled programme is started from */
	private Activity activity;
	/** 1 while the main screen asked for a pull from the TV */
	private int main = 0;
	/** 1 while a pull from the TV is pending */
	private int toTV = 0;
	/**
	 * Starts as an empty list. setChannelList replaces the reference, so a list fetched earlier
	 * through getChannelList does not see the new channels.
	 */
	private List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();

	private Session() {
	}

	public static synchronized Session getInstance() {
		if (mSession == null) {
			mSession = new Session();
		}
		return mSession;
	}

	public boolean isLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public boolean isIsbind() {
		return isbind;
	}

	public void setIsbind(boolean isbind) {
		this.isbind = isbind;
	}

	public boolean getIsBindShow() {
		return isBindShow;
	}

	public void setIsBindShow(boolean isBindShow) {
		this.isBindShow = isBindShow;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * The activity stays referenced here until another one, or null, is set.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public int getMain() {
		return main;
	}

	public void setMain(int main) {
		this.main = main;
	}

	public int getToTV() {
		return toTV;
	}

	public void setToTV(int toTV) {
		this.toTV = toTV;
	}

	/** the live channels that Home loads; a channel's index there is its number in a VR room */
	public List<ChannelInfo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelInfo> channelList) {
		this.channelList = channelList;
	}
}
