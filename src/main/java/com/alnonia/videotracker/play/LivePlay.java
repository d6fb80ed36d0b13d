/*
 * Live variant of Play: it passes "live" as the type and, on each send, adds the provider's
 * current frame rate and bit rate as text. With a null provider its hits carry only the event
 * pairs.
 */
package com.alnonia.videotracker.play;

import android.util.Pair;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.ILiveInfoProvider;

import java.util.ArrayList;

/**
 * One live play: its hits carry vtype=live and the player's frame rate and bit rate (vfps, vbr).
 */
public class LivePlay extends Play {

    private ILiveInfoProvider provider;

    public LivePlay(VideoTracker tracker, VideoInfo videoInfo, ILiveInfoProvider provider) {
        super("live", tracker, videoInfo);
        this.provider = provider;
    }

    @Override
    void addPlayerParams(ArrayList<Pair<String, String>> params) {
        if (provider != null) {
            // String.valueOf of a double always has a decimal part, e.g. 25 gives "25.0".
            params.add(new Pair<String, String>("vfps", String.valueOf(provider.getFramesPerSecond())));
            params.add(new Pair<String, String>("vbr", String.valueOf(provider.getBitrate())));
        }
    }
}
