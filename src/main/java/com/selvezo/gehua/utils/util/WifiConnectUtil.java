/*
 * Connects the phone to a box's Wi-Fi hotspot using details held in DeviceDto.
 * connectDeviceWithErweima checks the SSID and the hasDeviceWifi flag, turns Wi-Fi on and finds
 * the hotspot by repeated scans in getWifiFromEnvironment. It builds a WifiDevice with a security
 * label in createDevice and hands it to connectFeiBox. connectFeiBox builds a WifiConfiguration in
 * createWifiConfiguration and adds it through WifiUtil before calling the listener. Some failures
 * are shown as toasts, others only logged.
 */
package com.selvezo.gehua.utils.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.DeviceDto;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.WifiConnectListener;
import com.selvezo.gehua.utils.devicelist.log.DeviceLog;
import com.selvezo.gehua.utils.devicelist.wifidevice.WifiDevice;

import java.util.List;

/**
 * 
 * @ClassName: WifiConnectUtil
 * @Description: 连接wifi工具类
 * 
 */

public class WifiConnectUtil {

	/**
	 * The same numbers are passed as the type argument to WifiUtil.CreateWifiInfo in
	 * createWifiConfiguration.
	 */
	public static final int CAPABILITIES_OPEN = 1;
	public static final int CAPABILITIES_WEP = 2;
	public static final int CAPABILITIES_WPA = 3;

	private static final String TAG = WifiConnectUtil.class.getName();

	public static void connectDeviceWithErweima(final Context mContext,
			WifiConnectListener listener) {
		String functionName = "connectDeviceWithErweima";
		// Reads the connection details from DeviceDto's static fields, so those fields must be set
		// before this call.
		final String hasDeviceWifi = DeviceDto.hasDeviceWifi;
		String deviceIP = DeviceDto.deviceIP;
		String deviceSSID = DeviceDto.deviceSSID;
		String deviceWifiPwd = DeviceDto.deviceWifiPwd;
		String accountId = DeviceDto.accountId;
		String accountPwd = DeviceDto.accountPwd;
		String routePwd = DeviceDto.routePwd;
		String routeSSID = DeviceDto.routeSSID;
		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread that has one. The handler turns the Erweima message codes into toasts.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NOROUTE:
					// 机顶盒没有无线路由
					IDFToast.makeTextShort(mContext,
							mContext.getString(R.string.erweima_boxnowifi_noroute_tips));
					break;
				case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_ROUTENOEXIST:
					// 存在路由，但路由不存在当前环境中
					IDFToast.makeTextShort(mContext,
							mContext.getString(R.string.erweima_boxnowifi_routenoexist_tips));
					break;

				case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME:
					// 没有设备名称
					IDFToast.makeTextShort(mContext,
							mContext.getString(R.string.erweima_error_nodevicename));
					break;

				case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICEIP:
					// 没有设别IP
					IDFToast.makeTextShort(mContext,
							mContext.getString(R.string.erweima_error_nodeviceip));
					break;
				}
			};
		};
		// Without an SSID, nothing is attempted beyond the NODEVICENAME toast.
		if (TextUtils.isEmpty(deviceSSID)) {
			DeviceLog.showLog(TAG, functionName,
					"deviceSSID is null,could not connect device...");
			mHandler.sendEmptyMessage(AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME);
			// 没有设备名称
		} else {
			WifiUtil wifiUtil = new WifiUtil(mContext);
			wifiUtil.openWifi();
			// Only a hasDeviceWifi value of "1" leads to a connection attempt. Any other value
			// returns once Wi-Fi has been turned on.
			if (hasDeviceWifi != null && hasDeviceWifi.equals("1")) {
				// 设有设备有WIFI热点
				DeviceLog.showLog(TAG, functionName,
						"device has open wifi...");
				if (TextUtils.isEmpty(deviceWifiPwd)) {
					deviceWifiPwd = "";
				}
				DeviceLog.showLog(TAG, functionName, "deviceWifiPwd = "
						+ deviceWifiPwd);
				// This call blocks on sleeps, so the method can take about two seconds when the
				// SSID is not found.
				ScanResult resultScanResult = getWifiFromEnvironment(mContext,
						wifiUtil, deviceSSID);
				if (resultScanResult != null) {
					WifiDevice feiBoxDevice = createDevice(resultScanResult);
					connectFeiBox(mContext, feiBoxDevice, deviceWifiPwd,
							listener);
				} else {
					// 没有发现设备
					DeviceLog.showLog(TAG, functionName,
							"didnot find device from current environment");
					mHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * getWifiFromEnvironment(从环境中获取wifi)
	 * 
	 * @param mContext
	 * @param wifiUtil
	 * @param SSID
	 * @return ScanResult 返回类型
	 */
	public static ScanResult getWifiFromEnvironment(Context mContext,
			WifiUtil wifiUtil, String SSID) {
		String functionName = "getWifiFromEnvironment";
		ScanResult resultWifi = null;
		int number = 0;
		// Makes up to four scan passes, sleeping 500 ms after each miss, and returns the first
		// result whose SSID equals the argument exactly. SSID must not be null. Returns null after
		// the fourth miss.
		while (number < 4) {
			wifiUtil.startScan();
			List<ScanResult> srList = wifiUtil.getWifiList();
			if (srList != null && srList.size() > 0) {
				DeviceLog.showLog(TAG, functionName, "ScanResult size = "
						+ srList.size());
				for (ScanResult sr : srList) {
					if (SSID.equals(sr.SSID)) {
						DeviceLog.showLog(TAG, functionName, "ScanResult = "
								+ sr.toString());
						resultWifi = sr;
						return resultWifi;
					}
				}
			} else {
				DeviceLog.showLog(TAG, functionName, "ScanResult size = 0");
			}
			number = number + 1;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DeviceLog.showLog(TAG, functionName, "number = " + number);
		}
		DeviceLog.showLog(TAG, functionName, "ScanResult = " + resultWifi);
		return resultWifi;
	}

	/**
	 * createDevice(创建一个device)
	 * 
	 * @param mScanResult
	 * @return WifiDevice 返回类型
	 */
	public static WifiDevice createDevice(ScanResult mScanResult) {
		String proName = DeviceUtils.checkGaltedexProType(mScanResult.SSID,
				mScanResult.BSSID);
		// The device carries only the SSID and a security label. IP, BSSID and type are left empty
		// and the level is zero.
		WifiDevice wifiDevice = new WifiDevice(mScanResult.SSID, "", "", "", 0,
				"");
		// Uses the same precedence as DeviceUtils: WPA first, then WEP, then ESS counted as OPEN.
		if (mScanResult.capabilities.contains("WPA")) {
			wifiDevice.setCapabilities("WPA");
		} else if (mScanResult.capabilities.contains("WEP")) {
			wifiDevice.setCapabilities("WEP");
		} else if (mScanResult.capabilities.contains("ESS")) {
			wifiDevice.setCapabilities("OPEN");
		}
		return wifiDevice;
	}

	/**
	 * connectFeiBox(连接设备wifi)
	 * 
	 * @param mContext
	 * @param feiBox 飞盒设备
	 * @param deviceWifiPwd
	 * @param listener 连接成功后回调
	 * @return void 返回类型
	 */
	public static void connectFeiBox(Context mContext, WifiDevice feiBox,
			String deviceWifiPwd, WifiConnectListener listener) {
		String functionName = "connectFeiBox";
		WifiUtil wifiUtil = new WifiUtil(mContext);
		WifiConfiguration config = createWifiConfiguration(mContext,
				feiBox.getName(), deviceWifiPwd, feiBox.getCapabilities(),
				wifiUtil);
		if (config != null) {
			// The listener is called with the device only when WifiUtil.addNetwork reports true. A
			// false result shows a toast instead.
			if (wifiUtil.addNetwork(config)) {
				DeviceLog.showLog(TAG, functionName, "addNetwork success");
				if (listener != null) {
					listener.doingAfterConnectWifi(feiBox);
				}
			} else {
				DeviceLog.showLog(TAG, functionName, "addNetwork is faile");
				IDFToast.makeTextShort(mContext, "addNetwork is faile.");
			}
		} else {
			// A null config comes from an unrecognised security label, or from a missing password
			// for WEP or WPA. It ends with only this log line.
			DeviceLog.showLog(TAG, functionName, "config is null");
		}

	}

	/**
	 * createWifiConfiguration(根据加密方式创建wifi配置)
	 * 
	 * @param mContext
	 * @param SSID
	 * @param deviceWifiPwd
	 * @param capabilites
	 * @param wifiUtil
	 * @return WifiConfiguration 返回类型
	 */
	public static WifiConfiguration createWifiConfiguration(Context mContext,
			String SSID, String deviceWifiPwd, String capabilites,
			WifiUtil wifiUtil) {
		WifiConfiguration config = null;
		// OPEN ignores the password. WEP and WPA need a non-empty password, and the type numbers
		// 1, 2 and 3 match CAPABILITIES_OPEN, CAPABILITIES_WEP and CAPABILITIES_WPA. Any other
		// label, including an empty one, returns null.
		if ("OPEN".equals(capabilites)) {
			config = wifiUtil.CreateWifiInfo(SSID, "", 1);
		} else if (!TextUtils.isEmpty(deviceWifiPwd)) {
			if ("WEP".equals(capabilites)) {
				config = wifiUtil.CreateWifiInfo(SSID, deviceWifiPwd, 2);
			} else if ("WPA".equals(capabilites)) {
				config = wifiUtil.CreateWifiInfo(SSID, deviceWifiPwd, 3);
			}
		}
		return config;
	}
}
