package com.selvezo.gehua.view.phonetotv.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network facts of the phone that the remote-control cloud needs.
 */
public class NetTransportUtil {

    private static final String NO_MAC = "00:00:00:00:00:00";

    /**
     * The MAC address of the phone's Wi-Fi, or "00:00:00:00:00:00" when it cannot be read.
     */
    public static String getLocalMacAddress(Context context) {
        // The application context keeps the WifiManager from holding on to an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return NO_MAC;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // A missing connection info and a null address both fall back to NO_MAC, so the result is
        // never null.
        if (info == null || info.getMacAddress() == null) {
            return NO_MAC;
        }
        return info.getMacAddress();
    }
}
