/*
 * Finds and describes the Wi-Fi hotspots of supported boxes. getWifiDeviceList scans through
 * WifiUtil and turns each scan result into a WifiDevice through createWifiDeviceWithScanResult.
 * That method keeps a result only when checkGaltedexProType finds a supported box code, which in
 * turn needs the SSID's last three characters to match a code derived from the BSSID by MAC2Code
 * or MAC2Code_new. The remaining helpers convert addresses and signal levels, read the current
 * connection, match saved configurations, and decode a digit-encoded password string.
 */
package com.selvezo.gehua.utils.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selvezo.gehua.utils.devicelist.log.DeviceLog;
import com.selvezo.gehua.utils.devicelist.wifidevice.WifiDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @ClassName: DeviceUtils
 * @Description: 设备接单工具类
 * 
 */
public class DeviceUtils {

	private static final String TAG = DeviceUtils.class.getName();

	/**
	 * getWifiDeviceList(获取wifidevice列表,并将第一个device的ip不为空的放到第一)
	 * 
	 * @param mContext
	 * @return ArrayList<WifiDevice> 返回类型
	 */
	public static ArrayList<WifiDevice> getWifiDeviceList(Context mContext) {
		String functionName = "getWifiDeviceList";
		ArrayList<WifiDevice> deviceList = null;
		WifiUtil wifiUtil = new WifiUtil(mContext);
		wifiUtil.openWifi();
		List<ScanResult> scanResultList = null;
		// Makes up to three scan attempts, stopping at the first non-empty list, with no delay
		// between attempts.
		for (int i = 0; i < 3; i++) {
			wifiUtil.startScan();
			scanResultList = wifiUtil.getmWifiList();
			if (scanResultList != null && scanResultList.size() > 0) {
				break;
			}
		}
		wifiUtil.getmWifiInfo();
		if (scanResultList != null && scanResultList.size() > 0) {
			deviceList = new ArrayList<WifiDevice>();
			WifiDevice device;
			for (int i = 0; i < scanResultList.size(); i++) {
				ScanResult scanResult = scanResultList.get(i);
				device = createWifiDeviceWithScanResult(scanResult, wifiUtil);
				if (device != null) {
					deviceList.add(device);
				}
			}
			// Moves the first device that has an IP to the front and returns at once. Only the
			// hotspot the phone is connected to gets an IP. If no device has one, the list keeps
			// scan order. The result is null when every scan came back empty.
			for (int i = 0; i < deviceList.size(); i++) {
				device = deviceList.get(i);
				if (!TextUtils.isEmpty(device.getIp())) {
					deviceList.remove(i);
					deviceList.add(0, device);
					return deviceList;
				}
			}
		} else {
			DeviceLog.showLog_WIFI(TAG, functionName, "scanResultList size = 0");
		}

		return deviceList;
	}

	/**
	 * 
	 * createWifiDeviceWithScanResult(根据扫描结果创建设备，不是匹配的设备热点则返回null)
	 * 
	 * @param scanResult
	 * @param wifiUtil
	 * @return WifiDevice 返回类型
	 */
	public static WifiDevice createWifiDeviceWithScanResult(
			ScanResult scanResult, WifiUtil wifiUtil) {
		String functionName = "createWifiDeviceWithScanResult";
		WifiDevice device = null;
		if (scanResult == null) {
			return device;
		} else {
			String ip = "";
			String proName = "";
			String cap = "";
			proName = checkGaltedexProType(scanResult.SSID, scanResult.BSSID);
			DeviceLog.showLog_WIFI(TAG, functionName, scanResult.SSID
					+ "type = " + proName);
			// Accepts the box type codes B, M, P, T, H and D. An empty code, which means the
			// SSID/BSSID check failed, leaves device null.
			if (AppConstants.GALTEDEX_FEIBOX.equals(proName)
					|| TextUtils.equals("M", proName)
					|| TextUtils.equals("P", proName)
					|| TextUtils.equals("T", proName)

					|| TextUtils.equals(AppConstants.GALTEDEX_DVB_OTT, proName)
					|| AppConstants.GALTEDEX_DONGLE.equals(proName)) {
				// WPA takes precedence over WEP, and ESS alone counts as OPEN. Otherwise cap stays
				// empty.
				if (scanResult.capabilities.contains("WPA")) {
					cap = "WPA";
				} else if (scanResult.capabilities.contains("WEP")) {
					cap = "WEP";
				} else if (scanResult.capabilities.contains("ESS")) {
					cap = "OPEN";
				}
				device = new WifiDevice(scanResult.SSID, ip, scanResult.BSSID,
						proName, WifiUtil.level(scanResult.level), cap);
				WifiInfo mWifiInfo = wifiUtil.getmWifiInfo();
				// Only the hotspot whose BSSID matches the current connection, and only once that
				// connection holds a non-zero IP, gets the DHCP gateway address as its IP.
				if (mWifiInfo != null
						&& scanResult.BSSID.equals(mWifiInfo.getBSSID())) {
					if (mWifiInfo.getIpAddress() != 0) {
						DhcpInfo dhcpInfo = wifiUtil.getmWifiManager()
								.getDhcpInfo();
						ip = DeviceUtils.long2ip(dhcpInfo.gateway);
						DeviceLog.showLog_WIFI(TAG, functionName, "gateway = "
								+ ip);
						device.setIp(ip);
					}
				}
				DeviceLog.showLog_WIFI(TAG, functionName, device.toString());
			}
		}
		return device;
	}

	/**
	 * 
	 * getWifiConfiguration(从配置列表获取对应的配置)
	 * 
	 * @param wifiSSID
	 * @param wifiUtil
	 * @param capabilities
	 * @return WifiConfiguration 返回类型
	 */
	public static WifiConfiguration getWifiConfiguration(String wifiSSID,
			WifiUtil wifiUtil, String capabilities) {
		String functionName = "getWifiConfiguration";
		WifiConfiguration config = wifiUtil
				.getWifiConfigurationBySsid(wifiSSID);
		if (config != null) {
			String wpa_preSharedKey = config.preSharedKey;
			String wep_preSharedkey = config.wepKeys[0];
			DeviceLog
					.showLog(TAG, functionName, "wpa preSharedKey empty = "
							+ TextUtils.isEmpty(wpa_preSharedKey));
			DeviceLog.showLog(TAG, functionName, "wep preSharedKey empty = "
					+ TextUtils.isEmpty(wep_preSharedkey));
			// No key at all gives OPEN. A WPA pre-shared key gives WPA even when a WEP key is also
			// set. A WEP key alone gives WEP.
			String cpCap = "";
			if (TextUtils.isEmpty(wep_preSharedkey)
					&& TextUtils.isEmpty(wpa_preSharedKey)) {
				cpCap = "OPEN";
			} else if (!TextUtils.isEmpty(wpa_preSharedKey)) {
				cpCap = "WPA";
			} else if (!TextUtils.isEmpty(wep_preSharedkey)) {
				cpCap = "WEP";
			}
			DeviceLog.showLog(TAG, functionName, "config capabilities = "
					+ cpCap);
			// A non-empty capabilities argument that differs from the derived value discards the
			// config, while an empty argument accepts any saved config.
			if (!TextUtils.isEmpty(capabilities)
					&& !cpCap.equals(capabilities)) {
				config = null;
			}
		}
		DeviceLog.showLog(TAG, functionName, "wifi capabilities = "
				+ capabilities);
		DeviceLog.showLog(TAG, functionName, "config = " + config);
		return config;

	}

	/**
	 * 
	 * checkGaltedexProType(获取wifi的项目代码)
	 * 
	 * @param actualSSID
	 * @param actualBSSID
	 * @return String 返回类型
	 */
	public static String checkGaltedexProType(String actualSSID,
			String actualBSSID) {
		String result = "";
		boolean isGaltedexWifi = checkGaltedexPro(actualSSID, actualBSSID);
		if (isGaltedexWifi) {
			// Takes the first of the five characters after the final underscore. For example,
			// "Box_B1ABC" gives "B". This is only reached when checkGaltedexPro has matched the
			// regex, so the SSID has at least six characters.
			result = actualSSID
					.substring(actualSSID.length() - 5, actualSSID.length() - 4);
		}
		return result;
	}

	/**
	 * 
	 * checkGaltedexPro(检查SSID与BSSID是否符合设备热点的生成规则)
	 * 
	 * @param actualSSID
	 * @param actualBSSID
	 * @return boolean 返回类型
	 */
	public static boolean checkGaltedexPro(String actualSSID, String actualBSSID) {
		boolean rst = false;
		if (actualSSID == null || actualBSSID == null) {
			return rst;
		}
		/* ** 生成BSSID所对应的specialChar** */
		String specialChar = MAC2Code(actualBSSID);

		String suffix = "";
		/* ** 获得ssid的后3个符号** */
		if (actualSSID != null && actualSSID.length() > 3) {
			suffix = actualSSID.substring(actualSSID.length() - 3);
		}

		// The SSID must end in an underscore followed by exactly five letters or digits, as in
		// "Box_B1ABC". The last three of those characters must equal, ignoring case, the code from
		// MAC2Code.
		String format = "^[\\s\\S]*_[0-9a-zA-Z]{5}$";
		/* ***判断真实的SSID是否符合SSID的生成格式，同时判断用户输入的SSID在符合格式的条件下， 后三个字符与specialChar是否一致* */
		if (actualSSID.matches(format) && suffix.equalsIgnoreCase(specialChar)) {
			rst = true;
			return rst;
		}

		// Falls back to the newer BSSID code and repeats the same format and suffix test.
		specialChar = MAC2Code_new(actualBSSID);

		suffix = "";
		/* ** 获得ssid的后3个符号** */
		if (actualSSID != null && actualSSID.length() > 3) {
			suffix = actualSSID.substring(actualSSID.length() - 3);
		}

		format = "^[\\s\\S]*_[0-9a-zA-Z]{5}$";
		/* ***判断用户输入的SSID是否符合SSID的生成格式，同时判断用户输入的SSID在符合格式的条件下， 后三个字符与specialChar是否一致* */
		if (actualSSID.matches(format) && suffix.equalsIgnoreCase(specialChar)) {
			rst = true;
		}
		return rst;

	}

	/**
	 * 
	 * MAC2Code 将实际的bssid转化为code_old
	 * 
	 * @param bssid
	 * @return String 返回类型
	 */
	public static String MAC2Code(String bssid) {

		String outStr = null;
		if (bssid != null && bssid.length() > 0) {
			String[] c = bssid.split(":");
			String tmpStrA1 = null;
			String tmpStrA2 = null;
			StringBuilder macStrTmp = new StringBuilder();
			// Walks the octets from the fourth onward, so a six-octet MAC yields three characters,
			// one from each octet's low hex digit. For example, "00:11:22:3a:45:b6" gives "q5m".
			// In "3a" the odd 3 maps 'a' to 'q', in "45" the even 4 keeps '5', and in "b6" the odd
			// b maps '6' to 'm'.
			for (int i = 3; i < c.length; i++) {
				char[] AA = c[i].toCharArray();
				tmpStrA1 = String.valueOf(AA[0]);
				tmpStrA2 = String.valueOf(AA[1]);
				int A1 = Integer.parseInt(tmpStrA1, 16);
				// An odd high digit shifts a low digit 0–9 by 0x37 into g–p and a lowercase a–f by
				// 0x10 into q–v. An uppercase A–F, or any low digit under an even high digit, is
				// kept as it is.
				if ((A1 % 2) == 1) {
					if (tmpStrA2.matches("[0-9]")) { // [0-9]
						AA[1] += 0x37; // 映射为g-p
						tmpStrA2 = String.valueOf(AA[1]);
					} else if (tmpStrA2.matches("[a-f]")) { // [a-f]
						AA[1] += 0x10; // 映射为q-v
						tmpStrA2 = String.valueOf(AA[1]);
					} else { // 不在此范围内则保持原输入
					}
				}
				macStrTmp.append(tmpStrA2);
			}
			outStr = macStrTmp.toString();
		}
		return outStr;
	}

	/**
	 * 
	 * MAC2Code_new(将实际的bssid转化为新的code)
	 * 
	 * @param bssid
	 * @return String 返回类型
	 */
	public static String MAC2Code_new(String bssid) {
		String out_str = null;

		if (bssid != null && bssid.length() > 0) {
			String[] c = bssid.split(":");
			StringBuilder sb = new StringBuilder();
			// Joins the fifth and sixth octets into one hex number and writes it in base 36. The
			// result is left-padded with zeros or cut to its last three characters, then
			// uppercased. For "..:45:b6", 0x45b6 = 17846 = 13·1296 + 27·36 + 26, which gives "drq"
			// and then "DRQ". For 0x0005 the result is "005".
			for (int i = 4; i < c.length; i++) {
				sb.append(c[i].toString());
			}
			int bssidInt = Integer.parseInt(sb.toString(), 16);

			String bssid36 = Integer.toString(bssidInt, 36);

			int len = bssid36.length();
			if (len == 1) {
				bssid36 = "00" + bssid36;
			} else if (len == 2) {
				bssid36 = "0" + bssid36;
			} else if (len == 0) {
				bssid36 = "000";
			} else if (len > 3) {
				bssid36 = bssid36.substring(len - 3);
			}

			out_str = bssid36.toUpperCase(Locale.getDefault());
		}
		return out_str;
	}

	public static String long2ip(long ip) {

		int[] b = new int[4];
		b[0] = (int) ((ip >> 24) & 0xff);
		b[1] = (int) ((ip >> 16) & 0xff);
		b[2] = (int) ((ip >> 8) & 0xff);
		b[3] = (int) (ip & 0xff);
		String x = Integer.toString(b[3]) + "." + Integer.toString(b[2]) + "."
				+ Integer.toString(b[1]) + "." + Integer.toString(b[0]);

		return x;
	}

	/**
	 * 
	 * @param wifiLevel
	 * @return int 返回类型
	 */
	public static int level(int wifiLevel) {
		// Maps a dBm reading to 1–4 bars in 12 dB steps from -110. For example, -60 gives 50/12 =
		// 4, -70 gives 40/12 = 3, and -90 gives 20/12 = 1. Anything from -62 up is capped at 4,
		// and anything below -98 is raised to 1.
		int SIGNAL_LOW = -110;
		int i = (wifiLevel - SIGNAL_LOW) / 12;
		if (i > 4) {
			i = 4;
		}
		if (i < 1) {
			i = 1;
		}
		return i;

	}

	/**
	 * 
	 * @param mContext
	 * @return boolean 返回类型
	 */
	public static boolean hasConnectWifi(Context mContext) {
		boolean result = false;

		WifiManager mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		// Any non-zero IP on the current connection counts as connected, whichever network it is.
		int address = mWifiInfo.getIpAddress();
		if (address != 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * @param mContext
	 * @return String 返回类型
	 */
	public static String getConnectWifiName(Context mContext) {
		WifiManager mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		return mWifiInfo.getSSID();
	}

	/**
	 * 
	 * @param location
	 * 
	 * @return
	 */
	public static String getIpFromLocation(String location) {
		String ip = null;
		if (location != null) {
			String s1[] = location.split(":");
			if (s1.length >= 2) {
				ip = s1[1].substring(2);
			}
		}
		return ip;
	}

	/**
	 * 
	 * decodePwd(解码)
	 * 
	 * @param data
	 * @return String 返回类型
	 */
	public static String decodePwd(String data) {
		StringBuilder pwd = new StringBuilder();
		int subLength = 0;
		if (data != null) {
			try {
				// Each character is encoded as a length digit 1–3 followed by that many decimal
				// digits giving its code. For example, "2653104" reads "65" as 'A' and then "104"
				// as 'h', giving "Ah". Any other leading digit reuses the previous length. Any
				// exception stops decoding and returns the characters decoded so far.
				while (data.length() > 0) {
					if (data.startsWith("1")) {
						subLength = 1;
					} else if (data.startsWith("2")) {
						subLength = 2;
					} else if (data.startsWith("3")) {
						subLength = 3;
					}
					pwd.append((char) Integer.parseInt(data.substring(1,
							subLength + 1)));
					if (data.length() == subLength + 1) {
						data = "";
					} else {
						data = data.substring(subLength + 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pwd.toString();
	}
}
