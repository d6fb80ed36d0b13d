/*
 * Stand-in for the iFlytek speech SDK's session base: a state machine that runs on its own
 * thread. start() moves to init and runs runStep() over and over while the session is running;
 * an exception ends the session with that error; onSessionEnd() runs last.
 */
package com.iflytek.msc.session;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.msc.util.DebugLog;
import com.iflytek.msc.util.ParamMap;
import com.iflytek.speech.SpeechError;

public abstract class BaseSession {

    public enum Status {
        idle, init, start, recording, stoprecord, waitresult, exiting, exited
    }

    /** Code for "no answer in time". */
    public static final int TIMEOUT = 10114;

    protected Context context;
    protected volatile SpeechError error;
    protected long resultTime;
    protected int resultTimeout = 15000;
    protected int speechTimeout = 20000;
    protected String sessionId;
    protected volatile boolean userCanceled;
    protected boolean rawResult;

    private volatile Status status = Status.idle;
    private ParamMap params = new ParamMap();

    public BaseSession(Context context) {
        this.context = context;
    }

    public ParamMap getParams() {
        return params;
    }

    public void setParams(String text) {
        params = new ParamMap(text);
        rawResult = params.getBoolean("plain_result", false);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isRunning() {
        return status != Status.idle && status != Status.exiting && status != Status.exited;
    }

    public boolean isShortMode() {
        return false;
    }

    public String getTag() {
        return getClass().getSimpleName() + " ";
    }

    public void start() {
        setStatus(Status.init);
        new Thread(getTag()) {
            @Override
            public void run() {
                onPrepare();
                while (isRunning()) {
                    try {
                        runStep();
                    } catch (SpeechError e) {
                        error = e;
                        exit();
                    } catch (Exception e) {
                        DebugLog.log(getTag() + e);
                        error = new SpeechError(1, 20999);
                        exit();
                    }
                }
                onSessionEnd();
            }
        }.start();
    }

    public void exit() {
        if (isRunning()) {
            setStatus(Status.exiting);
        }
    }

    public void cancel() {
        userCanceled = true;
        exit();
    }

    protected void onPrepare() {
        resultTime = SystemClock.elapsedRealtime();
    }

    protected void runStep() throws Exception {
    }

    protected void onSessionEnd() {
        setStatus(Status.exited);
    }

    protected void checkTimeout(long since, int timeout) throws SpeechError {
        if (SystemClock.elapsedRealtime() - since > timeout) {
            throw new SpeechError(3, TIMEOUT);
        }
    }
}
