/*
 * Logging contract supplied by the host; each level takes a tag and a message.
 */
package com.alnonia.core;

public interface Logger {
	void debug(String tag, String msg);
	void error(String tag, String msg);
	void fatal(String tag, String msg);
	void info(String tag, String msg);
	void verbose(String tag, String msg);
	void warn(String tag, String msg);
}
