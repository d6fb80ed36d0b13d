package com.selvezo.gehua.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers for programme guides, reservations and play positions. Programme times
 * come from the server as "yyyy-MM-dd HH:mm:ss" in the phone's time zone.
 */
public class DateUtility {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DAY_PATTERN = "yyyy-MM-dd";
	/** days of the programme guide before and after today */
	private static final int EPG_DAYS = 7;
	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * "yyyy-MM-dd HH:mm:ss" to seconds since the epoch; 0 if the text is no such time.
	 */
	public static long dataStrToSeconds(String time) {
		// A text that is no such time gives 0, not an error.
		return dealTimeToMillis(time) / 1000;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to milliseconds since the epoch; 0 if the text is no such time.
	 */
	public static Long dealTimeToMillis(String time) {
		// A new format per call, since SimpleDateFormat must not be shared between threads.
		SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
		try {
			// Parsing is lenient and stops after the pattern, so month 13 rolls into the next year
			// and trailing text is ignored.
			return format.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getDay() {
		return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
	}

	/**
	 * The days of the programme guide, from 7 days ago to 7 days ahead, each as "yyyy-MM-dd"
	 * followed by a space and a two-character tab label ("今天" or the day of the week). Index 7
	 * is today.
	 */
	public static List<String> getEpgDateStrings() {
		List<String> list = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -EPG_DAYS);
		// 15 entries, -7 to +7; the label uses the date before the add below moves it on.
		for (int i = -EPG_DAYS; i <= EPG_DAYS; i++) {
			// DAY_OF_WEEK runs 1 (Sunday) to 7, so minus 1 indexes WEEK_DAYS, which starts with
			// 周日.
			String label = i == 0 ? "今天" : WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			list.add(format.format(calendar.getTime()) + " " + label);
			// Adding days rolls over month and year ends.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * A number of seconds as "HH:mm:ss", e.g. 100 gives "00:01:40".
	 */
	public static String secondToTimeStr(int seconds) {
		// 3725 gives 1 h, 2 min, 5 s, "01:02:05". Hours are not capped: 90000 gives "25:00:00".
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		int second = seconds % 60;
		// Locale.US keeps the digits ASCII whatever the phone's language.
		return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
	}
}
