/*
 * Constants for device discovery and connection: handler message codes, event-bus keys, an intent
 * extra key with its values, and activity request codes.
 */
package com.selvezo.gehua.utils;

public class DeviceConstants {

    /**
     * Holds the same "B" as AppConstants.GALTEDEX_FEIBOX, but the two are separate constants, so
     * changing one leaves the other as it is.
     */
    public static final String GALTEDEX_FEIBOX = "B";


    public static final int END_ERWEIMA_ACTIVITY_CODE= 4;


    /**
     * 0x1F4 is 500, so the handler codes below run from 501 for list refresh to 506, clear of the
     * 1 to 4 used for ERWEIMA messages in AppConstants.
     */
    public static final int DEVICE_BASE = 0X1F4;
    public static final int HANDLER_DEVICE_LIST_REFRESH = DEVICE_BASE + 0X01;
    public static final int HANDLER_DEVICE_NO_WIFI = DEVICE_BASE + 0X02;
    public static final int HANDLER_DEVICE_NO_DEVICE = DEVICE_BASE + 0X03;
    public static final int HANDLER_DEVICE_SCANING_DEVICE = DEVICE_BASE + 0X04;
    public static final int HANDLER_DEVICE_CONNECTING_WIFI = DEVICE_BASE + 0X05;
    public static final int HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER = DEVICE_BASE + 0X06;


    /**
     * 刷新EVENT
     */
    public static final String EVENTBUS_DEVICE_UPDATE = "eventbus_device_update";
    public static final String EVENTBUS_DEVICE_STATE_UPDATE = "eventbus_device_state_update";


    public static final String EVENTBUT_WIFI_STATE_UPDATE = "eventbut_wifi_state_update";


    public static final String INTENT_DEVICELIST_TYPE="intent_devicelist_type";


    /**
     * Only the values 0 and 3 are defined for this list type.
     */
    public static final int START_DEVICELIST_DEFAULT = 0;
    public static final int START_DEVICELIST_DLNA = 3;

    public static final String EVENTBUS_WIFI_PWDERROR= "eventbus_wifi_pwderror";


    public static final String EVENTBUS_DLNAFIND_STOP = "eventbus_dlnafind_stop";
    public static final String EVENTBUS_DLNAFIND_START= "eventbus_dlnafind_start";
    /**
     * Paired with END_ERWEIMA_ACTIVITY_CODE 4; this value 3 is also START_DEVICELIST_DLNA, so the
     * two are told apart only by where they are used.
     */
    public static final int START_ERWEIMA_ACTIVITY_CODE= 3;

}
