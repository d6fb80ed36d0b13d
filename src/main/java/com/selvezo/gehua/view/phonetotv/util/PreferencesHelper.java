package com.selvezo.gehua.view.phonetotv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values from one named preferences file of the app.
 */
public class PreferencesHelper {

    private SharedPreferences sharedPreferences;

    public PreferencesHelper(Context context, String name) {
        // MODE_PRIVATE makes the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The value saved under the key, or the default when none is saved.
     */
    public String getValue(String key, String defaultValue) {
        // Throws ClassCastException if the key holds a value that is not a String.
        return sharedPreferences.getString(key, defaultValue);
    }
}
