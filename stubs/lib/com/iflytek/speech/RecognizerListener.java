/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.speech): the listener a recognition session
 * reports to. See SpeechRecognizer.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {

    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onEndOfSpeech();

    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    /** error is null when the session ended well. */
    void onEnd(SpeechError error);

    void onCancel();

    void onEvent(int eventType, int arg1, int arg2, String obj);
}
