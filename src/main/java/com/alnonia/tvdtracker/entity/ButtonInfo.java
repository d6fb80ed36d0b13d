/*
 * Plain public-field holder; no method checks or derives any value.
 */
package com.alnonia.tvdtracker.entity;

/**
 * 按键点击有效区域：背景图、点击位置和大小、页码、位置序号、点击内容和遥控器键值
 */
public class ButtonInfo {
	public String backImageId;
	public int clickPositionX;
	public int clickPositionY;
	public int clickPositionWidth;
	public int clickPositionHeight;
	public int clickPageNum;
	public int clickPositionNum;
	public String clickContent;
	public int remoteControlKey;
}
