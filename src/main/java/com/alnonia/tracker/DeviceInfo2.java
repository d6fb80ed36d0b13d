package com.alnonia.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

/**
 * The hit dispatcher of the web dissector (one DelayedUrlSender per collector url) and the device
 * helpers it uses. The video tracker sends its play hits through the same dispatcher.
 */
public final class DeviceInfo2 {

    private static final String PREFS_NAME = "alnonia_tracker";
    private static final String KEY_USER_ID = "gsuid";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Collector urls; setUrls replaces them. Each hit goes to every url.
     */
    String[] urls = new String[]{"http://wd.alnonia.com/receivewd/gs.gif"};
    /**
     * true: hits are only logged, not sent.
     */
    boolean debug;

    private DelayedUrlSender[] senders;

    /**
     * Cached by AlnoniaWebDissector.trackLaunch; null until first read.
     */
    static String version;
    static String manufacturer;
    static String model;
    static String androidId;
    static String advertisingId;
    static String operatorName;

    private static String userId;
    private static boolean userIdStored;
    private static Random random = new Random();

    /**
     * The last DeviceInfo2 made; send and dispatch both go through it.
     */
    private static DeviceInfo2 dispatcher;

    /**
     * Nothing is sent yet: the senders are made on the first hit, after urls and debug are set.
     */
    DeviceInfo2() {
        // Each new instance replaces the dispatcher, so hits go through the newest one.
        dispatcher = this;
    }

    /**
     * Queues the hit on every collector url; query starts with "&" and time is the millisecond
     * time it was made (gsdelay counts from it).
     */
    synchronized void send(String query, long time) {
        // Made on the first hit; urls or debug changed after that have no effect on sending.
        if (senders == null) {
            senders = new DelayedUrlSender[urls.length];
            for (int i = 0; i < urls.length; i++) {
                senders[i] = new DelayedUrlSender(urls[i], debug);
            }
        }
        for (DelayedUrlSender sender : senders) {
            sender.send(query, time);
        }
    }

    /**
     * Sends a hit through the web dissector's dispatcher, making the dissector first if nothing
     * has asked for it yet.
     */
    public static void dispatch(String query, long time) {
        // The dispatcher is set only by a DeviceInfo2 constructor, and send needs it to be
        // non-null.
        AlnoniaWebDissector.getInstance();
        dispatcher.send(query, time);
    }

    /**
     * 32 hex characters of the MD5 of id; null and "" are given back as they are, so such a pair
     * is left out of the hit.
     */
    public static String encodeId(String id) {
        if (id == null || id.length() == 0) {
            return id;
        }
        try {
            // MD5 gives 16 bytes, two hex digits each, so the result is 32 characters.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // "" on failure, so the pair is dropped like an empty id.
            return "";
        }
    }

    /**
     * The id of this install, kept in the preferences; with no context yet it is kept in memory
     * and stored once a context comes.
     */
    public static synchronized String getUserId(Context context) {
        // On the first call with a context, the stored id wins; failing that, an id made earlier
        // without a context is stored, so gsuid stays the same.
        if (!userIdStored && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_USER_ID, null);
            if (stored == null) {
                stored = userId != null ? userId : generateId();
                // commit writes at once, so the id is on disk before it is used.
                prefs.edit().putString(KEY_USER_ID, stored).commit();
            }
            userId = stored;
            userIdStored = true;
        } else if (userId == null) {
            // Without a context, the id lives only in memory until one comes.
            userId = generateId();
        }
        return userId;
    }

    /**
     * A new random id (UUID without "-"), for sessions, page views and plays.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Lower-case letters and digits from CHARS; a length of 0 or less gives "".
     */
    static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * (wifi MAC, MAC of another port) as "aa:bb:cc:dd:ee:ff"; "" when there is none.
     */
    static Pair<String, String> getMacAddresses() {
        String wifi = "";
        String other = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                // Only wlan0 counts as wifi; of the other ports only the first with a MAC is kept.
                if ("wlan0".equals(ni.getName())) {
                    wifi = sb.toString();
                } else if (other.length() == 0) {
                    other = sb.toString();
                }
            }
        } catch (Exception e) {
        }
        return new Pair<String, String>(wifi, other);
    }

    /**
     * Screen pixels as "widthxheight", e.g. "1080x1920".
     */
    static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Where the app was installed from (the installer's package name); null when unknown.
     */
    static String getDownloadOrigin(Context context) {
        try {
            // Any failure, for example an unknown package name, gives null.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
