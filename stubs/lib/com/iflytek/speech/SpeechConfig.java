/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.speech): recording settings.
 */
package com.iflytek.speech;

public class SpeechConfig {

    /** Samples per second recorded for the recogniser. */
    public static int getSampleRate() {
        return 16000;
    }

    /** Milliseconds of audio per recorded block. */
    public static int getRecordInterval() {
        return 40;
    }
}
