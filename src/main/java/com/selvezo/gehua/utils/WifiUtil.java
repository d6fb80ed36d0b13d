package com.selvezo.gehua.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: switching it on, scanning, the current connection, and adding a network to
 * connect to a TV box's hotspot. The connection info is read at once; the scan list after each
 * startScan().
 */
public class WifiUtil {

	/** security types of CreateWifiInfo */
	private static final int TYPE_OPEN = 1;
	private static final int TYPE_WEP = 2;
	private static final int TYPE_WPA = 3;

	private WifiManager mWifiManager;
	private WifiInfo mWifiInfo;
	private List<ScanResult> mWifiList = new ArrayList<ScanResult>();

	public WifiUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// This is a snapshot of the connection. Only startScan() refreshes it.
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Starts a scan and takes the latest results and the current connection.
	 */
	public void startScan() {
		// startScan() returns at once. getScanResults() gives the last finished scan, which may be
		// older than this call.
		mWifiManager.startScan();
		List<ScanResult> results = mWifiManager.getScanResults();
		// A null result becomes an empty list so that callers can iterate without a check.
		mWifiList = results == null ? new ArrayList<ScanResult>() : results;
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	public List<ScanResult> getmWifiList() {
		return mWifiList;
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	public WifiInfo getmWifiInfo() {
		return mWifiInfo;
	}

	public WifiManager getmWifiManager() {
		return mWifiManager;
	}

	/**
	 * The SSID of the connection without the quotes Android puts around it.
	 */
	public static String getWifiInfoSSID(WifiInfo info) {
		String ssid = info.getSSID();
		// The quotes are stripped only when present at both ends. A quoted "Home" becomes Home, an
		// unquoted SSID is returned as it is, and null stays null.
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * An IPv4 address as Android gives it (lowest byte first) in dotted form.
	 */
	public String long2ip(long ip) {
		// Example: 0x0101A8C0 gives 192.168.1.1.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * The signal strength in dBm as 1 (weak) to 4 (strong) bars.
	 */
	public static int level(int dBm) {
		// The limits are -55, -70 and -85 dBm. For example, -60 gives 3 and -90 gives 1.
		if (dBm >= -55) {
			return 4;
		} else if (dBm >= -70) {
			return 3;
		} else if (dBm >= -85) {
			return 2;
		}
		return 1;
	}

	/**
	 * The saved network with this SSID, or null.
	 */
	public WifiConfiguration getWifiConfigurationBySsid(String ssid) {
		// A null list is treated as no match.
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs == null) {
			return null;
		}
		for (WifiConfiguration config : configs) {
			// Saved SSIDs carry quotes, so the bare SSID is quoted before comparing.
			if (("\"" + ssid + "\"").equals(config.SSID)) {
				return config;
			}
		}
		return null;
	}

	/**
	 * A network to add: type 1 open, 2 WEP, 3 WPA.
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is quoted, which Android reads as a plain-text name.
		config.SSID = "\"" + ssid + "\"";
		// Any other type leaves the key management unset.
		if (type == TYPE_OPEN) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == TYPE_WEP) {
			config.hiddenSSID = true;
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == TYPE_WPA) {
			// A quoted key is read as an ASCII passphrase.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/**
	 * Adds the network and connects to it; true if it could be enabled.
	 */
	public boolean addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// Passing true disables the other networks, so the phone moves to this one.
		return mWifiManager.enableNetwork(netId, true);
	}
}
