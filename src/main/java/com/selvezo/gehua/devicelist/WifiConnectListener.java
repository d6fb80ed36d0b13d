package com.selvezo.gehua.devicelist;

import android.view.View;

import com.selvezo.gehua.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.utils.WifiUtil;

/**
 * Callbacks used by the device list around connecting to a device's Wi-Fi.
 */
public interface WifiConnectListener
{
    /**
     * 连接Wifi后不同的操作处理
     * 
     * @param device
     */
    public void doingAfterConnectWifi(WifiDevice device);
    
    /**
     * 显示输入密码对话框
     * 
     * @param wifiUtil
     * @param device
     * @param convertView
     * @param position
     */
    public void showPasswordDialog(WifiUtil wifiUtil, WifiDevice device, View convertView, int position);
}
