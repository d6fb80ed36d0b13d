/*
 * Holds the shared DLNA constants: action names for playback commands, keys for list and
 * current-item display, and the volume step and default maximum volume.
 */
package com.selvezo.gehua.utils.dlna;

/**
 * 存放DLNA的常量值的类
 * 
 */

public class DlnaConstants {

	public static final String DLNAPLAY = "play";							//播放
	public static final String DLNAPAUSE = "pause";							//暂停
	public static final String DLNASTOP = "stop";							//停止
	public static final String DLNASEEK = "seek";							//跳转
	public static final String DLNASETVOLUME = "setVolume";					//设置音量
	
	public static final String SHOW_NAMELIST = "show_nameList" ;
	public static final String SHOW_URILIST = "show_uriList" ;
	public static final String SHOW_CURRENT = "show_current" ;
	
	/**
	 * With the default maximum of 100, one step of 10 moves the volume by a tenth of the range.
	 */
	public static final int VOLUME_UNIT = 10 ;								//音量调节提供的比例值为 10
	public static final int DLNA_DEFAULT_MAX_VOLUME_UNIT = 100 ;			//默认音量分为100份
}
