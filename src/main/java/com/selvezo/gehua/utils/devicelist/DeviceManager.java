/*
 * Keeps one shared registry of discovered devices: a UPnP DeviceList of DLNA devices, a list of
 * WifiDevice entries, the Device currently chosen, and a virtual DLNA device built when the chosen
 * one has no discovered match. Discovery code fills the DLNA list through addDlnaDevice,
 * removeDlnaDevice or setDlnaList. getDeviceList and createDevice turn UPnP devices into Device
 * objects, setChoiceDevice records a selection, and getDlnaDevice later resolves that selection
 * back to a UPnP device. Devices are matched by friendly name together with the IP parsed from
 * their location URL.
 */
package com.selvezo.gehua.utils.devicelist;

import android.text.TextUtils;

import com.selvezo.gehua.utils.devicelist.log.DeviceLog;
import com.selvezo.gehua.utils.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.utils.dlna.ContentManager;
import com.selvezo.gehua.utils.dlna.MediaHandleUtil;
import com.selvezo.gehua.utils.util.DeviceUtils;
import com.selvezo.gehua.utils.util.WifiUtil;
import com.selvezo.gehua.view.module.vod.Device;

import java.util.ArrayList;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.xml.ParserException;

/**
 * 该类用于管理所有设备的类
 */

public class DeviceManager {
    private static final String TAG = ContentManager.class.getName();

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static DeviceManager mDeviceManager;
    /**
     * DLNA设备列表
     */
    private DeviceList mDlnaList = new DeviceList();

    /**
     * wifi设备列表
     */
    private ArrayList<WifiDevice> mWifiList = new ArrayList<>();
    /**
     * 当前选中的设备
     */
    private Device choiceDevice;

    /**
     * 虚拟出来的DLNADevice
     */
    private org.cybergarage.upnp.Device virtualDlnaDevice = null;


    private WifiUtil mWifiUtil;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (null == mDeviceManager) {
            mDeviceManager = new DeviceManager();
        }
        return mDeviceManager;
    }


    /**
     * Builds a fresh list of Device objects from the given UPnP list, merging entries that share
     * an IP; it does not read or change mDlnaList, and isNeedDeviceObject does not affect the
     * result. A null or empty input gives an empty list.
     */
    public ArrayList<Device> getDeviceList(org.cybergarage.upnp.DeviceList deviceList, boolean isNeedDeviceObject) {
        String functionName = "getDeviceList";
        if (choiceDevice == null) {
            DeviceLog.showLog(TAG, functionName, "this.choiceDevice == null");
        } else {
            DeviceLog.showLog(TAG, functionName, "this.choiceDevice == " + choiceDevice.toString());
        }
        ArrayList<Device> list = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (int j = 0; j < deviceList.size(); j++) {
                org.cybergarage.upnp.Device device = deviceList.getDevice(j);
                device.getFriendlyName();
                String location = device.getLocation();
                String ip = DeviceUtils.getIpFromLocation(location);
                boolean isExit = false;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Device device1 = list.get(i);
                        if (ip.equals(device1.getIp())) {
                            if (!location.contains("39520") && !location.contains("2870")) {
                                continue;
                            }
                            device1.setDlna(true);
                            device1.setPort(location);
                            isExit = true;
                            break;
                        }
                    }
                }
                // createDevice returns null only for a null input, so the null check guards
                // against null items in the UPnP list.
                if (!isExit) {
                    Device device2 = createDevice(device);
                    if (device2 != null) {
                        list.add(device2);
                    }
                }
            }
        }
        // A second pass that only logs each UPnP device's name and IP; it changes nothing.
        if (deviceList != null && deviceList.size() > 0) {
            for (int j = 0; j < deviceList.size(); j++) {
                String name = deviceList.getDevice(j).getFriendlyName();
                String ip = DeviceUtils.getIpFromLocation(deviceList.getDevice(j).getLocation());
                DeviceLog.showLog(TAG, functionName, "dlna device : name = " + name + "&& ip = " + ip);
            }
        }
        if (list == null || list.isEmpty()) {
            return list;
        }
        for (Device device : list) {
            DeviceLog.showLog(TAG, functionName, device.toString());
        }
        return list;
    }

    /**
     * Matches by name alone and returns the first WifiDevice whose name equals the device's name,
     * or null when the device is null or nothing matches.
     */
    public WifiDevice getWifiDevice(Device device) {
        String functionName = "getWifiDevice";
        WifiDevice wifiDevice = null;
        if (device != null) {
            if (null != mWifiList && mWifiList.size() > 0) {
                for (int i = 0; i < mWifiList.size(); i++) {
                    if (device.getName().equals(mWifiList.get(i).getName())) {
                        wifiDevice = mWifiList.get(i);
                        break;
                    }
                }
            }
            DeviceLog.showLog(TAG, functionName, "wifiDevice = " + wifiDevice);
        }
        return wifiDevice;
    }

    public org.cybergarage.upnp.Device getDlnaDevice() {
        String functionName = "getDlnaDevice";
        org.cybergarage.upnp.Device dlnaDevice = null;
        // MediaHandleUtil.search_render is called on every lookup, before the chosen device is
        // resolved.
        MediaHandleUtil.search_render();
        // Resolution order: a discovered device matching name and IP, then a new device built for
        // port 39520, then the stored virtual device. With no choice set, the result is null.
        if (choiceDevice != null) {
            dlnaDevice = getDlnaDevice(choiceDevice);
            if (dlnaDevice == null) {
                dlnaDevice = createDLNADevice(choiceDevice.getName(), choiceDevice.getIp(), 39520);
            }
            if (dlnaDevice == null) {
                dlnaDevice = getVirtualDlnaDevice();
            }
        }
        if (dlnaDevice == null) {
            DeviceLog.showLog(TAG, functionName, "dlnaDevice = null");
        } else {
            DeviceLog.showLog(TAG, functionName, "dlnaDevice = " + dlnaDevice.getFriendlyName());
        }

        return dlnaDevice;
    }

    public org.cybergarage.upnp.Device getDlnaDevice(Device device) {
        String functionName = "getDlnaDevice";
        org.cybergarage.upnp.Device dlnaDevice = null;
        if (device == null) {
            DeviceLog.showLog(TAG, functionName, "device = null");
        } else {
            DeviceLog.showLog(TAG, functionName, "device = " + device.toString());
            if (mDlnaList != null && mDlnaList.size() > 0) {
                for (int i = 0; i < mDlnaList.size(); i++) {
                    org.cybergarage.upnp.Device d = mDlnaList.getDevice(i);
                    String name = d.getFriendlyName();
                    String ip = DeviceUtils.getIpFromLocation(d.getLocation());
                    // Both the friendly name and the IP taken from the location must equal the
                    // chosen device's values, so a renamed device at the same IP does not match.
                    if (device.getName().equals(name) && device.getIp().equals(ip)) {
                        dlnaDevice = d;
                        break;
                    }
                }
            }
        }
        if (dlnaDevice == null) {
            DeviceLog.showLog(TAG, functionName, "dlnaDevice = null");
        } else {
            DeviceLog.showLog(TAG, functionName, "dlnaDevice = " + dlnaDevice.getFriendlyName());
        }
        return dlnaDevice;
    }

    /**
     * Appends the device unless one with the same friendly name and location IP is already
     * present. When the new device's name or IP is null, nothing counts as a match, so it is
     * always appended.
     */
    public void addDlnaDevice(org.cybergarage.upnp.Device device) {
        if (mDlnaList == null) {
            mDlnaList = new DeviceList();
        }

        if (!mDlnaList.isEmpty()) {
            String name = device.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            boolean isExist = false;
            for (int i = 0; i < mDlnaList.size(); i++) {
                org.cybergarage.upnp.Device d = mDlnaList.getDevice(i);
                if (name != null && ip != null) {
                    if (name.equals(d.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(d.getLocation()))) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                mDlnaList.add(device);
            }
        } else {
            mDlnaList.add(device);
        }
    }

    /**
     * Removes only the first entry that matches by friendly name and location IP; nothing happens
     * when there is no match or the name or IP is null.
     */
    public void removeDlnaDevice(org.cybergarage.upnp.Device device) {
        if (mDlnaList == null) {
            mDlnaList = new DeviceList();
        }
        if (!mDlnaList.isEmpty()) {
            String name = device.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            org.cybergarage.upnp.Device d = null;
            for (int i = 0; i < mDlnaList.size(); i++) {
                org.cybergarage.upnp.Device d1 = mDlnaList.getDevice(i);
                if (name != null && ip != null) {
                    if (name.equals(d1.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(d1.getLocation()))) {
                        d = d1;
                        break;
                    }
                }
            }
            if (d != null) {
                mDlnaList.remove(d);
            }
        }
    }

    public void clearDlnaList() {
        if (mDlnaList != null && mDlnaList.size() > 0) {
            mDlnaList.clear();
        }
    }

    /**
     * Clears the DLNA list, the choice and the virtual device; the WiFi list is left as it is.
     */
    public void clearMdnsAndDlnaList() {
        clearDlnaList();
        clearChoiceDevice();
    }

    public DeviceList getDlnaList() {
        return mDlnaList;
    }

    /**
     * Filters the given list in place and then keeps that same object as mDlnaList, so the
     * caller's list is changed too. A null argument leaves mDlnaList null, which is why the other
     * methods re-create an empty list before use.
     */
    public void setDlnaList(DeviceList deviceList) {
        ArrayList<org.cybergarage.upnp.Device> list = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            for (int i = 0; i < deviceList.size(); i++) {
                org.cybergarage.upnp.Device device = deviceList.getDevice(i);
                String ip = DeviceUtils.getIpFromLocation(device.getLocation());
                if (TextUtils.isEmpty(ip) || ip.endsWith(".1.1")) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(device);
                }
            }
        }

        if (list != null && !list.isEmpty()) {
            // 移除ip为空或以".1.1"结尾的设备
            deviceList.removeAll(list);
        }

        this.mDlnaList = deviceList;
    }

    public ArrayList<WifiDevice> getWifiList() {
        return mWifiList;
    }

    public void setWifiList(ArrayList<WifiDevice> wifiList) {
        mWifiList = wifiList;
    }

    public WifiUtil getWifiUtil() {
        return mWifiUtil;
    }

    public DeviceList getmDlnaList() {
        return mDlnaList;
    }

    /**
     * Stores the list as given, without the filtering that setDlnaList applies.
     */
    public void setmDlnaList(DeviceList mDlnaList) {
        this.mDlnaList = mDlnaList;
    }

    public void setWifiUtil(WifiUtil wifiUtil) {
        mWifiUtil = wifiUtil;
    }

    public Device getChoiceDevice() {
        return choiceDevice;
    }

    public org.cybergarage.upnp.Device getVirtualDlnaDevice() {
        return virtualDlnaDevice;
    }

    public void setVirtualDlnaDevice(org.cybergarage.upnp.Device virtualDlnaDevice) {
        this.virtualDlnaDevice = virtualDlnaDevice;
    }

    public void setChoiceDevice(Device device) {
        String functionName = "setChoiceDevice";
        this.choiceDevice = device;
        if (device == null) {
            DeviceLog.showLog(TAG, functionName, "choiceDevice = null");
        } else {
            DeviceLog.showLog(TAG, functionName, "choiceDevice = " + device.toString());
        }
    }

    /**
     * Converts the UPnP device through createDevice, so the chosen Device carries its friendly
     * name, location IP and full location as its port. Passing null clears both the choice and the
     * virtual device.
     */
    public void setChoiceDevice(org.cybergarage.upnp.Device dlnaDevice) {
        String functionName = "setChoiceDevice dlna";
        DeviceLog.showLog(TAG, functionName, "");
        if (dlnaDevice == null) {
            clearChoiceDevice();
        } else {
            setChoiceDevice(createDevice(dlnaDevice));
        }
    }

    public void clearChoiceDevice() {
        String functionName = "clearChoiceDevice";
        this.choiceDevice = null;
        // Dropping the virtual device here stops getDlnaDevice from falling back to a device built
        // for an earlier choice.
        setVirtualDlnaDevice(null);
        DeviceLog.showLog(TAG, functionName, "this.choiceDevice = null");
    }

    /**
     * Uses the same name-and-IP test as addDlnaDevice; a null device, an empty list, or a null
     * name or IP gives false.
     */
    public boolean isExitDlnaDevice(org.cybergarage.upnp.Device device) {
        boolean isExist = false;
        if (device == null) {
            return isExist;
        }
        if (mDlnaList == null) {
            mDlnaList = new DeviceList();
        }
        if (mDlnaList.isEmpty()) {
            return isExist;
        }
        String name = device.getFriendlyName();
        String ip = DeviceUtils.getIpFromLocation(device.getLocation());
        for (int i = 0; i < mDlnaList.size(); i++) {
            org.cybergarage.upnp.Device d = mDlnaList.getDevice(i);
            if (name != null && ip != null) {
                if (name.equals(d.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(d.getLocation()))) {
                    return true;
                }
            }
        }
        return isExist;
    }

    public Device createDevice(org.cybergarage.upnp.Device device) {
        Device device1 = null;
        if (device != null) {
            String name = device.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            device1 = new Device(name, ip, "", false, true);
            // The port field receives the whole location URL, not just a port number.
            device1.setPort(device.getLocation());
        }
        return device1;
    }

    public org.cybergarage.upnp.Device createDLNADevice(String name, String ip, int port) {
        String functionName = "createDLNADevice";
        org.cybergarage.upnp.Device device = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(ip)) {
            // From here on, ip holds the full URL, so the log calls below use that URL as their
            // tag.
            ip = "http://" + ip + ":" + port;
            try {
                device = MediaHandleUtil.createDevice(name, ip);
                // Only a successful build replaces the virtual device; on a ParserException the
                // method returns null and the previous virtual device stays stored.
                setVirtualDlnaDevice(device);
            } catch (ParserException e) {
                e.printStackTrace();
                DeviceLog.showLog(ip, functionName, e.getMessage());
            }
        } else {
            DeviceLog.showLog(ip, functionName, "name is null or ip is null");
        }
        DeviceLog.showLog(ip, functionName, "dlnaDevice = " + device);
        return device;
    }
}
