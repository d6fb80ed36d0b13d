/*
 * Drives one speech recognition session as a state machine in which runStep dispatches on the
 * current status. connectEngine moves init to start, startRecording moves start to recording, and
 * the stoprecord and waitresult steps run until a final result or an error ends the session. Audio
 * comes from the PcmRecorder callback, writeAudio, addAudio or a constructor, waits in
 * pendingAudio, and is written to the AsrEngine one chunk per step, with each written chunk kept
 * in sentAudio. Results are pulled from the engine when it reports them, parsed and handed to the
 * RecognizerListener, and the last result calls exit. onSessionEnd then closes the engine session,
 * records statistics and tells the listener how the session ended.
 */
package com.iflytek.msc.recognition;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.config.DebugConfig;
import com.iflytek.engine.EngineType;
import com.iflytek.msc.session.BaseSession;
import com.iflytek.msc.session.SessionResult;
import com.iflytek.msc.util.CallTrace;
import com.iflytek.msc.util.DataUtil;
import com.iflytek.msc.util.DebugLog;
import com.iflytek.msc.util.NetworkUtil;
import com.iflytek.msc.util.ResultParser;
import com.iflytek.record.PcmRecorder;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.stats.StatsCollector;
import com.iflytek.stats.StatsUploader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RecognizeSession extends BaseSession implements PcmRecorder.Listener
{
    /**
     * Volatile because it is set in startListening on the caller's thread and read by the
     * callbacks made from the session steps.
     */
    protected volatile RecognizerListener listener;
    /**
     * elapsedRealtime at session begin; recordingStep measures speechTimeout from it.
     */
    protected long startTime;
    /**
     * Wall-clock time of session begin; it bounds the 800 ms retry loop and becomes rec_open in
     * sessinfo. A value of 0 means unset and is left out of sessinfo.
     */
    protected long openTime;
    /**
     * Set by onRecordReady and reported as rec_ready; 0 means the recorder never reported ready.
     */
    protected long readyTime;
    /**
     * Wall-clock time of the first audio accepted by writeAudio; 0 means none, and then sessinfo
     * is not sent to the engine.
     */
    protected long recordStartTime;
    /**
     * Sent to the engine as rec_ustop in onSessionEnd.
     */
    protected boolean userStopped;
    /**
     * Time of the previous chunk write, used by writeNextChunk to pace a backlog.
     */
    private long lastWriteTime;
    /**
     * Chosen in onPrepare from the scene; it picks the default speech timeout.
     */
    protected boolean shortMode;
    protected AsrEngine engine;
    protected PcmRecorder recorder;
    protected String scene;
    protected String domain;
    /**
     * Chunks waiting to be written to the engine; concurrent because the recorder or caller thread
     * adds while the session thread polls.
     */
    protected ConcurrentLinkedQueue<byte[]> pendingAudio;
    /**
     * Every chunk already written, in write order; drainAudio appends the rest.
     */
    protected ConcurrentLinkedQueue<byte[]> sentAudio;
    /**
     * Raw UTF-8 result strings; if it is still empty at session end, the asr_nme parameter turns
     * that into an error.
     */
    protected ArrayList<String> results;
    /**
     * 上行网络流量
     */
    public static int upFlow = 0;
    /**
     * 下行网络流量
     */
   public static int downFlow = 0;
   /**
    * Time of the last netperf report; 0 until reportNetPerf first runs.
    */
   private long volumeTime;
   
    /**
     * audioData must be non-null; it is split into 5120-byte blocks that are queued in order,
     * ready for writeNextChunk.
     */
    public RecognizeSession(byte[] audioData, Context context)
    {
        super(context);
        listener = null;
        startTime = 0l;
        openTime = 0l;
        readyTime = 0l;
        recordStartTime = 0l;
        userStopped = false;
        lastWriteTime = 0l;
        shortMode = true;
        engine = new AsrEngine();
        recorder = null;
        scene = null;
        domain = null;
        pendingAudio = null;
        sentAudio = null;
        results = null;
        volumeTime = 0;

        sentAudio = new ConcurrentLinkedQueue<byte[]>();
        pendingAudio = new ConcurrentLinkedQueue<byte[]>();
        results = new ArrayList<String>();
        ArrayList<byte[]> blocks = DataUtil.split(audioData, 0, audioData.length, 5120);
        for (int i = 0;;i++){
            if(i < blocks.size()){
                pendingAudio.add(blocks.get(i));
            }else
                break;
        }
    }

    public RecognizeSession(ConcurrentLinkedQueue<byte[]> audioData, Context context)
    {
        super(context);
        listener = null;
        startTime = 0l;
        openTime = 0l;
        readyTime = 0l;
        recordStartTime = 0l;
        userStopped = false;
        lastWriteTime = 0l;
        shortMode = true;
        engine = new AsrEngine();
        recorder = null;
        scene = null;
        domain = null;
        pendingAudio = null;
        sentAudio = null;
        results = null;
        volumeTime = 0;

        sentAudio = new ConcurrentLinkedQueue<byte[]>();
        // The caller's queue object itself is used, so chunks the caller adds to it later are
        // still written during the session.
        pendingAudio = audioData;
        results = new ArrayList<String>();
        userStopped = false;
    }

    /**
     * Starts with an empty queue that is filled by the recorder or by writeAudio and addAudio.
     */
    public RecognizeSession(Context context)
    {
        super(context);
        listener = null;
        startTime = 0l;
        openTime = 0l;
        readyTime = 0l;
        recordStartTime = 0l;
        userStopped = false;
        lastWriteTime = 0l;
        shortMode = true;
        engine = new AsrEngine();
        recorder = null;
        scene = null;
        domain = null;
        pendingAudio = new ConcurrentLinkedQueue<byte[]>();
        sentAudio = new ConcurrentLinkedQueue<byte[]>();
        results = new ArrayList<String>();
        userStopped = false;
        volumeTime = 0;
    }

    /**
     * Stores the raw text, stamps the response time, then picks the structured parser when
     * hasPendingResult holds; rlt true marks the last result, and the notify method then exits the
     * session.
     */
    private void fetchResult(boolean rlt)throws SpeechError,UnsupportedEncodingException{
        CallTrace.log("QISRGetResult", null);
        StatsCollector.getSession("asr").addTimePoint("rsp");
        resultTime = SystemClock.elapsedRealtime();
        if(engine.getResult() != null && engine.getResult().length > 0){
            results.add(new String(engine.getResult(), "utf-8"));
        }

        if(hasPendingResult()){
            notifyCloudResults(rlt);
        }
        else{
            notifyResults(rlt);
        }
    }

    /**
     * Only hasResult and resultOver lead to a fetch; every other engine status does nothing on
     * this step.
     */
    private void processState() throws SpeechError,UnsupportedEncodingException{
        SessionResult.ResultStatus eState = engine.getResultStatus();
        switch (eState){
        case hasResult:
            fetchResult(false);
            break;
        case resultOver:
            fetchResult(true);
            break;
        }


    }

    /**
     * True when a domain was given or the params contain "grt"; this selects notifyCloudResults
     * over notifyResults.
     */
    private boolean hasPendingResult(){
        return !TextUtils.isEmpty(domain) || getParams().containsKey("grt");
    }

    private void releaseRecorder(){
        if(recorder != null)
        {
            recorder.release();
            // Nulled so the repeated calls from stopRecordingStep and waitResultStep do nothing
            // after the first.
            recorder = null;
        }
    }

    void startRecording() throws SpeechError,IOException,InterruptedException{
        DebugLog.log("start  record");
        recorder = new PcmRecorder(SpeechConfig.getSampleRate(), SpeechConfig.getRecordInterval());
        // The recorder starts before sessionBegin, so audio captured during the handshake is
        // already queued when recording begins.
        if(isRunning()){
            recorder.start(this);
        }
        startTime = SystemClock.elapsedRealtime();
        openTime = System.currentTimeMillis();
        CallTrace.log("QISRSessionBegin", null);
        int ret = engine.sessionBegin(context, getParams(), scene, domain, this);
        // Retries every 10 ms while the status is still start, for example while no cancel has
        // changed it. After 800 ms from openTime it fails with SpeechError(30000, ret).
        while(ret != 0 && Status.start == getStatus()){
            if(System.currentTimeMillis() - openTime >= 800){
                throw new SpeechError(30000, ret);
            }
            Thread.sleep(10);
            ret = engine.sessionBegin(context, getParams(), scene, domain, this);
        }
        
        setStatus(Status.recording);
        if(isRunning() && listener != null){
            listener.onBeginOfSpeech();
        }
    }

    @Override
    public void onError(SpeechError e) {
        // onSessionEnd later reports this error to the engine, the statistics and listener.onEnd.
        error = e;
        exit();
    }

    public synchronized void startListening(String scene, String param, String domain, RecognizerListener listener){
        StatsCollector.getInstance().record("asr", param);
        this.listener = listener;
        // With neither scene nor domain given, the scene falls back to "sms".
        if(TextUtils.isEmpty(scene) && TextUtils.isEmpty(domain))
            this.scene = "sms";
        else
            this.scene = scene;
        setParams(param);
        this.domain = domain;
        DebugLog.log("startListening called");
        // Called last so every field is set before the session steps begin to read them.
        start();
    }

    public void addAudio(byte[] buffer){
        if(buffer == null || buffer.length == 0)
            return;
        pendingAudio.add(buffer);
    }

    public void onVolume(byte[] buffer, int volume){
        if(isRunning() && listener != null){
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    public void writeAudio(byte[] buffer, int pos, int len){
        // Audio is dropped once the session is no longer running.
        if(len > 0 && isRunning()){
            if(0 == recordStartTime){
                recordStartTime = System.currentTimeMillis();
            }

            // The slice is copied so that later reuse of the caller's buffer cannot change queued
            // audio.
            byte[] rec_buffer = new byte[len];
            System.arraycopy(buffer, pos, rec_buffer, 0, len);
            addAudio(rec_buffer);
        }
    }

    protected void writeAudioData(byte[] buffer, boolean judge_over) throws SpeechError{
        CallTrace.log("QISRAudioWrite", (new java.lang.StringBuilder()).append("").append(buffer.length).toString());
        // With judge_over true, the engine's audio status decides the next action: 3 ends speech,
        // and any other value, 1 included, reports the volume.
        engine.audioWrite(buffer, buffer.length);
        if(judge_over)
        {
            int res = engine.getAudioStatus();
            if(res == 1){ //vad bos
                StatsCollector.getSession("asr").addTimePoint("asr.bos");
            }
            if(res == 3){ //vad eos
                StatsCollector.getSession("asr").addTimePoint("asr.eos");
                endSpeech();
            }else{
                int volume = engine.getVolume();
                DebugLog.log((new java.lang.StringBuilder()).append("QISRAudioWrite volume:").append(volume).toString());
                onVolume(buffer, volume);
            }
        }
    }

    public synchronized boolean stopRecognize(boolean userStopped){
        // Returns false unless the status is recording; PendingStopSession relies on this to defer
        // its stop.
        if(getStatus() != Status.recording){
            DebugLog.log((new java.lang.StringBuilder()).append("stopRecognize fail  status is :").append(getStatus()).toString());
            return false;
        }
        else{
            if(recorder != null){
                recorder.release();
            }
            // The recorder is released but kept; releaseRecorder clears it in a later step.
            this.userStopped = userStopped;
            setStatus(Status.stoprecord);
            return true;
        }
    }

    /**
     * Moves every pending chunk behind those already sent and returns sentAudio, which then holds
     * all audio of the session in order.
     */
    public ConcurrentLinkedQueue<byte[]> drainAudio(){
        do{
            byte[] result = pendingAudio.poll();
            if(result == null)
                break;
            sentAudio.add(result);
        } while(true);
        return sentAudio;
    }

    public void notifyResults(boolean is_last) throws SpeechError,UnsupportedEncodingException{
        DebugLog.log((new StringBuilder()).append("msc result time:").append(System.currentTimeMillis()).toString());
        // Nothing is delivered without a listener or after the session stopped running, but
        // is_last still exits.
        if(listener != null && isRunning())
        {
           // Without raw results the engine bytes are parsed into one RecognizerResult; with raw
           // results the text is passed through unparsed.
           if(!rawResult){
               RecognizerResult result = new RecognizerResult();
               result.text = ResultParser.parseText(engine.getResult(), "utf-8");
               ResultParser.fillResult(result, engine.getResult(), "utf-8");
               
               ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
               results.add(result);
               listener.onResults(results, is_last);
            }
            else{
                ArrayList<RecognizerResult> rs = buildResultList();
                listener.onResults(rs, is_last);
            }
        }
        if(is_last){
            exit();
        }
    }

    @Override
    public void cancel(){
        // The cancel event is counted only for a session that is still active.
        if(getStatus() != Status.exited && getStatus() != Status.exiting && getStatus() != Status.idle)
        {
            StatsCollector.getSession("asr").addEvent("asr.cancel");
        }
        if(recorder != null)
        {
            recorder.release();
        }
        // A cancel during recording counts as a user stop for rec_ustop.
        if(getStatus() == Status.recording){
            userStopped = true;
        }
        super.cancel();
    }

    public void notifyCloudResults(boolean is_last) throws SpeechError,UnsupportedEncodingException{
        if(listener != null && isRunning()){
            if(!rawResult){
                ArrayList<RecognizerResult> results = null;
                // Local and cloud engines return different result formats, so the choice of parser
                // follows the engine type in params.
                if(!EngineType.isLocal(getParams()))
                {
                    results = ResultParser.parseResults(engine.getResult(), "utf-8");
                }
                else{
                    results = ResultParser.parseLocalResults(engine.getResult(), "utf-8");
                }
                listener.onResults(results, is_last);
            }
            else{
                ArrayList<RecognizerResult> rs = buildResultList();
                listener.onResults(rs, is_last);
            }
        }
        if(is_last){
            exit();
        }
    }

    /**
     * Only when net performance is enabled; the first call just stamps the time. For example,
     * calls at 0, 50, 120 and 200 ms emit event 10001 only at 120.
     */
    public void reportNetPerf(){
        if(DebugConfig.isNetPerfEnabled()){
            if(0 == volumeTime){
                volumeTime = SystemClock.elapsedRealtime();
            }else if(SystemClock.elapsedRealtime() - volumeTime >= 100){
                volumeTime = SystemClock.elapsedRealtime();
                int netPerf = engine.getIntParam("netperf");
                if(null != listener){
                    listener.onEvent(10001, netPerf, 0, null);
                }
            }
        }
    }

    /**
     * Returns false on an empty queue so callers can tell when to sleep or end the audio.
     */
    public boolean writeNextChunk(boolean replay_if_dropped) throws SpeechError,InterruptedException{
        if(pendingAudio.size() == 0)
            return false;
        byte[] buffer = pendingAudio.poll();
        sentAudio.add(buffer);
        writeAudioData(buffer, replay_if_dropped);
        long cur = System.currentTimeMillis();
        // Paces a backlog: with the last write at 1000 ms, now 1004 and chunks still queued, it
        // sleeps 10 ms; lastWriteTime takes the time from before the sleep.
        if(cur - lastWriteTime < 10l && pendingAudio.size() > 0)
            Thread.sleep(10l);
        lastWriteTime = cur;
        return true;
    }

    /**
     * Exactly one state handler runs per call, and the base step always runs after it.
     */
    @Override
    protected void runStep()throws Exception{
        if(getStatus() == Status.init)
            connectEngine();
        else
        if(getStatus() == Status.start)
            startRecording();
        else
        if(getStatus() == Status.recording){
            recordingStep();
            reportNetPerf();
        }
        else
        if(getStatus() == Status.stoprecord){
            stopRecordingStep();
            reportNetPerf();
        }
        else
        if(getStatus() == Status.waitresult)
        {
            waitResultStep();
            reportNetPerf();
        }
        super.runStep();
    }

    @Override
    public void onRecordReady(boolean is_beg){
        // Recorded only as rec_ready in sessinfo.
        readyTime = System.currentTimeMillis();
    }

    @Override
    protected void onSessionEnd(){
        // Order matters: the recorder is released and engine figures are read before sessionEnd
        // closes the engine session, and the listener is told before the statistics are finished
        // and uploaded.
        DebugLog.log("onSessionEnd");
        releaseRecorder();
        upFlow = engine.getIntParam("upflow");
        downFlow = engine.getIntParam("downflow");
        String lgid = engine.getStringParam("loginid");
        StatsCollector.getSession("asr").record("lgid", lgid);
        sessionId = engine.getStringParam("sid");
        StatsCollector.getSession("asr").record("sid", sessionId);
        // An empty result with no error becomes an error only when asr_nme is true.
        if(results.size() <= 0 && error == null && getParams().getBoolean("asr_nme", false)){
            error = new SpeechError(11, 10118);
        }
        CallTrace.log("QISRSessionEnd", null);
        String sessinfo = "";
        // With all three times set, sessinfo reads "rec_open=…,rec_ready=…,rec_start=…"; it
        // reaches the engine only when recordStartTime is set.
        if(0 != openTime){
            sessinfo += "rec_open=" + DataUtil.formatTime(openTime) + ",";
        }
        
        if(0 != readyTime){
            sessinfo += "rec_ready=" + DataUtil.formatTime(readyTime) + ",";
        }
        
        if(0 != recordStartTime){
            sessinfo += "rec_start=" + DataUtil.formatTime(recordStartTime);
            engine.setParam("rec_start", DataUtil.formatTime(recordStartTime));
            engine.setParam("sessinfo", sessinfo);
        }
        
        engine.setParam("rec_ustop", userStopped?"1":"0");
        
        // The end reason favours cancel, then error, then success.
        if(userCanceled){
            engine.sessionEnd("user abort");
        }else if(null != error){
            engine.sessionEnd("error"+error.getErrorCode());
        }else{
            engine.sessionEnd("success");
        }
        
        if(null != error){
            StatsCollector.getSession("asr").setErrorCode(error.getErrorCode());
        }
        
        super.onSessionEnd();
        StatsCollector.getSession("asr").addTimePoint("end");
        
        if(listener != null){
            // On success, onEnd receives a null error.
            if(userCanceled){
                DebugLog.log("RecognizerListener#onCancel");
                listener.onCancel();
            }else{
                DebugLog.log("RecognizerListener#onEnd");
                listener.onEnd(error);
            }
        }
        
        StatsCollector.getInstance().finish(context, error == null);
        
        StatsUploader.getInstance().upload(context);
    }

    /**
     * Called for a VAD end of speech and for the speech timeout; it acts only while recording, so
     * a second call does nothing.
     */
    public void endSpeech(){
        if(Status.recording == getStatus()){
            stopRecognize(false);
            if(listener != null){
                listener.onEndOfSpeech();
            }
        }
    }

    /**
     * Wraps the raw result text in a one-element list, or returns an empty list when the engine
     * has no result.
     */
    public ArrayList<RecognizerResult> buildResultList(){
        ArrayList<RecognizerResult> rlts = new ArrayList<RecognizerResult>();
        try{
    
            RecognizerResult result = new RecognizerResult();
            if(engine.getResult() != null){
                result.text = new String(engine.getResult(), "utf-8");
                rlts.add(result);
            }
        }catch(java.io.UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return rlts;
    }

    void connectEngine()throws SpeechError,IOException{
        DebugLog.log("start connecting");
        // Only cloud engines need a network check.
        if(!EngineType.isLocal(getParams()))
            NetworkUtil.check(context);
        if(engine == null)
            engine = new AsrEngine();
        engine.init(context, SpeechRecognizer.getRecognizer().getInitParam());
        setStatus(Status.start);
    }

    @Override
    protected void onPrepare(){
        shortMode = EngineType.isLocal(scene);
        // Local scenes default to 30000 ms and others to 20000 ms, and "speech_timeout" in params
        // overrides both.
        if(shortMode)
            speechTimeout = 30000;
        else
            speechTimeout = 20000;
        speechTimeout = getParams().getInt("speech_timeout", speechTimeout);
        DebugLog.log((new java.lang.StringBuilder()).append("mSpeechTimeOut=").append(speechTimeout).toString());
        super.onPrepare();
    }

    @Override
    public boolean isShortMode(){
        return shortMode;
    }

    /**
     * Results are checked only after a chunk has been written; an empty queue costs a 20 ms sleep
     * instead.
     */
    void recordingStep() throws SpeechError,IOException,InterruptedException{
        if(writeNextChunk(true)){
            if(engine.isResultReady())
                processState();
        }
        else
        {
            Thread.sleep(20L);
        }
        // For example, with speechTimeout 20000 and startTime 5000, a step at 25001 ends speech
        // even if audio is still arriving.
        if(SystemClock.elapsedRealtime() - startTime > speechTimeout){
            endSpeech();
        }
    }

    void stopRecordingStep() throws SpeechError,IOException,InterruptedException{
        releaseRecorder();
        // Remaining chunks are written one per step, and endAudio is called only once the queue is
        // empty.
        if(!writeNextChunk(true)){
            engine.endAudio();
            setStatus(Status.waitresult);
        }
    }
    
    void waitResultStep() throws SpeechError, InterruptedException,UnsupportedEncodingException
    {
        releaseRecorder();
        processState();
        // A final result exits the session through processState, so the sleep happens only while
        // results are still awaited.
        if(getStatus() == Status.waitresult){
            Thread.sleep(10);
        }
        // The result timeout counts from resultTime, which fetchResult moves forward with each
        // result.
        checkTimeout(resultTime, resultTimeout);
    }

}
