/*
 * Wraps the channel list with a getter and setter; the setter stores the caller's list itself
 * rather than a copy, so later changes to that list show through here.
 */
package com.selvezo.gehua.view.module.vod;

import io.selvezo.player.module.ChannelInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The channel list answer: "channelInfo" holds the channels.
 */
public class ListChannelInfo implements Serializable{

	private List<ChannelInfo> channelInfo;

	public ListChannelInfo(){
	}

	public List<ChannelInfo> getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(List<ChannelInfo> channelInfo) {
		this.channelInfo = channelInfo;
	}

	@Override
	public String toString() {
		return "ListChannelInfo [channelInfo=" + channelInfo + "]";
	}
}
