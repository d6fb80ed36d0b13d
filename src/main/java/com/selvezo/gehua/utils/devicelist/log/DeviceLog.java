/*
 * Builds one formatted log line per call when the matching channel flag is set: a prefix naming
 * the channel (MDNS, DLNA, WIFI or the general connect channel), then the function name in
 * brackets, an arrow and the message.
 */
package com.selvezo.gehua.utils.devicelist.log;

public class DeviceLog {
	/**
	 * Each flag turns on string building for one channel; the three showLog overloads all share
	 * CONNECT_LOG_FLAG.
	 */
	private static boolean MDNS_LOG_FLAG = true ;
	private static boolean DLNA_LOG_FLAG = true ;
	private static boolean WIFI_LOG_FLAG = true ;
	private static boolean CONNECT_LOG_FLAG = true ;
	
	public static void showLog_MDNS(String TAG,String functionName,String msg){
		if(MDNS_LOG_FLAG) {
			String s = "ConnectDevice<MDNS>:[" + functionName +"]--->" + msg;
		}
	}
	public static void showLog_DLNA(String TAG,String functionName,String msg){
		if(DLNA_LOG_FLAG) {
			String s = "ConnectDevice<DLNA>:[" + functionName +"]--->" + msg;
		}
	}
	public static void showLog_WIFI(String TAG,String functionName,String msg){
		if(WIFI_LOG_FLAG) {
			String s = "ConnectDevice<WIFI>:[" + functionName +"]--->" + msg;
		}
	}
	public static void showLog(String TAG,String functionName,String msg){
		if(CONNECT_LOG_FLAG) {
			String s = "ConnectDevice:[" + functionName +"]--->" + msg;
		}
	}
	public static void showLog(String TAG,String functionName,String str,Object obj){
		if(CONNECT_LOG_FLAG) {
			String s = "ConnectDevice:[" + functionName +"]--->" + str +" = "+obj;
		}
	}
	/**
	 * Joins two name/value pairs, for example ("x","a","y",5) gives "x = a && y = 5".
	 */
	public static void showLog(String TAG,String functionName,String str,String str2,String str3,Object obj3){
		if(CONNECT_LOG_FLAG) {
			String s = "ConnectDevice:[" + functionName +"]--->" + str +" = "+str2 +" && "+ str3 +" = "+obj3;
		}
	}
	
}
