/*
 * Stand-in for the iFlytek speech SDK's usage statistics: kept in memory, sent nowhere.
 */
package com.iflytek.stats;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StatsCollector {

    /** Statistics of one kind of session ("asr"). */
    public static class SessionStats {
        final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

        public void addTimePoint(String name) {
            values.put(name, String.valueOf(SystemClock.elapsedRealtime()));
        }

        public void addEvent(String name) {
            values.put(name, "1");
        }

        public void record(String key, String value) {
            values.put(key, value);
        }

        public void setErrorCode(int code) {
            values.put("error", String.valueOf(code));
        }
    }

    private static StatsCollector sInstance;
    private static final HashMap<String, SessionStats> sessions = new HashMap<String, SessionStats>();

    public static synchronized StatsCollector getInstance() {
        if (sInstance == null) {
            sInstance = new StatsCollector();
        }
        return sInstance;
    }

    public static synchronized SessionStats getSession(String kind) {
        SessionStats s = sessions.get(kind);
        if (s == null) {
            s = new SessionStats();
            sessions.put(kind, s);
        }
        return s;
    }

    public void record(String kind, String params) {
        getSession(kind).record("params", params);
    }

    public void finish(Context context, boolean success) {
        for (SessionStats s : sessions.values()) {
            s.record("success", success ? "1" : "0");
        }
    }
}
