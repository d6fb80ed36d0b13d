package com.selvezo.gehua.view.phonetotv.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits the command URLs the TV box and the phone exchange, e.g.
 * "ui://play.html?programNum=5&platform=0", into their head and their parameters.
 */
public class UrlParseUtil {

    /**
     * The text before the first '?', or the whole text if it has none:
     * "ui://play.html?programNum=5" gives "ui://play.html".
     */
    public static String getRequestHead(String url) {
        // A null url throws NullPointerException, here and in getParamsValusMap.
        int index = url.indexOf('?');
        if (index < 0) {
            return url;
        }
        return url.substring(0, index);
    }

    /**
     * The parameters after the first '?' as name/value pairs. Each pair is split at its first
     * '=', so values may hold '='; a name without '=' gets the value "".
     */
    public static Map<String, String> getParamsValusMap(String url) {
        Map<String, String> map = new HashMap<String, String>();
        int index = url.indexOf('?');
        if (index < 0) {
            return map;
        }
        // "p?a=1&b=x=y&&c" gives a as "1", b as "x=y" and c as "". Empty pairs are skipped, a
        // repeated name keeps its last value, and nothing is URL-decoded.
        String[] pairs = url.substring(index + 1).split("&");
        for (String pair : pairs) {
            if (pair.length() == 0) {
                continue;
            }
            int equal = pair.indexOf('=');
            if (equal < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, equal), pair.substring(equal + 1));
            }
        }
        return map;
    }
}
