/*
 * Mutable bean for one reservation, with a getter and setter for each of its four string fields
 * and a toString that prints them all.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One reserved programme; beginTime is "yyyy-MM-dd HH:mm:ss".
 */
public class Books implements Serializable{

	private String programId;
	private String channelName;
	private String eventName;
	/**
	 * Kept as text; a caller that needs a time must parse it, and a string in another format fails
	 * there rather than here.
	 */
	private String beginTime;

	public Books(){
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	@Override
	public String toString() {
		return "Books [programId=" + programId + ", channelName=" + channelName + ", eventName=" + eventName + ", beginTime=" + beginTime + "]";
	}
}
