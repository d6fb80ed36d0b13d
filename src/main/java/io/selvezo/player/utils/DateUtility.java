package io.selvezo.player.utils;

/**
 * The player's date helpers: those of the app's DateUtility, plus dataToSeconds.
 */
public class DateUtility extends com.selvezo.gehua.utils.DateUtility {

	/**
	 * "yyyy-MM-dd HH:mm:ss" to seconds since the epoch, as dataStrToSeconds.
	 */
	public static long dataToSeconds(String time) {
		// Only delegates; errors and time zone are those of dataStrToSeconds.
		return dataStrToSeconds(time);
	}
}
