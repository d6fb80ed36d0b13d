/*
 * Stand-in for the iFlytek speech recogniser (com.iflytek.speech.SpeechRecognizer), an outside
 * speech service. There is no microphone and no service here: what it "hears" is the text given
 * by the system property speech.text (e.g. -Dspeech.text=CCTV1), read when listening stops.
 *  - startListening: onBeginOfSpeech;
 *  - stopListening: onEndOfSpeech, then onResults([text], true) and onEnd(null); with no
 *    speech.text given (or an empty one): onEndOfSpeech and onEnd(SpeechError NO_SPEECH);
 *    without a session running it does nothing;
 *  - cancel: onCancel for a running session.
 * Callbacks arrive on the main looper. Every call is logged on stdout as one "[speech] ..." line.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SpeechRecognizer {

    /** System property holding what the recogniser hears. */
    public static final String TEXT_PROPERTY = "speech.text";

    private static SpeechRecognizer sRecognizer;

    private final String initParam;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private SpeechRecognizer(String initParam) {
        this.initParam = initParam;
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, String initParam) {
        System.out.println("[speech] createRecognizer " + initParam);
        sRecognizer = new SpeechRecognizer(initParam);
        return sRecognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    public String getInitParam() {
        return initParam;
    }

    public synchronized void startListening(final RecognizerListener l, String ent, String params, String grammar) {
        System.out.println("[speech] startListening ent=" + ent + " params=" + params + " grammar=" + grammar);
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
    }

    public synchronized void stopListening() {
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        final String text = System.getProperty(TEXT_PROPERTY);
        System.out.println("[speech] stopListening, heard: " + text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                if (text == null || text.length() == 0) {
                    l.onEnd(new SpeechError(11, SpeechError.NO_SPEECH));
                } else {
                    RecognizerResult result = new RecognizerResult();
                    result.text = text;
                    ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
                    results.add(result);
                    l.onResults(results, true);
                    l.onEnd(null);
                }
            }
        });
    }

    public synchronized void cancel() {
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        System.out.println("[speech] cancel");
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onCancel();
            }
        });
    }
}
