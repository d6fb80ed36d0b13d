package com.alnonia.tvdtracker.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

public class HardwareInfoProvider {

	/**
	 * MAC of the wired port, else of the wifi port, else of any other port, as "AA:BB:CC:DD:EE:FF";
	 * "" when none can be read.
	 */
	public static String getMacAddress() {
		String wifi = "";
		String other = "";
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(":");
					}
					// Upper-case hex, unlike DeviceInfo2.getMacAddresses, which gives lower case.
					sb.append(String.format("%02X", b & 0xff));
				}
				// eth0 returns at once, wherever it comes in the list; wlan0 and the first other
				// port are only fallbacks.
				if ("eth0".equals(ni.getName())) {
					return sb.toString();
				} else if ("wlan0".equals(ni.getName())) {
					wifi = sb.toString();
				} else if (other.length() == 0) {
					other = sb.toString();
				}
			}
		} catch (Exception e) {
		}
		return wifi.length() > 0 ? wifi : other;
	}

	/**
	 * The device serial; the android id when the serial cannot be read.
	 */
	public static String getStbId(Context context) {
		String serial = Build.SERIAL;
		// Build.UNKNOWN is "unknown"; with a null context the serial is returned as it is.
		if ((serial == null || Build.UNKNOWN.equals(serial)) && context != null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId != null) {
				serial = androidId;
			}
		}
		return serial;
	}

	/**
	 * 时区，相对UTC的小时数，例如北京时间为8
	 */
	public static int getTimeZone() {
		// getRawOffset leaves out daylight saving, and integer division drops half hours: +5:30
		// gives 5.
		return TimeZone.getDefault().getRawOffset() / 3600000;
	}
}
