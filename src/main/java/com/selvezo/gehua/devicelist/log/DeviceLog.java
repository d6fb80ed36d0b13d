/*
 * Debug logging helpers for the device-connection code. Every method builds a message from
 * "ConnectDevice", an optional channel tag and the function name in brackets, then writes it with
 * Log.d under the given tag. Each channel (MDNS, DLNA, WIFI and the general one) is gated by its
 * own static flag, and all of these start true.
 */
package com.selvezo.gehua.devicelist.log;

import android.util.Log;

public class DeviceLog
{
    /**
     * Setting a flag to false silences that channel; the three general showLog overloads share
     * CONNECT_LOG_FLAG.
     */
    private static boolean MDNS_LOG_FLAG = true;
    private static boolean DLNA_LOG_FLAG = true;
    private static boolean WIFI_LOG_FLAG = true;
    private static boolean CONNECT_LOG_FLAG = true;
    
    public static void showLog_MDNS(String TAG,String functionName,String msg)
    {
        if(MDNS_LOG_FLAG)
        {
            String logData = "ConnectDevice" + "<MDNS>:[" + functionName + "]--->" + msg;
            Log.d(TAG,logData);
        }
    }
    
    public static void showLog_DLNA(String TAG,String functionName,String msg)
    {
        if(DLNA_LOG_FLAG)
        {
            String logData = "ConnectDevice" + "<DLNA>:[" + functionName + "]--->" + msg;
            Log.d(TAG,logData);
        }
    }
    
    public static void showLog_WIFI(String TAG,String functionName,String msg)
    {
        if(WIFI_LOG_FLAG)
        {
            String logData = "ConnectDevice" + "<WIFI>:[" + functionName + "]--->" + msg;
            Log.d(TAG,logData);
        }
    }
    
    public static void showLog(String TAG,String functionName,String msg)
    {
        if(CONNECT_LOG_FLAG)
        {
            String logData = "ConnectDevice" + ":[" + functionName + "]--->" + msg;
            Log.d(TAG,logData);
        }
    }
    
    /**
     * Example: key "size" with value 3 logs "ConnectDevice:[fn]--->size = 3". The value is
     * concatenated, so a null prints as "null".
     */
    public static void showLog(String TAG,String functionName,String key,Object value)
    {
        if(CONNECT_LOG_FLAG)
        {
            String logData = "ConnectDevice" + ":[" + functionName + "]--->" + key + " = " + value;
            Log.d(TAG,logData);
        }
    }
    
    /**
     * Joins the two key/value pairs with " && ".
     */
    public static void showLog(String TAG,String functionName,String key1,String value1,String key2,Object value2)
    {
        if(CONNECT_LOG_FLAG)
        {
            String logData = "ConnectDevice" + ":[" + functionName + "]--->" + key1 + " = " + value1 + " && " + key2 + " = " + value2;
            Log.d(TAG,logData);
        }
    }
}
