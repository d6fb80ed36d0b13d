package com.selvezo.gehua.devicelist;

import android.net.NetworkInfo;

/**
 * 设备数据对象
 */
public class DeviceDto {

	/** true:密码错误 */
	public static boolean passwordError = false;
	/** 设备WiFi */
	public static String hasDeviceWifi = null;
	/** 设备IP */
	public static String deviceIP = null;
	/** 设备WiFi的SSID */
	public static String deviceSSID = null;
	/** 设备WiFi的password */
	public static String deviceWifiPwd = null;
	/** 导入的账号Id */
	public static String accountId = null;
	/** 导入的账号pwd */
	public static String accountPwd = null;
	/** 路由器密码 */
	public static String routePwd = null;
	/** 路由器SSID */
	public static String routeSSID = null;
	/** 当前连接的WiFi状态 */
	public static NetworkInfo.DetailedState wifiState;
	/** 当前已连接Wifi的SSID*/
	public static String curConnectWifiSSID;
	/** 当前已连接Wifi的BSSID*/
	public static String curConnectWifiBSSID;

}
