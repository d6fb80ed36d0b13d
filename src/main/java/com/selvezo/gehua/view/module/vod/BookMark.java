/*
 * Holds one watch-history record as read-only data: the resource's code and name, the date string,
 * the reached position, its posters, platform and two integer type codes. Every field is exposed
 * through a getter with no setter, and toString prints them all.
 */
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
	/**
	 * Primitive, so a record whose position was never set reads 0, not null.
	 */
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

	public String getResourceName() {
		return resourceName;
	}

	public String getBookMarkDate() {
		return bookMarkDate;
	}

	public int getBookMark() {
		return bookMark;
	}

	public List<Poster> getPoster() {
		return poster;
	}

	public String getPlatform() {
		return platform;
	}

	public int getVideoType() {
		return videoType;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "BookMark [resourceCode=" + resourceCode + ", resourceName=" + resourceName + ", bookMarkDate=" + bookMarkDate + ", bookMark=" + bookMark + ", poster=" + poster + ", platform=" + platform + ", videoType=" + videoType + ", type=" + type + "]";
	}
}
