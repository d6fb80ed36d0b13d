/*
 * Four constants with no fields or methods.
 */
package com.alnonia.tvdtracker.entity;

/**
 * 播放器类型：点播、直播、时移、回放
 */
public enum PlayType {
	VODPLAY,
	LIVEPLAY,
	SHIFTPLAY,
	REPLAY
}
