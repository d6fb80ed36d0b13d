/*
 * Holds shared constants: int and string codes for event bus messages, the broadcast action name,
 * message codes for the Erweima flow, and one-letter set-top box type codes.
 */
package com.selvezo.gehua.utils.util;

public class AppConstants {

	// EventBus
	// 投投看
	public static final int EVENTBUS_TYPE_TOUTOUKAN = 1;
	public static final String EVENTBUS_TOUTOUKAN_START = "eventbus_toutoukan_start";
	// 陌陌看
	public static final int EVENTBUS_TYPE_MOMOKAN = 0;
	public static final String EVENTBUS_MOMOKAN_START = "eventbus_momokan_start";

	/**
	 * Sits beside the TOUTOUKAN (1) and MOMOKAN (0) types, so the three int event types stay
	 * distinct.
	 */
	public static final int EVENTBUS_TYPE_DLNA = 2;
	public static final String ACTION_VIEWPAGE_BROADCAST = "VIEWPAGE_BROADCAST";

	/****** 机顶盒类型 ******/
	// Dongle盒子
	public static final String GALTEDEX_DONGLE = "D";
	public static final String EVENTBUS_TYPE_TOUTOUKAN_UPDATE_STATUS = "eventbus_type_toutoukan_update_status_without_net";

	// Erweima
	public static final String EVENTBUS_TYPE_ERWEIMA_START = "eventbus_type_erweima_start";
	public static final String EVENTBUS_TYPE_ERWEIMA_END = "eventbus_type_erweima_end";
	/**
	 * These four codes are the what values that the handler in
	 * WifiConnectUtil.connectDeviceWithErweima switches on to choose which toast to show.
	 */
	public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NOROUTE = 1;
	public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_ROUTENOEXIST = 2;
	public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME = 3;
	public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICEIP = 4;
	// DVB-OTT 盒子
	public static final String GALTEDEX_DVB_OTT = "H";

	// FeiBox
	public static final String GALTEDEX_FEIBOX = "B";
}
