/*
 * Public-field holder for a played program; no checks.
 */
package com.alnonia.tvdtracker.entity;

/**
 * 播放EPG页面的视频ID信息
 */
public class PlayInfo {
	public String columnId;
	public String programId;
	public String programName;
}
