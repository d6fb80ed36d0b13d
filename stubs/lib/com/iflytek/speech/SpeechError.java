/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.speech): the error a session ends with.
 * The first constructor argument is the kind of error, the second the service's error code.
 */
package com.iflytek.speech;

public class SpeechError extends Exception {

    /** Code for "no speech was heard". */
    public static final int NO_SPEECH = 10118;

    private final int errorType;
    private final int errorCode;

    public SpeechError(int errorType, int errorCode) {
        super("speech error " + errorType + "/" + errorCode);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        if (errorCode == NO_SPEECH) {
            return "没有听到说话，请再试一次 (" + errorCode + ")";
        }
        return "语音识别出错 (" + errorType + "/" + errorCode + ")";
    }
}
