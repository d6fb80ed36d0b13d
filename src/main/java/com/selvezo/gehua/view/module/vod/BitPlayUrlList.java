/*
 * Pairs one bitrate label with the play URL for that bitrate. Both are plain strings, stored as
 * given without parsing or checks. Either constructor can be used, and the no-arg one leaves both
 * fields null until the setters fill them.
 */
package com.selvezo.gehua.view.module.vod;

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
	
	public BitPlayUrlList(String bitrate,String url){
		this.bitrate = bitrate;
		this.url = url;
	}
	public BitPlayUrlList(){
		
	}
	@Override
	public String toString() {
		return "BitPlayUrlList [bitrate=" + bitrate + ", url=" + url + "]";
	}

}
