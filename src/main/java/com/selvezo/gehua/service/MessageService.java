/*
 * Reminds the user, once per start, that a reserved programme has begun. onCreate vibrates and
 * builds a notification. Its tap target depends on whether a task of the app's own package is
 * running. The notification is posted only when the per-user switch allows it, and then the
 * service stops. All work happens in onCreate; onBind returns null, so the service is started but
 * not bound.
 */
package com.selvezo.gehua.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.WelcomeActivity;

import java.util.List;

public class MessageService extends Service {
    private SharedPreferences sp;
    /**
     * Assigned in each onCreate and stays null until the first start; being public and static, it
     * remains reachable from other classes after the service stops.
     */
    public static NotificationManager nm;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //震动提示
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1000 ms on every start, even when the sendSwitch setting below keeps the
        // notification from being shown.
        vibrator.vibrate(1000);
        //系统服务
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification();
        n.icon = R.drawable.ic_launcher;
        n.tickerText = "您预约的节目已经开始播放";
        // Only the default sound is requested for the notification, because vibration was already
        // done separately above.
        n.defaults = Notification.DEFAULT_SOUND;//有个提示音

        // Stays null if the running-task list is empty, in which case setLatestEventInfo is never
        // called and the notification gets no title, text or content intent.
        Intent intent = null;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks. A task whose top and base activities both belong to
        // com.selvezo.gehua stops the scan with an empty intent; otherwise the last task seen leaves
        // the intent pointing at WelcomeActivity.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : rti) {
            String topName = info.topActivity.getPackageName();
            String baseName = info.baseActivity.getPackageName();
            if (topName.equals("com.selvezo.gehua") && baseName.equals("com.selvezo.gehua")) {
                intent = new Intent();
                n.setLatestEventInfo(getApplicationContext(), "预约提醒", "您预约的节目已经开始播放", PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));
                break;
            } else {
                intent = new Intent(getApplicationContext(), WelcomeActivity.class);
                n.setLatestEventInfo(getApplicationContext(), "预约提醒", "您预约的节目已经开始播放", PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));
            }
        }
        // The preferences file is named after the current user code, so the reminder switch is
        // stored per user.
        sp = getApplicationContext().getSharedPreferences(com.selvezo.gehua.utils.Session.getInstance().getUserCode(), MODE_PRIVATE);
        // A missing key counts as enabled.
        if (sp.getBoolean("sendSwitch", true)) {
            // Fixed id 1: a new reminder replaces one still showing instead of adding a second
            // notification.
            nm.notify(1, n);
        }
        // Stopping here lets the next alarm's start run onCreate again.
        stopSelf();
    }
}
