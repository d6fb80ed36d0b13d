package com.alnonia.videotracker.play;

import android.util.Pair;

import com.alnonia.tracker.DeviceInfo2;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.provider.IVodInfoProvider;

import java.util.ArrayList;

/**
 * One vod (or replay) play. Every call sends a hit with vtype=vod, the event (vevt) and the
 * player's position, frame rate and bit rate (vpos in seconds, vfps, vbr), read from the provider
 * on the calling thread. Calls may come in any order and more than once; only endPlay is sent
 * once.
 */
public class VodPlay {

    private VideoTracker tracker;
    private VideoInfo videoInfo;
    private IVodInfoProvider provider;
    private String playId;
    private boolean ended;

    public VodPlay(VideoTracker tracker, VideoInfo videoInfo, IVodInfoProvider provider) {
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
     * vevt=prepared with vok (1 loaded, 0 failed) and vbrc (1 when the bit rate can change).
     */
    public void endPerparing(boolean isSuccess, VodMetaInfo metaInfo) {
        send("prepared", "vok", isSuccess ? "1" : "0",
                "vbrc", metaInfo != null && metaInfo.isBitrateChangeable() ? "1" : "0");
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
                    params.add(new Pair<String, String>("vpos", String.valueOf(provider.getPosition())));
                    params.add(new Pair<String, String>("vfps", String.valueOf(provider.getFramesPerSecond())));
                    params.add(new Pair<String, String>("vbr", String.valueOf(provider.getBitrate())));
                } catch (Exception e) {
                }
            }
            tracker.sendPlayHit("vod", playId, videoInfo, params);
        } catch (Exception e) {
        }
    }
}
