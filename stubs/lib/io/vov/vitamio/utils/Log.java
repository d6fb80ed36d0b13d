// Stand-in for the Vitamio player library (io.vov.vitamio.utils.Log): logging under one tag,
// the message formatted with its arguments.
package io.vov.vitamio.utils;

public class Log {

	private static final String TAG = "Vitamio";

	public static void d(String msg, Object... args) {
		android.util.Log.d(TAG, format(msg, args));
	}

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, format(msg, args));
	}

	public static void e(String msg, Throwable t) {
		android.util.Log.e(TAG, msg, t);
	}

	private static String format(String msg, Object... args) {
		if (args == null || args.length == 0) {
			return msg;
		}
		return String.format(msg, args);
	}
}
