/*
 * Stand-in for the iFlytek speech SDK's session parameters: a "key=value,key=value" text read
 * into a map.
 */
package com.iflytek.msc.util;

import java.util.HashMap;

public class ParamMap {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public ParamMap() {
    }

    public ParamMap(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String getString(String key, String def) {
        String v = values.get(key);
        return v == null ? def : v;
    }

    public boolean getBoolean(String key, boolean def) {
        String v = values.get(key);
        if (v == null) {
            return def;
        }
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public int getInt(String key, int def) {
        String v = values.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
