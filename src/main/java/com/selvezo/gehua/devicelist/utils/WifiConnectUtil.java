/*
 * Joins the phone to a device's own Wi-Fi access point using connection values held in static
 * DeviceDto fields. connectDeviceWithErweima checks those values and turns Wi-Fi on. It then finds
 * the access point by SSID through repeated scans in getWifiFromEnvironment, turns the scan result
 * into a WifiDevice with createDevice, and hands it to connectFeiBox. connectFeiBox builds a
 * WifiConfiguration through createWifiConfiguration, adds it with WifiUtil and, on success, passes
 * the device to the caller's WifiConnectListener. Failures are shown as short toasts rather than
 * return values or exceptions.
 */
package com.selvezo.gehua.devicelist.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.devicelist.DeviceDto;
import com.selvezo.gehua.devicelist.WifiConnectListener;
import com.selvezo.gehua.devicelist.log.DeviceLog;
import com.selvezo.gehua.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.utils.AppConstants;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.WifiUtil;

import java.util.List;

public class WifiConnectUtil {
	
	private static final String TAG = WifiConnectUtil.class.getName();
	
	/**
	 * Security type codes passed as the last argument of WifiUtil.CreateWifiInfo;
	 * createWifiConfiguration maps the capability strings OPEN, WEP and WPA onto them.
	 */
	public static final int CAPABILITIES_OPEN = 0x01;
	public static final int CAPABILITIES_WEP = 0x02;
	public static final int CAPABILITIES_WPA = 0x03;
	/**
	 * <p>Title: connectDeviceWithErweima</p>
	 */
	public static void connectDeviceWithErweima(final Context mContext, WifiConnectListener wifiConnectListener){
		// The static DeviceDto values are read once here, so changes to those fields after this
		// point do not affect the current call.
		String functionName = "connectDeviceWithErweima";
		
		String hasDeviceWifi = DeviceDto.hasDeviceWifi;
		String deviceIP = DeviceDto.deviceIP;
		//根据扫码结果获取到对应的值，然后存储到静态的变量中
		final String deviceSSID = DeviceDto.deviceSSID;
		String deviceWifiPwd = DeviceDto.deviceWifiPwd;
		String accountId = DeviceDto.accountId;
		String accountPwd = DeviceDto.accountPwd;
		String routePwd = DeviceDto.routePwd;
		String routeSSID = DeviceDto.routeSSID;
		
	    // Bound to the main looper so the toasts below show on the UI thread even when this method
	    // runs on a worker thread; each message is handled later, after the sending code has moved
	    // on.
	    Handler mHandler = new Handler(Looper.getMainLooper()) {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NOROUTE:
	    			IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_boxnowifi_noroute_tips));
	    			break;
	    		case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_ROUTENOEXIST:
	    			IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_boxnowifi_routenoexist_tips));
	    			break;
	    		case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME:
	    			IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_error_nodevicename));
	    			break;
	    		case AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICEIP:
	    			IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_error_nodeviceip));
	    			break;

	    		// Literal code sent below when no scan result matched the device SSID.
	    		case 5:
	    			IDFToast.makeTextShort(mContext, R.string.match_value_false);
	    			break;
	    		default:
	    			break;
	    		}
	    	}
	    };
		
		// A null or empty SSID ends the flow before Wi-Fi is switched on.
		if(TextUtils.isEmpty(deviceSSID)){
			DeviceLog.showLog(TAG, functionName, "deviceSSID is null,could not connect device...");
			mHandler.sendEmptyMessage(AppConstants.HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME);
			return;
		}
		WifiUtil wifiUtil = new WifiUtil(mContext);
		wifiUtil.openWifi();
		// Scanning and connecting happen only when the flag is exactly the string "1"; any other
		// value, null included, ends the method silently once Wi-Fi has been turned on.
		if(hasDeviceWifi!=null&&hasDeviceWifi.equals("1")){
			DeviceLog.showLog(TAG, functionName, "device has open wifi...");
	    	// A null password becomes "" so later code always gets a string;
	    	// createWifiConfiguration still treats "" as missing for WEP and WPA.
	    	if(TextUtils.isEmpty(deviceWifiPwd)){
				deviceWifiPwd = "";
	    	}
			// Logs only whether a password exists, never its value.
			DeviceLog.showLog(TAG, functionName, "deviceWifiPwd = "+(TextUtils.isEmpty(deviceWifiPwd) ? "" : "******"));
			// Blocks this thread while up to four scan rounds run.
			ScanResult sr = 
					getWifiFromEnvironment(mContext, wifiUtil, deviceSSID);
		    if (sr != null) { // ScanResult not null, will connect.
		    	WifiDevice fb = createDevice(sr);
		    	// connect wifi
		    	connectFeiBox(mContext, fb, deviceWifiPwd, wifiConnectListener);
		    } else { // ScanResult is null.
	    		DeviceLog.showLog(TAG, functionName, "didnot find device from current environment");
			    mHandler.sendEmptyMessage(5);
			    return;
			}
			
		}
	}

	/**
	 * according to routeSSID,from current env, get scanresult.
	 *
	 * @return ScanResult.
	 */
	public static ScanResult getWifiFromEnvironment(Context context, WifiUtil wifiUtil, String routeSSID) {
		// Makes up to four rounds. Each round triggers a scan, reads the list and returns the
		// first entry whose SSID equals routeSSID exactly, case included; a miss sleeps 500 ms.
		// With no match the thread has slept four times, about 2 seconds, before null is returned.
		String functionName = "getWifiFromEnvironment";

			int number = 0;
			while(true){
				if(number>=4){
					break;
				}
				wifiUtil.startScan();
				List<ScanResult> wifiList = wifiUtil.getWifiList();
				if (wifiList != null && wifiList.size() > 0) {
					DeviceLog.showLog(TAG, functionName, "ScanResult size = "+wifiList.size());
					for (ScanResult sr : wifiList) {
						if (routeSSID.equals(sr.SSID)) {
							DeviceLog.showLog(TAG, functionName, "ScanResult = "+sr.toString());
							return sr;
						}
					}
				} else {
					DeviceLog.showLog(TAG, functionName, "ScanResult size = 0");
				}
				number++;
				// An interrupt is printed and swallowed, so the loop still runs its remaining
				// rounds.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DeviceLog.showLog(TAG, functionName, "number = "+number);
			}
		DeviceLog.showLog(TAG, functionName, "ScanResult = null");
		return null;
	}

	/**
	 * create device according to scanresult.
	 *
	 * @param sr
	 *            scanresult
	 * @return Device
	 */
	public static WifiDevice createDevice(ScanResult sr) {

		DeviceUtils.checkGaltedexProType(sr.SSID, sr.BSSID);

		// Only the SSID comes from the scan; the other device fields start empty or zero.
		WifiDevice device = new WifiDevice(sr.SSID, "",
				"", "",
						/* mctoken */0, /* ec */"");

		// if scanresult have encrypt info,saving to device
		if (sr.capabilities.contains("WPA")) {
			// Checks run in the order WPA, WEP, ESS. So "[WPA2-PSK-CCMP][ESS]" yields WPA,
			// "[WEP][ESS]" yields WEP, and a plain "[ESS]" yields OPEN; a string with none of
			// these leaves the capability unset by this method.
			device.setCapabilities("WPA");
		} else if (sr.capabilities.contains("WEP")) {
			device.setCapabilities("WEP");
		} else if (sr.capabilities.contains("ESS")) {
			device.setCapabilities("OPEN");
		}
		return device;
	}

	/**
	 * connect device and device netInfo
	 *
	 * @param context
	 * @param fb
	 *            Device
	 * @param spwd
	 *            Password
	 * @param wifiConnectListener
	 *            called after the network was added
	 */
	public static void connectFeiBox(Context context, WifiDevice fb, String spwd, WifiConnectListener wifiConnectListener) {
		// The listener runs only after addNetwork reports success, and may be null. A null config
		// shows a connect-error toast, which can follow the missing-password toast already shown
		// by createWifiConfiguration.
		String functionName = "connectFeiBox";

		boolean flag = false;
		WifiUtil wifiUtil = new WifiUtil(context);
		WifiConfiguration config = createWifiConfiguration(context,
				fb.getName(), spwd, fb.getCapabilities(), wifiUtil);
		if (config != null) {
			// The boolean from addNetwork is the only success signal; the listener receives the
			// same WifiDevice that was passed in.
			flag = wifiUtil.addNetwork(config);
			if(flag){
				DeviceLog.showLog(TAG,functionName,"addNetwork success");
				if(wifiConnectListener!=null){
					wifiConnectListener.doingAfterConnectWifi(fb);
				}
			}else{
				DeviceLog.showLog(TAG,functionName,"addNetwork is faile");
				IDFToast.makeTextShort(context,"addNetwork is faile.");
			}
		} else {
			DeviceLog.showLog(TAG,functionName,"config is null");
			IDFToast.makeTextShort(context, R.string.connectwifierror);
		}
	}

	/**
	 * Returns null unless the capability is OPEN, or is WEP or WPA with a non-empty password; OPEN
	 * ignores spwd and uses an empty key. A missing password shows the without-password toast,
	 * while a null or unknown capability with a password returns null with no toast. Example:
	 * capability WPA with spwd "" shows the toast and returns null.
	 */
	public static WifiConfiguration createWifiConfiguration(Context context, String ssid, String spwd, String capabilities, WifiUtil wifiUtil) {
		WifiConfiguration config = null;
		if ("OPEN".equals(capabilities)) {
			config = wifiUtil.CreateWifiInfo(ssid, "", CAPABILITIES_OPEN);
		} else if (!TextUtils.isEmpty(spwd)) {
			if ("WEP".equals(capabilities)) {
				config = wifiUtil.CreateWifiInfo(ssid, spwd, CAPABILITIES_WEP);
			} else if ("WPA".equals(capabilities)) {
				config = wifiUtil.CreateWifiInfo(ssid, spwd, CAPABILITIES_WPA);
			}
		} else {
			IDFToast.makeTextShort(context, R.string.withoutpassword);
		}
		return config;

	}

}
