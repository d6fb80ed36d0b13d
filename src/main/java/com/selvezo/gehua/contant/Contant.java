/*
 * Collects shared constants: a timer length, poster sizes, a storage path, a broadcast action
 * name, a file-name pattern and a device identifier string.
 */
package com.selvezo.gehua.contant;

import android.os.Build;

public class Contant {

	/**
	 * 2 * 60 * 1000 = 120000 milliseconds, two minutes.
	 */
	public static final int TIMER_COUNT = 2 * 60 * 1000;// 点播播放记录倒计时的

	public static final int POSTER_VOD_3_4 = 390;

	public static final int POSTER_VOD_4_3 = 888;

	public static final int POSTER_VOD_7_8 = 840;

	public static final int POSTER_DIGITAL_SCHOOL_7_8 = 222;

	public static final int PLAY_END = 0xffff;
	
	public static final String DATA_INTERFACE_VERSION2 = "V001";


	public static final String SDCARD_ROOT = "/mnt/sdcard/";

	/**
	 * Resolves to /mnt/sdcard/com.galtedex.ott.phone.gehua/.
	 */
	public static final String ROOT_ADDR = SDCARD_ROOT + "com.galtedex.ott.phone.gehua/";
	

	public static final String SCAN_QRCODE_FOR_BINDING = "scan QRCode for binding device";// 扫描二维码用于绑定设备
	
	public static final String UPDATE_BOOKLIST_ACTION_NAME = "com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist";
	
	
	/**
	 * String.format(ADD_PIC, 3) gives add_pic3.png.
	 */
	public static final String ADD_PIC = "add_pic%s.png";
	
	/**
	 * Built once at class load; not final, so it can be reassigned.
	 */
	public static String USER_PHONE_TYPE = android.os.Build.MANUFACTURER
			+"_"+android.os.Build.MODEL+"_"+Build.DEVICE;


	
}
