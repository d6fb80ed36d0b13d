/*
 * Mutable bean for one live programme: ids, schedule strings, name, status and flags, plus
 * assorted descriptive fields. Each of the eighteen fields has a setter, but only programId,
 * beginTime, eventName and channelResourceCode have getters. The other fields can be read back
 * only through toString.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * A live programme that is pulled from the TV to be played back; beginTime/endTime are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class Program implements Serializable{

	private String programId;
	private String eventDate;
	/**
	 * beginTime and endTime are stored as text; nothing checks that endTime falls after beginTime.
	 */
	private String beginTime;
	private String endTime;
	private String eventName;
	/**
	 * status, isBook, isRecommend and playCount are primitives, so each reads 0 until it is set;
	 * their values are not checked here.
	 */
	private int status;
	private String assetID;
	private String volumeName;
	/**
	 * Separate from channelID below; the two are stored independently, and nothing keeps them
	 * consistent.
	 */
	private String channelResourceCode;
	private int isBook;
	/**
	 * A String here, unlike the int videoType in BookMark, so values cannot pass between the two
	 * classes without conversion.
	 */
	private String videoType;
	private String channelID;
	private int isRecommend;
	private String providerID;
	private int playCount;
	private String keyWord;
	private String viewLevel;
	private String type;

	public Program(){
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public void setIsBook(int isBook) {
		this.isBook = isBook;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setViewLevel(String viewLevel) {
		this.viewLevel = viewLevel;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints all eighteen fields, so it is the one place where the setter-only fields can be
		// seen.
		return "Program [programId=" + programId + ", eventDate=" + eventDate + ", beginTime=" + beginTime + ", endTime=" + endTime + ", eventName=" + eventName + ", status=" + status + ", assetID=" + assetID + ", volumeName=" + volumeName + ", channelResourceCode=" + channelResourceCode + ", isBook=" + isBook + ", videoType=" + videoType + ", channelID=" + channelID + ", isRecommend=" + isRecommend + ", providerID=" + providerID + ", playCount=" + playCount + ", keyWord=" + keyWord + ", viewLevel=" + viewLevel + ", type=" + type + "]";
	}
}
