/*
 * Fetches the current user's reservation list from the server when the service is created. It then
 * schedules one wake-up alarm per future reservation, each starting MessageService at the
 * reservation's begin time. onCreate copies user code and name from the Session singleton, and
 * requestDeta builds a signed URL and sends the request. On success the parsed books go to the
 * handler, which keeps them in collections, and to yuyue, which reads the userFavouriteMap field
 * to set alarms.
 */
package com.selvezo.gehua.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.DateUtility;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.BookList;
import com.selvezo.gehua.view.module.vod.Books;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TimeService extends Service {

    private AlarmManager am;

    Session session = Session.getInstance();
    String userCode;
    String userName;
    private HttpTask mHttpTask = new HttpTask();
    /**
     * Set only by a successful response; yuyue iterates it, so it must not run before the response
     * arrives.
     */
    List<Books> userFavouriteMap;
    private List<Books> collections = new ArrayList<Books>();
    private List<Books> selectedCollections = new ArrayList<Books>();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        System.out.println("服务开始了");
        userCode =session.getUserCode();
        userName = session.getUserName();
        requestDeta();
    }
    /**
     * Message 100 carries the freshly built book list; any other what value is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch ( msg.what ) {
                case 100:
                    // This local shadows the field of the same name.
                    List<Books> userFavouriteMap = (List) msg.obj;
                    if (userFavouriteMap != null  && userFavouriteMap.size() != 0 && !IDFTextUtil.isNull(userFavouriteMap)) {
                       collections.clear();
                       // collections now refers to the received list itself rather than a copy; a
                       // null or empty list leaves the previous collections unchanged.
                       collections = userFavouriteMap;
                       int size = collections.size();
                        }
                   break;

            }
        }

    };
    public void yuyue(){
        for(Books fav:userFavouriteMap){
            String startTimeString =fav.getBeginTime();
            // Begin time becomes seconds, then milliseconds: 5000 seconds gives an alarm at
            // 5,000,000 ms.
            long  times = DateUtility.dataStrToSeconds(startTimeString);
            long startTime =times*1000;
            // Every alarm targets the same MessageService intent; only the request code tells them
            // apart.
            Intent intent =new Intent(getApplicationContext(),MessageService.class);
            long nowTime = System.currentTimeMillis();
            // 已经开始的预约不再设置提醒
            if(startTime<nowTime){
                continue;
            }
            // The start time is the request code, so each reservation keeps its own alarm.
            PendingIntent pi = PendingIntent.getService(getApplicationContext(), (int) times, intent, 0);
            // An alarm set with an equal PendingIntent replaces the earlier one, so two
            // reservations with the same begin time end up as one alarm; RTC_WAKEUP wakes the
            // device at that wall-clock time.
            am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
        }
    }
    protected void requestDeta() {
        // TreeMap hands the parameters to HttpTask.getUrl in key order rather than insertion
        // order.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("userCode", userCode);
        map.put("userName", userName);
        map.put("resolution", "1280*720");
        map.put("terminalType", "0");
        map.put("sourceSystemCode", "");
        map.put("version", "V001");
        String url = HttpTask.getUrl(InterfaceURL.USER_YUYUE_LIST, map);
        try {
            // authKey is the MD5 of the full query URL plus a fixed suffix; if hashing throws, the
            // request goes out without authKey.
            String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
            url = url + "&authKey=" + authKey;
            System.out.println("拼接1"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHttpTask.getUserCollection( url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only logs: no alarms are set and no retry happens.
                System.out.println("1111111111111111111111");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("我的预约：" + responseInfo.result);
                BookList list = JsonAPI.getUserBook(responseInfo.result);
                // A null parse result or null book list skips both the handler update and alarm
                // setup.
                if(list != null ) {
                    userFavouriteMap = new ArrayList<Books>();
                    if ( list.getBooks() != null ) {
                        for (Books asset : list.getBooks()) {
                            userFavouriteMap.add(asset);
                        }
                        android.os.Message mg = mHandler.obtainMessage( 100 ,userFavouriteMap);
                        mHandler.sendMessage( mg );
                        // Runs right after the message is queued, so alarms come from the field
                        // before the handler has updated collections.
                        yuyue();
                    }
                }
            }
        });
    }
}
