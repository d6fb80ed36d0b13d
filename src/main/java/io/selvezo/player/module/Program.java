/*
 * Serializable holder for one programme of a guide, with a getter and setter for every field and a
 * toString over all of them; it does no parsing or checking of its own.
 */
package io.selvezo.player.module;

import java.io.Serializable;

/**
 * One programme of a channel guide (ProgramList.program); beginTime/endTime are "yyyy-MM-dd HH:mm:ss".
 */
public class Program implements Serializable{

	private String programId;
	/**
	 * Kept as text; io.selvezo.player.utils.DateUtility.dataToSeconds turns a string in this
	 * format into epoch seconds.
	 */
	private String beginTime;
	private String endTime;
	private String eventName;
	private String assetID;
	private String channelResourceCode;
	/**
	 * An int flag rather than a boolean; it is 0 until set.
	 */
	private int isBook;
	private String channelID;
	private String providerID;
	private String keyWord;

	public Program(){
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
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

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public int getIsBook() {
		return isBook;
	}

	public void setIsBook(int isBook) {
		this.isBook = isBook;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	@Override
	public String toString() {
		// Strings that were never set print as "null", and isBook prints as its number.
		return "Program [programId=" + programId + ", beginTime=" + beginTime + ", endTime=" + endTime + ", eventName=" + eventName + ", assetID=" + assetID + ", channelResourceCode=" + channelResourceCode + ", isBook=" + isBook + ", channelID=" + channelID + ", providerID=" + providerID + ", keyWord=" + keyWord + "]";
	}
}
