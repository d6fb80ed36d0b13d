package com.alnonia.tvdtracker.entity;

/**
 * EPG页面信息
 */
public class EpgInfo {
	public String pageTitle;
	/**
	 * Plain public fields; nothing here checks or fills them.
	 */
	public String pageUrl;
	public String refPageUrl;
	/**
	 * 栏目路径，用/分割，例如 "电影/动作/最新"
	 */
	public String channels;
	/**
	 * 1 when the page plays a video, else 0.
	 */
	public int ispl;
	public String resolution;
	public String exValue1;
	public String exValue2;
}
