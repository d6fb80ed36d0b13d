/*
 * Reacts to Wi-Fi broadcasts and mirrors the connection into DeviceDto static fields and event-bus
 * messages. Each broadcast reads the current connection, starts a scan, and takes the SSID from a
 * scan result with the same BSSID. When the network becomes connected, it starts the local HTTP
 * server and posts device-update and search-start events. On disconnect or failure it stops the
 * server, clears the device lists and chosen device, and posts a stop event. Supplicant broadcasts
 * with error code 1 flag a wrong password.
 */
package com.selvezo.gehua.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.devicelist.log.DeviceLog;
import com.selvezo.gehua.devicelist.utils.DeviceUtils;
import com.selvezo.gehua.dlna.dms.NanoHTTPD;
import com.selvezo.gehua.utils.WifiUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WifiBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = WifiBroadcastReceiver.class.getName();
    /**
     * Created on the first addHandler call. addHandler skips a handler that is already in the
     * list.
     */
    private ArrayList<Handler> mHandlerList;
    /**
     * Static, so every receiver instance shares one server. startHttpServer replaces it.
     */
    private static NanoHTTPD mHttpServer = null;
    public static final int httpserverPort = 8195;

    public void addHandler(Handler handler)
    {
        if(mHandlerList == null)
        {
            mHandlerList = new ArrayList<Handler>();
        }

        if(!mHandlerList.contains(handler))
        {
            mHandlerList.add(handler);
        }
    }

    /**
     * Does nothing if no handler was ever added or the list is empty.
     */
    public void removeHandler(Handler handler)
    {
        if(mHandlerList != null)
        {
            if(mHandlerList.size() > 0)
            {
                mHandlerList.remove(handler);
            }
        }
    }



    /**
     * Runs for every broadcast the receiver gets. The scan and SSID lookup happen before the
     * action is checked, so they run for both actions handled below.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String currentWifiName = null;
        String currentWifiBSSID = null;
        final String functionName = "onReceive";
        WifiUtil   mWifiUtil = new WifiUtil(context);
       WifiInfo info = mWifiUtil.getmWifiInfo();
        currentWifiName =WifiUtil.getWifiInfoSSID(info);
        currentWifiBSSID =info.getBSSID();
        Log.d(TAG,"wifiInfo.getIpAddress() = " +mWifiUtil.long2ip(info.getIpAddress())+ "------>action : " + intent.getAction());
        mWifiUtil.startScan();
        List<ScanResult> wifiResultList = mWifiUtil.getmWifiList();
        if(wifiResultList != null)
        {

            // A scan result with the connected BSSID overrides the SSID from WifiInfo. If none
            // matches, the WifiInfo value stays.
            for(ScanResult result :wifiResultList )
            {
                if(result.BSSID.equals(currentWifiBSSID))
                {
                    currentWifiName = result.SSID;
                    break;
                }
            }
        }


        String action = intent.getAction();
        if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
        {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The detailed state is stored and eventbut_wifi_state_update is posted for every
            // network-state broadcast, before the branches below.
            DeviceDto.wifiState =networkInfo.getDetailedState();
            MyApplication.eventBus.post("eventbut_wifi_state_update");
            DeviceLog.showLog(TAG,functionName,"DeviceDto.wifiState = " + DeviceDto.wifiState.toString());
            DeviceDto.curConnectWifiSSID = currentWifiName;
            DeviceDto.curConnectWifiBSSID = currentWifiBSSID;
            
           
            if(DeviceDto.wifiState == NetworkInfo.DetailedState.CONNECTED)
            {
                startHttpServer();
                // Reset to null once acted on, so later readers of DeviceDto.wifiState see null
                // rather than CONNECTED.
                DeviceDto.wifiState =null;

                MyApplication.eventBus.post("eventbus_device_update");
                {
                    // For types "B" or "D" the stored virtual DLNA device is cleared on each
                    // connect.
                    String deviceType= DeviceUtils.checkGaltedexProType(currentWifiName,currentWifiBSSID);
                    if("B".equals(deviceType)|| "D".equals(deviceType)) {
                        DhcpInfo dhcpInfo = mWifiUtil.getmWifiManager().getDhcpInfo();
                        String serverIp = mWifiUtil.long2ip(dhcpInfo.gateway);
                        DeviceManager.getInstance().setVirtualDlnaDevice(null);
                    }
                }
                if(MyApplication.eventBus!=null)
                    MyApplication.eventBus.post("eventbus_dlnafind_start");
            }
            else if(DeviceDto.wifiState == NetworkInfo.DetailedState.DISCONNECTED||DeviceDto.wifiState == NetworkInfo.DetailedState.FAILED)
            {


                DeviceDto.curConnectWifiSSID = null;
                DeviceDto.curConnectWifiBSSID = null;

                stopHttpServer();
                DeviceDto.wifiState =null;

                // This also clears the chosen device and the virtual device, and posts its own
                // events. The virtual device is then set to null once more.
                DeviceManager.getInstance().clearMdnsAndDlnaList();
                DeviceManager.getInstance().setVirtualDlnaDevice(null);
                if(MyApplication.eventBus!=null)
                    MyApplication.eventBus.post("eventbus_dlnafind_stop");
                MyApplication.eventBus.post("eventbus_device_update");
            }


        }


        if(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {

            // Reads the supplicant error extra. An error code of 1 is handled as a wrong password.
            int nWifiPwdErrorRet =
                    intent.getExtras().getInt(WifiManager.EXTRA_SUPPLICANT_ERROR);

            if(nWifiPwdErrorRet == 1) {

                DeviceLog.showLog(TAG,functionName,"wifi password is error...");
                // Sets the shared flag and posts eventbus_wifi_pwderror. The flag is only set in
                // this file.
                DeviceDto.passwordError = true;

                MyApplication.eventBus.post("eventbus_wifi_pwderror");

            }

            Log.d(TAG,"SUPPLICANT_STATE_CHANGED_ACTION nWifiPwdErrorRet = " + nWifiPwdErrorRet);
        }
    }



    /**
     * Stops any existing server before making a new one on port 8195 with root "/". An IOException
     * from the constructor is printed to stderr and leaves mHttpServer null.
     */
    public static void startHttpServer() {
        Log.d("MyApplication" , "HttpServer start");
        if(mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }

        try {
            mHttpServer = new NanoHTTPD(httpserverPort , new File("/"));
        } catch (IOException ioe) {
            System.err.println("Couldn't start server:\n" + ioe);
        }
    }

    /**
     * Stops the server but keeps the reference. A later startHttpServer calls stop on it again
     * before replacing it.
     */
    public static void stopHttpServer() {

        if(mHttpServer != null) {
            mHttpServer.stop();
            Log.d("MyApplication" , "HttpServer stop");
        }

    }
}
