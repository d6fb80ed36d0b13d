/*
 * Two constants with no fields or methods.
 */
package com.alnonia.tvdtracker.entity;

/**
 * 播放状态：缓冲或播放
 */
public enum PlayStatus {
	BUFFING,
	PLAYING
}
