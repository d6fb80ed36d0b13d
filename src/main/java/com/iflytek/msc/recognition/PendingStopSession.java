/*
 * Runs a recognition session that is fed only by caller-supplied audio through writeAudio or
 * addAudio, without a microphone recorder. A stop request that arrives before the session reaches
 * recording is remembered in a volatile flag. Once the engine session has begun, startRecording
 * checks that flag and moves straight to stoprecord, so the queued audio is flushed and the
 * session waits for results.
 */
package com.iflytek.msc.recognition;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.msc.util.CallTrace;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.speech.SpeechError;

import java.io.IOException;

public class PendingStopSession extends RecognizeSession
{

    private volatile boolean stopPending = false;

    public PendingStopSession(Context context)
    {
        super(context);
    }

    @Override
    void startRecording() throws SpeechError,IOException,InterruptedException{
            DebugLog.log((new java.lang.StringBuilder()).append(getTag()).append("onStart").toString());
        // No recorder is started here, so audio must arrive through writeAudio or addAudio.
        // openTime is set here, so the 800 ms retry limit is measured from the first session begin.
        startTime = SystemClock.elapsedRealtime();
        openTime = System.currentTimeMillis();
        CallTrace.log("QISRSessionBegin", null);
        int ret = engine.sessionBegin(context, getParams(), scene, domain, this);
        while(ret != 0 && Status.start == getStatus()){
            if(System.currentTimeMillis() - openTime >= 800){
                throw new SpeechError(30000, ret);
            }
            Thread.sleep(10);
            ret = engine.sessionBegin(context, getParams(), scene, domain, this);
        }
        
        // stopPending is set when the base stopRecognize refused because the status was not yet
        // recording, for example a stop that came in during the sessionBegin retry loop above.
        if(!stopPending){
        setStatus(Status.recording);
        }else{
        setStatus(Status.stoprecord);
        }
    }

    @Override
    public void writeAudio(byte[] buffer, int pos, int len){
        // Rejects null buffers, non-positive lengths and lengths longer than the buffer before the
        // base class copies len bytes starting at pos.
        if(null == buffer || len <= 0 || buffer.length < len){
            return;
        }
        super.writeAudio(buffer, pos, len);
    }

    @Override
    public synchronized boolean stopRecognize(boolean userStop){
        boolean ret = super.stopRecognize(userStop);
        if(!ret){
            // Remembered so that startRecording can honour the stop once the session has begun.
            stopPending = true;
        }
        return ret;
    }

}
