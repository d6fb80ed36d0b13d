/*
 * Holds two ids and a context for video tracking and turns play events into hits. newVodPlay and
 * newLivePlay hand this tracker to each play, and every play call ends in sendPlayHit, which joins
 * fixed pairs, video pairs, the static device fields and the event pairs into one query and passes
 * it with its time to DeviceInfo2.dispatch. The device fields are static and shared by all plays,
 * so a setter changes only hits built after it.
 */
package com.alnonia.videotracker;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.alnonia.tracker.DeviceInfo2;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.ILiveInfoProvider;
import com.alnonia.videotracker.provider.IVodInfoProvider;

import java.util.ArrayList;

/**
 * Video play tracking. Each play object sends one "vp" hit per call through the web dissector's
 * dispatcher, so the hits go to the same collector urls. Players call it on the UI thread in any
 * order; nothing here throws or waits.
 */
public class VideoTracker {

    /**
     * One per process; the first getInstance fixes both ids.
     */
    private static VideoTracker instance;

    /**
     * Static and set without locking; null leaves the matching pair out of every hit.
     */
    private static String mfrs;
    private static String device;
    private static String chip;

    private String gvdId;
    private String gsdId;
    private Context context;

    private VideoTracker(String gvdId, String gsdId, Context context) {
        this.gvdId = gvdId;
        this.gsdId = gsdId;
        // The application context is kept, not the given one, so an Activity is not held for the
        // tracker's life.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The first call makes the tracker with these ids; it keeps the application context of the
     * given one.
     */
    public static synchronized VideoTracker getInstance(String gvdId, String gsdId, Context context) {
        // Later calls ignore their gvdId and gsdId.
        if (instance == null) {
            instance = new VideoTracker(gvdId, gsdId, context);
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Device maker, sent with every play hit.
     */
    public static void setMfrs(String value) {
        mfrs = value;
    }

    public static void setDevice(String value) {
        device = value;
    }

    public static void setChip(String value) {
        chip = value;
    }

    public VodPlay newVodPlay(VideoInfo videoInfo, IVodInfoProvider provider) {
        return new VodPlay(this, videoInfo, provider);
    }

    public LivePlay newLivePlay(VideoInfo videoInfo, ILiveInfoProvider provider) {
        return new LivePlay(this, videoInfo, provider);
    }

    /**
     * Builds "&gscmd=vp&gvdid=..&gsdid=..&gsuid=..&gsltime=..&vpid=..&vtype=..&vid=..&vname=.."
     * plus the event pairs, values url-encoded and empty ones left out, and queues it.
     */
    public void sendPlayHit(String playType, String playId, VideoInfo info, ArrayList<Pair<String, String>> eventParams) {
        try {
            long time = System.currentTimeMillis();
            ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("gscmd", "vp"));
            params.add(new Pair<String, String>("gvdid", gvdId));
            params.add(new Pair<String, String>("gsdid", gsdId));
            // The user id is sent only as its MD5; with a null context getUserId keeps an
            // in-memory id.
            params.add(new Pair<String, String>("gsuid", DeviceInfo2.encodeId(DeviceInfo2.getUserId(context))));
            // The same time goes to dispatch, so the send delay counts from when the hit was
            // built.
            params.add(new Pair<String, String>("gsltime", String.valueOf(time)));
            params.add(new Pair<String, String>("vpid", playId));
            params.add(new Pair<String, String>("vtype", playType));
            // With null info the video pairs are absent.
            if (info != null) {
                params.add(new Pair<String, String>("vid", info.VideoID));
                params.add(new Pair<String, String>("vname", info.VideoName));
                params.add(new Pair<String, String>("vurl", info.VideoUrl));
                params.add(new Pair<String, String>("vcdn", info.Cdn));
                params.add(new Pair<String, String>("vtvch", info.VideoTVChannel));
                params.add(new Pair<String, String>("vwebch", info.VideoWebChannel));
                params.add(new Pair<String, String>("vex1", info.extendProperty1));
                params.add(new Pair<String, String>("vex2", info.extendProperty2));
                params.add(new Pair<String, String>("vex3", info.extendProperty3));
            }
            params.add(new Pair<String, String>("vmfrs", mfrs));
            params.add(new Pair<String, String>("vdev", device));
            params.add(new Pair<String, String>("vchip", chip));
            // A null eventParams throws here; the catch drops the whole hit.
            params.addAll(eventParams);

            StringBuilder query = new StringBuilder();
            for (Pair<String, String> param : params) {
                // Null and empty values are skipped, e.g. mfrs null gives no vmfrs pair.
                if (param.second != null && param.second.length() != 0) {
                    // Uri.encode percent-encodes values, so "a b" becomes "a%20b" and "&" or "="
                    // cannot split pairs; keys are not encoded.
                    query.append("&").append(param.first).append("=").append(Uri.encode(param.second));
                }
            }
            // The query starts with "&" as dispatch expects.
            DeviceInfo2.dispatch(query.toString(), time);
        } catch (Exception e) {
        }
    }
}
