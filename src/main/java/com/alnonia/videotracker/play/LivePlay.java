package com.alnonia.videotracker.play;

import android.util.Pair;

import com.alnonia.tracker.DeviceInfo2;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.ILiveInfoProvider;

import java.util.ArrayList;

/**
 * One live play. Every call sends a hit with vtype=live, the event (vevt) and the player's frame
 * rate and bit rate (vfps, vbr), read from the provider on the calling thread. Calls may come in
 * any order and more than once; only endPlay is sent once.
 */
public class LivePlay {

    private VideoTracker tracker;
    private VideoInfo videoInfo;
    private ILiveInfoProvider provider;
    private String playId;
    private boolean ended;

    public LivePlay(VideoTracker tracker, VideoInfo videoInfo, ILiveInfoProvider provider) {
        this.tracker = tracker;
        this.videoInfo = videoInfo;
        this.provider = provider;
        this.playId = DeviceInfo2.generateId();
    }

    /**
     * vevt=prepare
     */
    public void beginPerparing() {
        send("prepare");
    }

    /**
     * vevt=state with vstate "playing", "paused", "seeking" or "stopped".
     */
    public void onStateChanged(String state) {
        send("state", "vstate", state);
    }

    /**
     * vevt=visibility with vvis 1 (shown) or 0 (hidden).
     */
    public void setVisibility(boolean isVisible) {
        send("visibility", "vvis", isVisible ? "1" : "0");
    }

    /**
     * vevt=end; a second endPlay sends nothing.
     */
    public void endPlay() {
        if (ended) {
            return;
        }
        ended = true;
        send("end");
    }

    private void send(String event, String... pairs) {
        try {
            ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("vevt", event));
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                params.add(new Pair<String, String>(pairs[i], pairs[i + 1]));
            }
            if (provider != null) {
                try {
                    params.add(new Pair<String, String>("vfps", String.valueOf(provider.getFramesPerSecond())));
                    params.add(new Pair<String, String>("vbr", String.valueOf(provider.getBitrate())));
                } catch (Exception e) {
                }
            }
            tracker.sendPlayHit("live", playId, videoInfo, params);
        } catch (Exception e) {
        }
    }
}
