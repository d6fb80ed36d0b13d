/*
 * Wraps a list of ChannelPrograms for Java serialization. The constructor and setter accept only
 * an ArrayList, and the getter hands back that same list, so changes a caller makes to it alter
 * this object.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelProgramsList implements Serializable{

	private ArrayList<ChannelPrograms> channelPrograms;
	public ChannelProgramsList(ArrayList<ChannelPrograms> channelPrograms){
		this.channelPrograms = channelPrograms;
	}
	public ChannelProgramsList(){
		
	}
	/**
	 * Widened to List on the way out, and it returns null when the no-arg constructor was used and
	 * nothing was set.
	 */
	public List<ChannelPrograms> getChannelPrograms() {
		return channelPrograms;
	}
	public void setChannelPrograms(ArrayList<ChannelPrograms> channelPrograms) {
		this.channelPrograms = channelPrograms;
	}
	@Override
	public String toString() {
		return "ChannelProgramsList [channelPrograms=" + channelPrograms + "]";
	}

}
