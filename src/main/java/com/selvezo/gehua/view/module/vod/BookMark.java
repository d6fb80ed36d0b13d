package com.selvezo.gehua.view.module.vod;

import io.selvezo.player.module.Poster;
import java.io.Serializable;
import java.util.List;

/**
 * One watch-history entry; bookMark is the position reached, in seconds.
 */
public class BookMark implements Serializable{

	private String resourceCode;
	private String resourceName;
	private String bookMarkDate;
	private int bookMark;
	private List<Poster> poster;
	private String platform;
	private int videoType;
	private int type;

	public BookMark(){
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getBookMarkDate() {
		return bookMarkDate;
	}

	public void setBookMarkDate(String bookMarkDate) {
		this.bookMarkDate = bookMarkDate;
	}

	public int getBookMark() {
		return bookMark;
	}

	public void setBookMark(int bookMark) {
		this.bookMark = bookMark;
	}

	public List<Poster> getPoster() {
		return poster;
	}

	public void setPoster(List<Poster> poster) {
		this.poster = poster;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "BookMark [resourceCode=" + resourceCode + ", resourceName=" + resourceName + ", bookMarkDate=" + bookMarkDate + ", bookMark=" + bookMark + ", poster=" + poster + ", platform=" + platform + ", videoType=" + videoType + ", type=" + type + "]";
	}
}
