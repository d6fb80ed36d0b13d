/*
 * Holds the shared constants for the phone-to-TV feature: cloud command types, terminal types,
 * network message codes, two activity class names and the URL heads that start cloud commands.
 */
package com.selvezo.gehua.view.phonetotv.constant;

public class CloudCanstant {

    // 云命令类型：通知命令
    public static final int CLOUD_CMD_TYPE_TONGZHI = 0;
    // 云命令类型：控制命令
    public static final int CLOUD_CMD_TYPE_CONTRAL = 1;
    // 终端类型
    public static final int TERMINAL_TYPE_STB = 1;
    /**
     * Device type codes 1 and 2, kept separate from the command-type codes above.
     */
    public static final int TERMINAL_TYPE_MOBILE = 2;

    /**
     * Message codes 9000 to 9002 for the three network states.
     */
    public static final int MSG_NETWORK_CONNECTED = 9000;
    public static final int MSG_NETWORK_UNCONNECTED = 9001;
    public static final int MSG_NETWORK_DISCONNECTED = 9002;

    /**
     * Fully qualified activity class names, kept as plain strings.
     */
    public static final String LIVE_ACTIVITY = "com.galtedex.dvbott.live.activity.LiveActivity";
    public static final String VOD_ACTIVITY = "com.galtedex.dvbott.vod.activity.VodActivity";
    //<editor-fold desc="云指令头">
    public static final String URL_HEAD_LIVE = "ui://play.html";
    /**
     * Heads are compared with exact, case-sensitive equals, so these strings must match the
     * incoming head character for character.
     */
    public static final String URL_HEAD_BACK = "XornPvr://";
    public static final String URL_HEAD_VOD = "XorVOD://";
    /**
     * The play-control and volume heads are not in the interceptor's flag list.
     */
    public static final String URL_HEAD_PLAY_CONTRAL = "VodAction://";
    public static final String URL_HEAD_Query = "query://get_status";
    public static final String URL_HEAD_VOLUME_CONTRAL = "Volume://";
    //</editor-fold>
}
