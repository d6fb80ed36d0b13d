package com.selvezo.gehua.devicelist;

/**
 * 设备常量
 */
public class DeviceConstants {

	/** 设备基数 */
	public static final int DEVICE_BASE = 500;
	/** 设备列表刷新 (501) */
	public static final int HANDLER_DEVICE_LIST_REFRESH = DEVICE_BASE + 1;
	/** 无wifi (502) */
	public static final int HANDLER_DEVICE_NO_WIFI = DEVICE_BASE + 2;
	/** 没有找到设备 (503) */
	public static final int HANDLER_DEVICE_NO_DEVICE = DEVICE_BASE + 3;
	/** 正在扫描设备 (504) */
	public static final int HANDLER_DEVICE_SCANING_DEVICE = DEVICE_BASE + 4;
	/** 正在将手机WiFi连接到设备提供的WiFi (505) */
	public static final int HANDLER_DEVICE_CONNECTING_WIFI = DEVICE_BASE + 5;
	/** 虚拟化DLNA完成 (506) */
	public static final int HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER = DEVICE_BASE + 6;

	/** `WiFi状态更新` */
	public final static String EVENTBUT_WIFI_STATE_UPDATE = "eventbut_wifi_state_update";
	/** `设备状态更新` */
	public final static String EVENTBUS_DEVICE_STATE_UPDATE = "eventbus_device_state_update";
	/** `扫描到设备时更新UI` */
	public final static String EVENTBUS_DEVICE_UPDATE = "eventbus_device_update";
	/** 密码错误 */
	public static final String EVENTBUS_WIFI_PWDERROR = "eventbus_wifi_pwderror";
	/** 开始执行DlnaFind */
	public static final String EVENTBUS_DLNAFIND_START = "eventbus_dlnafind_start";
	/** 停止执行DlnaFind */
	public static final String EVENTBUS_DLNAFIND_STOP = "eventbus_dlnafind_stop";

	/** intent对象传递值的key */
	public static final String INTENT_DEVICELIST_TYPE = "intent_devicelist_type";
	/** 普通设备扫描 */
	public static final int START_DEVICELIST_DEFAULT = 0;
	/** DLNA设备扫描 */
	public static final int START_DEVICELIST_DLNA = 3;
	/** 开始扫描二维码按钮 */
	public static final int START_ERWEIMA_ACTIVITY_CODE = 3;
	/** 二维码扫描完成 */
	public static final int END_ERWEIMA_ACTIVITY_CODE = 4;
	/** 飞蝶 */
	public static final String GALTEDEX_FEIBOX = "B";

}
