/*
 * Singleton Logger that maps each level to the matching android.util.Log call; fatal has no own
 * level and goes to Log.e.
 */
package com.alnonia.tvdtracker.log;

import android.util.Log;

import com.alnonia.core.Logger;

/**
 * 日志输出：机顶盒统计的所有日志都写到android.util.Log，fatal按error输出
 */
public class TrackerLogger implements Logger {

	/**
	 * Made at class load, so getLogger never returns null.
	 */
	private static TrackerLogger _instance = new TrackerLogger();

	public static Logger getLogger() {
		return _instance;
	}

	@Override
	public void debug(String tag, String msg) {
		// String.valueOf logs a null msg as "null".
		Log.d(tag, String.valueOf(msg));
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	@Override
	public void fatal(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	@Override
	public void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	@Override
	public void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
