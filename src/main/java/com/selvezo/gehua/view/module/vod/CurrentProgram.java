/*
 * Mutable bean for the programme now on air, holding its begin and end times and its name as
 * strings, with a getter and setter for each.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * The programme a channel is showing now (inside ChannelPrograms).
 */
public class CurrentProgram implements Serializable{

	private String beginTime;
	/**
	 * No ordering against beginTime is checked; both times are stored exactly as given.
	 */
	private String endTime;
	private String eventName;

	public CurrentProgram(){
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

	@Override
	public String toString() {
		return "CurrentProgram [beginTime=" + beginTime + ", endTime=" + endTime + ", eventName=" + eventName + "]";
	}
}
