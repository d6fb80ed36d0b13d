package com.alnonia.videotracker.play;

import android.util.Pair;

import com.alnonia.tracker.DeviceInfo2;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;

import java.util.ArrayList;

/**
 * One play, live or vod. Every call sends a hit with the play's vtype, the event (vevt) and what
 * the player reports at that moment, read from its provider on the calling thread. Calls may come
 * in any order and more than once; only endPlay is sent once.
 */
public abstract class Play {

    private VideoTracker tracker;
    private VideoInfo videoInfo;
    private String type;
    private String playId;
    /**
     * Guards endPlay only; other calls still send after the end.
     */
    private boolean ended;

    Play(String type, VideoTracker tracker, VideoInfo videoInfo) {
        this.type = type;
        this.tracker = tracker;
        this.videoInfo = videoInfo;
        // One playId per play object, carried by all its hits as vpid.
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
        // A null or empty state leaves vstate out of the hit.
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
        // Set before sending, so an endPlay made from inside send also sends nothing.
        ended = true;
        send("end");
    }

    /**
     * Adds what the player reports now.
     */
    abstract void addPlayerParams(ArrayList<Pair<String, String>> params);

    void send(String event, String... pairs) {
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("vevt", event));
        // Pairs are read two at a time, e.g. ("vok", "1") gives vok=1; an odd trailing key is
        // dropped.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.add(new Pair<String, String>(pairs[i], pairs[i + 1]));
        }
        // Player values follow the event pairs and are read at send time.
        addPlayerParams(params);
        tracker.sendPlayHit(type, playId, videoInfo, params);
    }
}
