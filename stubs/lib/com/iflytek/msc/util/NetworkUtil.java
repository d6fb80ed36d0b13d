/*
 * Stand-in for the iFlytek speech SDK's network check: the speech service needs a connection.
 */
package com.iflytek.msc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.speech.SpeechError;

public class NetworkUtil {

    /** Code for "no network". */
    public static final int NO_NETWORK = 20001;

    public static void check(Context context) throws SpeechError {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new SpeechError(2, NO_NETWORK);
        }
    }
}
