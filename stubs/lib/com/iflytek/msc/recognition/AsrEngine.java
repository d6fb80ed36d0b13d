/*
 * Stand-in for the iFlytek speech SDK's recognition engine (the link to the speech service).
 * There is no service here: what it "hears" is the text given by the system property speech.text
 * (as for com.iflytek.speech.SpeechRecognizer). The result is ready when the audio ends; with no
 * text given, ending the audio fails with SpeechError.NO_SPEECH.
 */
package com.iflytek.msc.recognition;

import android.content.Context;

import com.iflytek.msc.session.BaseSession;
import com.iflytek.msc.session.SessionResult;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.msc.util.ParamMap;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;

import java.util.HashMap;

public class AsrEngine {

    private final HashMap<String, String> values = new HashMap<String, String>();
    private SessionResult.ResultStatus resultStatus = SessionResult.ResultStatus.noResult;
    private byte[] result;
    private int bytesWritten;

    public void init(Context context, String initParam) {
        DebugLog.log("AsrEngine init " + initParam);
    }

    public int sessionBegin(Context context, ParamMap params, String scene, String domain, BaseSession session) {
        resultStatus = SessionResult.ResultStatus.noResult;
        result = null;
        bytesWritten = 0;
        values.put("sid", "sid" + System.currentTimeMillis());
        return 0;
    }

    public void audioWrite(byte[] buffer, int length) {
        bytesWritten += length;
    }

    /** Voice activity: 0 while speech goes on (the end is given by the caller). */
    public int getAudioStatus() {
        return 0;
    }

    public int getVolume() {
        return 0;
    }

    public void endAudio() throws SpeechError {
        String text = System.getProperty(SpeechRecognizer.TEXT_PROPERTY);
        if (text == null || text.length() == 0) {
            throw new SpeechError(11, SpeechError.NO_SPEECH);
        }
        try {
            result = text.getBytes("utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            result = text.getBytes();
        }
        resultStatus = SessionResult.ResultStatus.resultOver;
    }

    public boolean isResultReady() {
        return resultStatus != SessionResult.ResultStatus.noResult;
    }

    public SessionResult.ResultStatus getResultStatus() {
        return resultStatus;
    }

    public byte[] getResult() {
        return result;
    }

    public int getIntParam(String name) {
        if ("upflow".equals(name)) {
            return bytesWritten;
        }
        if ("downflow".equals(name)) {
            return result == null ? 0 : result.length;
        }
        return 0;
    }

    public String getStringParam(String name) {
        String v = values.get(name);
        return v == null ? "" : v;
    }

    public void setParam(String name, String value) {
        values.put(name, value);
    }

    public void sessionEnd(String reason) {
        DebugLog.log("AsrEngine sessionEnd " + reason);
    }
}
