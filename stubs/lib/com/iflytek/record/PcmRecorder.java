/*
 * Stand-in for the iFlytek speech SDK's microphone recorder. There is no microphone here: once
 * started it reports ready and then hands over one block of silence per interval until released.
 */
package com.iflytek.record;

import com.iflytek.speech.SpeechError;

public class PcmRecorder {

    public interface Listener {
        void onRecordReady(boolean isBegin);

        void writeAudio(byte[] buffer, int pos, int len);

        void onError(SpeechError error);
    }

    private final int sampleRate;
    private final int interval;
    private volatile boolean running;

    public PcmRecorder(int sampleRate, int interval) {
        this.sampleRate = sampleRate;
        this.interval = interval;
    }

    public void start(final Listener listener) {
        running = true;
        new Thread("PcmRecorder") {
            @Override
            public void run() {
                listener.onRecordReady(true);
                // 16-bit mono samples
                byte[] block = new byte[sampleRate * interval / 1000 * 2];
                while (running) {
                    listener.writeAudio(block, 0, block.length);
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }.start();
    }

    public void release() {
        running = false;
    }
}
