/*
 * Static helpers: one shows a short toast that falls back to a string resource when no text is
 * given, and one checks the system auto-rotate setting.
 */
package io.vov.vitamio.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

public class CommonUtils {

    public static void showTips(Context context, String tips, int resId) {
        if (TextUtils.isEmpty(tips)) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否开启自动旋转
     */
    public static boolean screenIsOpenRotate(Context context) {
        // This stays 0 if the setting is missing, so the method then reports that rotation is off.
        int number = 0;
        try {
            number = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return !(number != 1);
    }

}
