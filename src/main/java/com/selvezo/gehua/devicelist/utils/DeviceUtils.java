/*
 * Turns Wi-Fi scan results into WifiDevice entries for the device list and handles related
 * connection data. getWifiDeviceList scans and passes each ScanResult to
 * createWifiDeviceWithScanResult. That method keeps only networks that checkGaltedexPro
 * recognises, by matching the SSID suffix against codes derived from the BSSID (MAC2Code, then
 * MAC2Code_new), and takes the type letter from checkGaltedexProType. The joined network gets its
 * gateway address via long2ip and is moved to the front. Other helpers read saved configurations,
 * the current connection, a location's host and an encoded password.
 */
package com.selvezo.gehua.devicelist.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selvezo.gehua.devicelist.log.DeviceLog;
import com.selvezo.gehua.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.utils.WifiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils
{
    private static final String TAG = DeviceUtils.class.getName();
    
    /**
     * Returns null, not an empty list, when every scan attempt yields nothing; otherwise it
     * returns a list that may still be empty if no result is recognised.
     */
    public static ArrayList<WifiDevice> getWifiDeviceList(Context context)
    {
        String functionName = "getWifiDeviceList";
        ArrayList<WifiDevice> devices = null;
        WifiUtil wifiUtil = new WifiUtil(context);
        wifiUtil.openWifi();
        List<ScanResult> scanResultList = null;
        // Up to three scan-and-read attempts; setting i to 4 ends the loop at the first non-empty
        // result.
        for (int i = 0; i < 3; i++)
        {
            wifiUtil.startScan();
            scanResultList = wifiUtil.getmWifiList();
            if(scanResultList != null && scanResultList.size() > 0)
            {
                i = 4;
                continue;
            }
        }
        wifiUtil.getmWifiInfo();
        if(scanResultList != null && scanResultList.size() > 0)
        {
            devices = new ArrayList<WifiDevice>();
            for (int i = 0; i < scanResultList.size(); i++)
            {
                ScanResult scanResult = scanResultList.get(i);
                WifiDevice wifiDevice = createWifiDeviceWithScanResult(scanResult,wifiUtil);
                if (wifiDevice != null)
                {
                    devices.add(wifiDevice);
                }
            }
            /**
             * 连接的wifi Device放到第一个
             */
            for (int i = 0; i < devices.size(); i++)
            {
                WifiDevice device = devices.get(i);
                if (!TextUtils.isEmpty(device.getIp()))
                {
                    devices.remove(i);
                    devices.add(0, device);
                    break;
                }
            }
        }
        else
        {
            DeviceLog.showLog_WIFI(TAG, functionName,"scanResultList size = 0");
        }
        return devices;
    }
    
    /**
     * Returns null for a null scan result, or for a network whose type letter is not B, M, P, T, D
     * or H.
     */
    public static WifiDevice createWifiDeviceWithScanResult(ScanResult scanResult,WifiUtil wifiUtil)
    {
        String functionName = "createWifiDeviceWithScanResult";
        WifiDevice wifiDevice = null;
        if (scanResult == null)
        {
            return wifiDevice;
        }
        String gateway = "";
        String type = DeviceUtils.checkGaltedexProType(scanResult.SSID, scanResult.BSSID);
        DeviceLog.showLog_WIFI(TAG, functionName,scanResult.SSID +  "type = " + type);
        if ("B".equals(type) || "M".equals(type) || "P".equals(type) || "T".equals(type) || "D".equals(type) || "H".equals(type))
        {
            
            String cap = "";
            // WPA is tested first, so a capabilities string listing both WPA and WEP counts as
            // WPA; a string with none of the three leaves cap empty.
            if (scanResult.capabilities.contains("WPA"))
            {
                cap = "WPA";
            }
            else if (scanResult.capabilities.contains("WEP"))
            {
                cap = "WEP";
            }
            else if (scanResult.capabilities.contains("ESS"))
            {
                cap = "OPEN";
            }
            
            // gateway is still empty here; the gateway address is added afterwards through setIp,
            // and only for the joined network.
            wifiDevice = new WifiDevice(scanResult.SSID, gateway, scanResult.BSSID, type, WifiUtil.level(scanResult.level), cap);
            WifiInfo wifiInfo = wifiUtil.getmWifiInfo();
            // The joined network is the one whose BSSID equals the current connection's and whose
            // IP address is non-zero.
            if (wifiInfo != null && scanResult.BSSID.equals(wifiInfo.getBSSID()) && wifiInfo.getIpAddress() != 0)
            {
                
                DhcpInfo dhcpifo = wifiUtil.getmWifiManager().getDhcpInfo();
                gateway = long2ip(dhcpifo.gateway);
                DeviceLog.showLog_WIFI(TAG, functionName, "gateway = " + gateway);
                wifiDevice.setIp(gateway);
            }
            DeviceLog.showLog_WIFI(TAG, functionName,wifiDevice.toString());
            
        }
        return wifiDevice;
    }
    
    /**
     * 获取已保存的 Wifi config，加密类型与 capabilities 不符时返回 null
     * 
     * @param wifiSSID
     * @param wifiUtil
     * @param capabilities
     * @return
     */
    public static WifiConfiguration getWifiConfiguration(String wifiSSID, WifiUtil wifiUtil, String capabilities)
    {
        String functionName = "getWifiConfiguration";
        WifiConfiguration config = wifiUtil.getWifiConfigurationBySsid(wifiSSID);
        
        if (config != null)
        {
            String wpa_capabilities = config.preSharedKey;
            String wep_capabilities = config.wepKeys[0];
            
            DeviceLog.showLog(TAG, functionName, "wpa preSharedKey = " + (TextUtils.isEmpty(wpa_capabilities) ? "" : "***"));
            DeviceLog.showLog(TAG, functionName, "wep preSharedKey = " + (TextUtils.isEmpty(wep_capabilities) ? "" : "***"));
            
            String cap = "";
            // Security is inferred from the saved keys. Neither key gives OPEN, and a pre-shared
            // key gives WPA even if a WEP key is also present. Otherwise it is WEP.
            if (TextUtils.isEmpty(wep_capabilities) && TextUtils.isEmpty(wpa_capabilities))
            {
                cap = "OPEN";
            }
            else if (!TextUtils.isEmpty(wpa_capabilities))
            {
                cap = "WPA";
            }
            else if (!TextUtils.isEmpty(wep_capabilities))
            {
                cap = "WEP";
            }
            DeviceLog.showLog(TAG, functionName, "config capabilities = " + cap);
            
            // An empty capabilities argument skips the check and returns any saved config; for
            // example, a saved WPA config requested with "WEP" gives null.
            if (!TextUtils.isEmpty(capabilities) && !cap.equals(capabilities))
            {
                config = null;
            }
        }
        DeviceLog.showLog(TAG, functionName, "wifi capabilities = " + capabilities);
        DeviceLog.showLog(TAG, functionName, "config = " + config);
        
        return config;
    }
    
    public static String checkGaltedexProType(String ssid, String bssid)
    {
        // Stays empty when the network is not recognised.
        String type = "";
        boolean hasGaltedex = checkGaltedexPro(ssid, bssid);
        if (hasGaltedex)
        {
            // Takes the first of the five trailing characters; e.g. "X_B1234" gives "B". Safe
            // because checkGaltedexPro already required "_" plus five characters at the end.
            type = ssid.substring(ssid.length() - 5, ssid.length() - 4);
        }
        return type;
    }
    
    /**
     * 判断wifi名称是否为 galtedex Wifi
     * 
     * @param ssid
     * @param bssid
     * @return
     */
    public static boolean checkGaltedexPro(String ssid, String bssid)
    {
        boolean flag_first=false;
        boolean flag_second=false;
        if (ssid != null && bssid != null)
        {
            String first_str =  MAC2Code(bssid);
            String tmpSSID;
            if (ssid == null)
            {
                tmpSSID = "";
            }
            else if (ssid.length() > 3)
            {
                tmpSSID = ssid.substring(ssid.length() - 3);
            }
            else
            {
                tmpSSID = "";
            }

            // The SSID must end in an underscore plus exactly five letters or digits, and its last
            // three characters must equal the MAC2Code result, ignoring case. For example, BSSID
            // 00:11:22:3a:45:67 gives "q57", so SSID "Box_B1q57" matches.
            Pattern pattern = Pattern.compile("^[\\s\\S]*_[0-9a-zA-Z]{5}$");
            Matcher matcher = pattern.matcher(ssid);
            boolean tmpFormat = matcher.matches();
            if (tmpFormat && tmpSSID.equalsIgnoreCase(first_str) )
            {
                flag_first=true;
            }
        }
        // 第一种编码不匹配时再尝试新编码
        if (!flag_first && ssid != null && bssid != null)
        {
            // Same test against MAC2Code_new; for that BSSID the code is "DPJ", so "Box_B1DPJ"
            // would match instead.
            String second_str =  MAC2Code_new(bssid);
            String tmpSSID;
            if (ssid == null)
            {
                tmpSSID = "";
            }
            else if (ssid.length() > 3)
            {
                tmpSSID = ssid.substring(ssid.length() - 3);
            }
            else
            {
                tmpSSID = "";
            }

            Pattern pattern = Pattern.compile("^[\\s\\S]*_[0-9a-zA-Z]{5}$");
            Matcher matcher = pattern.matcher(ssid);
            boolean tmpFormat = matcher.matches();
            if (tmpFormat && tmpSSID.equalsIgnoreCase(second_str) )
            {
                flag_second=true;
            }
        }
        // True when either scheme matches; a null SSID or BSSID gives false.
        return flag_first | flag_second;
    }
    
    /**
     * Takes the second hex digit of each octet from the fourth on. If the octet's first digit is
     * odd, 0-9 becomes g-p (char code +55) and a-f becomes q-v (+16); uppercase A-F is left as is.
     * For example, "3a" gives "q" and "45" gives "5". Returns null for a null or empty BSSID.
     */
    public static String  MAC2Code(String bssid) 
    {
        if(bssid!=null && bssid.length()>0)
        {
            String[] bssids=bssid.split(":");
            StringBuilder stringBuilder=new StringBuilder();

            // With a six-octet BSSID this yields three characters, matching the three compared in
            // checkGaltedexPro.
            for(int i=3;i<bssids.length;i++)
            {
                char macChars[] = bssids[i].toCharArray();

                String first=String.valueOf(macChars[0]);
                String second= String.valueOf(macChars[1]);
                int num=Integer.parseInt(first,16);
                if(num%2!=0)
                {
                    if(second.matches("[0-9]"))
                    {
                        //0~9

                        int tmp=(int)macChars[1]+55;
                        macChars[1]=(char)tmp;
                        second=String.valueOf(macChars[1]);
                    }
                    else if(second.matches("[a-f]"))
                    {
                        //a~f
                        int tmp=(int)macChars[1]+16;
                        macChars[1]=(char)tmp;
                        second=String.valueOf(macChars[1]);
                    }
                }
                stringBuilder.append(second);
            }
            return stringBuilder.toString();
        }
        else
        {
            return null;
        }

    }

    /**
     * Reads the octets from the fifth on as one hex number and writes it in base 36, left-padded
     * with zeros to three characters or cut to its last three, then uppercased. Example: "45:67"
     * is 0x4567 = 17767 = 13·1296 + 25·36 + 19, which is "dpj" and becomes "DPJ". "ff:ff" is 65535
     * = "1ekf", which is cut to "EKF".
     */
    public static String  MAC2Code_new(String bssid)
    {
        String tmpString;
        if(bssid!=null && bssid.length()>0)
        {
            String[] bssids=bssid.split(":");
            StringBuilder stringBuilder=new StringBuilder();
            for(int i=4;i<bssids.length;i++)
            {
                stringBuilder.append(bssids[i].toString());
            }
            String tmp=stringBuilder.toString();

            int i=Integer.parseInt(tmp,16);
            tmpString=Integer.toString(i,36);

            int ilen=tmpString.length();
            if(ilen==1)
            {
                tmpString="00".concat(tmpString);
            }
            else if(ilen==2)
            {
                tmpString="0".concat(tmpString);
            }
            else if(ilen==0)
            {
                tmpString="000";
            }
            else if(ilen>3)
            {
                tmpString=tmpString.substring(ilen-3);
            }

            tmpString= tmpString.toUpperCase(Locale.getDefault());

        }
        else
        {
            tmpString=null;
        }

        return tmpString;

    }
    
    public static String long2ip(long ip)
    {
        int[] b = new int[4];
        String x = "";
        b[0] = (int)((ip >> 24) & 0xff);
        b[1] = (int)((ip >> 16) & 0xff);
        b[2] = (int)((ip >> 8) & 0xff);
        b[3] = (int)(ip & 0xff);
        
        x = Integer.toString(b[3]) + "." + Integer.toString(b[2]) + "." + Integer.toString(b[1]) + "." + Integer.toString(b[0]);
        
        return x;
    }
    
    // 计算 Wifi 信号强度等级
    public static int level(int wifiLevel)
    {
        final int SIGNAL_LOW = -110;//low -110
        // Buckets the dBm value in steps of 12 above -110, then clamps to 1..4. For example, -60
        // gives 50/12 = 4, -90 gives 20/12 = 1, and -40 gives 5, clamped to 4.
        int i = (wifiLevel - SIGNAL_LOW) / 12;
        if (i > 4)
        {
            i = 4;
        }
        if (i < 1)
        {
            i = 1;
        }
        return i;
    }
    
    /**
     * 该手机是否已经连上wifi
     * 
     * @param context
     * @return
     */
    public static boolean hasConnectWifi(Context context)
    {
        
        WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // Any non-zero IP address counts as connected, whatever the SSID.
        if (ipAddress != 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * 获取手机当前连接的wifi名称
     * 
     * @param context
     * @return
     */
    public static String getConnectWifiName(Context context)
    {
        
        WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // Returned as WifiInfo reports it, which may be wrapped in double quotes.
        return wifiInfo.getSSID();
    }
    
    /**
     * 从 location 获取 ip
     * 
     * @param location
     * @return
     */
    public static String getIpFromLocation(String location)
    {
        String ip = null;
        if (location != null)
        {
            String[] s1 = location.split(":");
            if (s1.length >= 2)
            {
                ip = s1[1].substring(2);
            }
        }
        return ip;
    }
    
    /**
     * 解密获取的密码,首位 1/2/3 表示其后字符编码的位数
     * 
     * @param data
     * @return
     */
    public static String decodePwd(String data)
    {
        // Each group is a length digit 1, 2 or 3 followed by that many decimal digits, which form
        // one character code; for example, "2653104" reads 65 then 104 and gives "Ah".
        StringBuilder stringBuilder = new StringBuilder();
        try
        {
            
            int subLength = 0;
            if (data != null)
            {
                while (data.length() > 0)
                {
                    // A leading digit other than 1-3 keeps the previous length. At the start that
                    // length is 0, so parsing the empty substring throws, and the catch returns
                    // whatever was decoded so far.
                    if (data.startsWith("1"))
                    {
                        subLength = 1;
                    }
                    else if (data.startsWith("2"))
                    {
                        subLength = 2;
                    }
                    else if (data.startsWith("3"))
                    {
                        subLength = 3;
                    }
                    stringBuilder.append((char)Integer.parseInt((data.substring(1, subLength + 1))));
                    // Consuming exactly the rest of the string empties it and ends the loop.
                    if (data.length() == subLength + 1)
                    {
                        data = "";
                    }
                    else
                    {
                        data = data.substring(subLength + 1);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
