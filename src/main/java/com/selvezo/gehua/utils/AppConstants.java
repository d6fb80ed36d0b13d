/*
 * Shared constant values: integer type tags and handler message codes, string keys for event-bus
 * messages and a broadcast action, and single-letter device type codes.
 */
package com.selvezo.gehua.utils;

public class AppConstants {
    /**
     * EVENTBUS传递的TYPE
     */
    public static final int EVENTBUS_TYPE_MOMOKAN = 0;// 默默看
    public static final int EVENTBUS_TYPE_TOUTOUKAN = 1;// 偷偷看
    public static final int EVENTBUS_TYPE_DLNA = 2;// 波波看


    public static final String EVENTBUS_TYPE_ERWEIMA_START= "eventbus_type_erweima_start";

    public static final String EVENTBUS_TYPE_ERWEIMA_END= "eventbus_type_erweima_end";

    /**
     * Codes 1 to 4 cover the no-Wi-Fi cases of the ERWEIMA flow; 1 and 2 equal
     * EVENTBUS_TYPE_TOUTOUKAN and EVENTBUS_TYPE_DLNA, so a receiver must know which set a value
     * belongs to.
     */
    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NOROUTE = 1;

    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_ROUTENOEXIST = 2;// 网关匹配不上

    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME = 3;// 该网关下没有对应的盒子


    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICEIP= 4;

    /**
     * 偷偷看EVENTBUS传递的消息
     */
    public static final String EVENTBUS_MOMOKAN_START = "eventbus_momokan_start"; // 开启默默看
    public static final String EVENTBUS_TOUTOUKAN_START = "eventbus_toutoukan_start"; // 开启偷偷看
    /**
     * The string value ends in _without_net, which the constant name does not show; matching is
     * done on the value.
     */
    public static final String EVENTBUS_TYPE_TOUTOUKAN_UPDATE_STATUS = "eventbus_type_toutoukan_update_status_without_net";


    public static final String ACTION_VIEWPAGE_BROADCAST = "VIEWPAGE_BROADCAST";

    /**
     * Device type codes, one letter each; GALTEDEX_FEIBOX has the same value as
     * DeviceConstants.GALTEDEX_FEIBOX.
     */
    public static final String GALTEDEX_DONGLE = "D";
    public static final String GALTEDEX_FEIBOX = "B";
    public static final String GALTEDEX_DVB_OTT = "H";

}
