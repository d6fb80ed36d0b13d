/*
 * Stand-in for the iFlytek speech SDK's debug log.
 */
package com.iflytek.msc.util;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("MSC", msg);
    }
}
