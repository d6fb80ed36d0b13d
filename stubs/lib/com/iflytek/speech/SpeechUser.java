/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.speech): the login to the speech service.
 * There is no speech service here; the login is accepted at once and logged.
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechUser {

    /** Told the outcome of a login; error is null when it succeeded. */
    public interface LoginListener {
        void onEnd(SpeechError error);
    }

    private static SpeechUser sUser;

    private SpeechUser() {
    }

    public static synchronized SpeechUser getUser() {
        if (sUser == null) {
            sUser = new SpeechUser();
        }
        return sUser;
    }

    public boolean login(Context context, String user, String password, String params, LoginListener listener) {
        System.out.println("[speech] login " + params);
        if (listener != null) {
            listener.onEnd(null);
        }
        return true;
    }
}
