package com.selvezo.gehua.utils;

import android.net.NetworkInfo;

/**
 * Process-wide mutable state shared through static fields, with no synchronisation; any class can
 * read or overwrite it.
 */
public class DeviceDto {

    public static NetworkInfo.DetailedState wifiState;// wifistate

    public static String curConnectWifiBSSID;// 当前连接wifi的BSSID

    public static String curConnectWifiSSID;// 当前连接wifi的SSID

    public static boolean passwordError = false;// 密码错误

    public static String hasDeviceWifi = null;// 是否有设备wifi


    public static String deviceIP = null;// DEVICE IP

    public static String deviceSSID = null;// DEVICE SSID


    public static String deviceWifiPwd = null;// Wifi 设备（盒子）密码

    public static String accountId = null;// 账号标识

    /**
     * Passwords are held here in plain memory for the life of the process.
     */
    public static String accountPwd = null; // 账号密码

    public static String routePwd = null;// ROUTE密码

    public static String routeSSID = null;// ROUTE 名字

}
