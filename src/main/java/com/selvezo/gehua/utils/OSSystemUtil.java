package com.selvezo.gehua.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the phone's system.
 */
public class OSSystemUtil {

	/**
	 * Whether the phone has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A missing ConnectivityManager is treated the same as having no network.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network this is null. A network that is still connecting counts as
		// unavailable.
		return info != null && info.isConnected();
	}
}
