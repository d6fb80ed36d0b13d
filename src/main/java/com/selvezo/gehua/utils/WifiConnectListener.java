/*
 * Declares two callbacks: one given a WifiUtil, a device, a view and a key-management value, and
 * one given only the device.
 */
package com.selvezo.gehua.utils;

import android.view.View;

import com.selvezo.gehua.utils.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.utils.util.WifiUtil;

public interface WifiConnectListener {
	public void showPasswordDialog(WifiUtil wifiUtil, WifiDevice wifiDevice, View v, int keyMgmt);
	public void doingAfterConnectWifi(WifiDevice wifiDevice);
}
