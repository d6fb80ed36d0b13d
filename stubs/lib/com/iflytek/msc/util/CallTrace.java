/*
 * Stand-in for the iFlytek speech SDK's trace of engine calls.
 */
package com.iflytek.msc.util;

public class CallTrace {

    public static void log(String call, String arg) {
        DebugLog.log(arg == null ? call : call + " " + arg);
    }
}
