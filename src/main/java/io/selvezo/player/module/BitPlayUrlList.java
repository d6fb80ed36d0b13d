/*
 * Serializable pair of a bitrate string and a playback URL, the element type of VodPlayerUrl's
 * bitPlayUrlList.
 */
package io.selvezo.player.module;

import java.io.Serializable;

public class BitPlayUrlList implements Serializable{
	private String bitrate;
	private String url;
	public String getBitrate() {
		return bitrate;
	}
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public BitPlayUrlList(String bitrate, String url) {
		super();
		this.bitrate = bitrate;
		this.url = url;
	}
	
	/**
	 * Leaves both fields null until they are set through the setters.
	 */
	public BitPlayUrlList() {
	
	}
	@Override
	public String toString() {
		return "BitPlayUrlList [bitrate=" + bitrate + ", url=" + url + "]";
	}
	
}
