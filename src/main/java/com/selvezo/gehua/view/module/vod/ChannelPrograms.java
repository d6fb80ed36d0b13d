/*
 * Describes a channel's programme state: a structured current programme, the channel's resource
 * code, and the next and previous programmes as plain strings. It is Serializable, which requires
 * CurrentProgram to be serializable too when an instance is written. All fields are null after the
 * no-arg constructor.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

public class ChannelPrograms implements Serializable{

	/**
	 * This is the only programme kept as an object, while the next and last programmes are kept
	 * only as strings.
	 */
	private CurrentProgram currentProgram;
	private String channelResourceCode;
	private String nextProgram;
	private String lastProgram;
	public ChannelPrograms(){
		
	}
	/**
	 * The argument order is current, resource code, next, last; the last three are all Strings, so
	 * swapping next and last still compiles and silently stores them the wrong way round.
	 */
	public ChannelPrograms(CurrentProgram currentProgram,String channelResourceCode,String nextProgram,String lastProgram){
		this.currentProgram = currentProgram;
		this.channelResourceCode = channelResourceCode;
		this.nextProgram = nextProgram;
		this.lastProgram = lastProgram;
	}
	public CurrentProgram getCurrentProgram() {
		return currentProgram;
	}
	public void setCurrentProgram(CurrentProgram currentProgram) {
		this.currentProgram = currentProgram;
	}
	public String getChannelResourceCode() {
		return channelResourceCode;
	}
	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}
	public String getNextProgram() {
		return nextProgram;
	}
	public void setNextProgram(String nextProgram) {
		this.nextProgram = nextProgram;
	}
	public String getLastProgram() {
		return lastProgram;
	}
	public void setLastProgram(String lastProgram) {
		this.lastProgram = lastProgram;
	}
	
	/**
	 * Nests the current programme's own toString, so its output format follows CurrentProgram.
	 */
	@Override
	public String toString() {
		return "ChannelPrograms [currentProgram=" + currentProgram + ", channelResourceCode=" + channelResourceCode
				+ ", nextProgram=" + nextProgram + ", lastProgram=" + lastProgram + "]";
	}
	
}
