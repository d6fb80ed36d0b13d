/*
 * Shared static version counters and a relative download directory path.
 */
package com.selvezo.gehua.utils;

public class Global {
	public static int localVersion = 0;
	public static int serverVersion = 0;
	public static String downloadDir = "app/download/";
}
