/*
 * Stand-in for the iFlytek speech SDK's debug switches: all off.
 */
package com.iflytek.config;

public class DebugConfig {

    public static boolean isNetPerfEnabled() {
        return false;
    }
}
