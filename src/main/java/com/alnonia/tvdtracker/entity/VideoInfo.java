package com.alnonia.tvdtracker.entity;

/**
 * 视频ID相关的信息；点播类用栏目和节目字段，直播类另用频道名称和频道ID
 */
public class VideoInfo {
	public String programId;
	public String programName;
	public String extendProperty1;
	public String extendProperty2;
	public String columnId;
	public String programType;
	public String videoLabel;
	public String videoId;
	/**
	 * Length in seconds; 0 or less is unknown and not sent.
	 */
	public int videoDuration;
	public String refurl;
	/**
	 * 栏目路径，用/分割
	 */
	public String channels;
	/**
	 * Only live-type plays use these two; the others use the column and program fields.
	 */
	public String channelName;
	public String channelId;
}
