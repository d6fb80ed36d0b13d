/*
 * Stand-in for the iFlytek speech SDK's statistics upload: there is no statistics service here,
 * so nothing is sent.
 */
package com.iflytek.stats;

import android.content.Context;

public class StatsUploader {

    private static StatsUploader sInstance;

    public static synchronized StatsUploader getInstance() {
        if (sInstance == null) {
            sInstance = new StatsUploader();
        }
        return sInstance;
    }

    public void upload(Context context) {
    }
}
