package com.alnonia.videotracker.play;

import android.util.Pair;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.provider.IVodInfoProvider;

import java.util.ArrayList;

/**
 * One vod (or replay) play: its hits carry vtype=vod and the player's position, frame rate and
 * bit rate (vpos in seconds, vfps, vbr).
 */
public class VodPlay extends Play {

    private IVodInfoProvider provider;

    public VodPlay(VideoTracker tracker, VideoInfo videoInfo, IVodInfoProvider provider) {
        // "vod" is sent as vtype, replays included.
        super("vod", tracker, videoInfo);
        this.provider = provider;
    }

    /**
     * vevt=prepared with vok (1 loaded, 0 failed) and vbrc (1 when the bit rate can change).
     */
    public void endPerparing(boolean isSuccess, VodMetaInfo metaInfo) {
        // A null metaInfo sends vbrc=0, the same as not changeable.
        send("prepared", "vok", isSuccess ? "1" : "0",
                "vbrc", metaInfo != null && metaInfo.isBitrateChangeable() ? "1" : "0");
    }

    @Override
    void addPlayerParams(ArrayList<Pair<String, String>> params) {
        // With no provider, the hits carry no vpos, vfps or vbr.
        if (provider != null) {
            // The position is a double, e.g. 12.5 seconds sends vpos=12.5.
            params.add(new Pair<String, String>("vpos", String.valueOf(provider.getPosition())));
            params.add(new Pair<String, String>("vfps", String.valueOf(provider.getFramesPerSecond())));
            params.add(new Pair<String, String>("vbr", String.valueOf(provider.getBitrate())));
        }
    }
}
