/*
 * Keeps one shared record of the UPnP/DLNA devices found on the network, a list of Wi-Fi devices,
 * the device the user has chosen and a fallback "virtual" UPnP device. Discovery code feeds UPnP
 * devices in through setDlnaList or addDlnaDevice, and UPnP entries are told apart by friendly
 * name plus the IP parsed from their location. getDeviceList turns a UPnP list into app Device
 * entries. getDlnaDevice maps the chosen device back to a UPnP device, building one from its IP
 * when no stored entry matches. Changes to the list or to the chosen device post string events on
 * the application event bus.
 */
package com.selvezo.gehua.devicelist;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.devicelist.device.Device;
import com.selvezo.gehua.devicelist.log.DeviceLog;
import com.selvezo.gehua.devicelist.utils.DeviceUtils;
import com.selvezo.gehua.devicelist.wifidevice.WifiDevice;
import com.selvezo.gehua.dlna.ContentManager;
import com.selvezo.gehua.dlna.MediaHandleUtil;
import com.selvezo.gehua.utils.WifiUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

public class DeviceManager {

    /**
     * The single instance, made on the first getInstance call and kept for the life of the
     * process.
     */
    private static DeviceManager mDeviceManager;
    private static final String TAG =ContentManager.class.getName();
    /**
     * Stored UPnP devices. setDlnaList and setmDlnaList replace it, add and remove change it in
     * place, and several methods recreate it if it is null.
     */
    private DeviceList mDlnaList;
    /**
     * Searched by exact name in getWifiDevice. setWifiList swaps the whole reference.
     */
    private ArrayList<WifiDevice> mWifiList;
    private WifiUtil mWifiUtil;
    /**
     * The device the user picked. Only the setChoiceDevice overloads and clearChoiceDevice change
     * it, and each of them posts update events.
     */
    private Device choiceDevice;
    /**
     * Fallback UPnP device. Both createDLNADevice forms set it, and clearChoiceDevice and the
     * Wi-Fi receiver reset it to null.
     */
    private org.cybergarage.upnp.Device virtualDlnaDevice=null;
    private DeviceManager()
    {
        mDlnaList = new DeviceList();
        mWifiList = new ArrayList<WifiDevice>();
    }
    public static DeviceManager getInstance()
    {
        if(mDeviceManager == null)
        {
            mDeviceManager = new DeviceManager();
        }
        return mDeviceManager;
    }

    /**
     * Builds a fresh Device list from the given UPnP list and does not touch mDlnaList. Each UPnP
     * device either merges into an entry already built with the same IP or becomes a new entry
     * through createDevice. A null or empty input gives an empty list. After the build loop, the
     * remaining loops only write log lines.
     */
    public ArrayList<Device>  getDeviceList(DeviceList dlnaList,boolean justMdns)
    {
        final String functionName = "getDeviceList";
        if(choiceDevice == null)
        {
            DeviceLog.showLog(TAG,functionName,"this.choiceDevice == null");
        }
        else
        {
            DeviceLog.showLog(TAG,functionName,"this.choiceDevice == " + choiceDevice.toString());
        }

        ArrayList<Device> devicelist = new ArrayList<Device>();
        if(dlnaList != null )

        {
            if(dlnaList.size() > 0)
            {
                for(int i=0;i<dlnaList.size();i++)
                {
                    org.cybergarage.upnp.Device dlnadevice = dlnaList.getDevice(i);
                    String dlnaName = dlnadevice.getFriendlyName();
                    String dlnaIp= DeviceUtils.getIpFromLocation(dlnadevice.getLocation());
                    boolean hasDevice = false;
                    // merge into an existing entry with the same ip on a known DLNA port
                    if(devicelist!=null&&devicelist.size()>0)
                    for(int j=0;j<devicelist.size();j++)
                    {
                        Device device = devicelist.get(j);
                        if(dlnaIp.equals(device.getIp())&&(dlnadevice.getLocation().contains("39520")||dlnadevice.getLocation()
                                .contains("2870")))
                        {
                            hasDevice = true;

                            device.setDlna(true);
                            // The port field receives the whole location string, not just a
                            // number.
                            device.setPort(dlnadevice.getLocation());

                            break;
                        }

                    }


                    if(hasDevice == false)
                    {
                        // createDevice returns null only for a null input, which the null check
                        // skips.
                        Device device=createDevice(dlnadevice);
                        if(device!=null) {
                            devicelist.add(device);
                        }

                    }
                }
            }
        }


        if(dlnaList != null)
        {
            if(dlnaList.size() > 0)
            {
                for(int i=0;i<dlnaList.size();i++)
                {
                    String name = dlnaList.getDevice(i).getFriendlyName();
                    String ip = DeviceUtils.getIpFromLocation(dlnaList.getDevice(i).getLocation());
                    DeviceLog.showLog(TAG,functionName,"dlna device : name = " + name + "&& ip = " + ip);
                }
            }
        }


        if(devicelist != null && !devicelist.isEmpty())
        {
            for(Device dev :devicelist)
            {
                DeviceLog.showLog(TAG,functionName,dev.toString());
            }
        }
        return devicelist;
    }

    /**
     * Returns the first Wi-Fi entry whose name equals the device's name. It returns null for a
     * null device, an empty list or no match.
     */
    public WifiDevice getWifiDevice(Device device)
    {
        final String functionName = "getWifiDevice";
        WifiDevice wifiDevice = null;
        if(device != null)
        {
            if(mWifiList != null && mWifiList.size() > 0)
            {
                for(int i=0;i<mWifiList.size();i++)
                {
                    if(device.getName().equals(mWifiList.get(i).getName()))
                    {
                        wifiDevice = mWifiList.get(i);
                        break;
                    }
                }
            }

            DeviceLog.showLog(TAG,functionName,"wifiDevice = " + wifiDevice);
        }
        return wifiDevice;
    }


    /**
     * Starts a renderer search through MediaHandleUtil first, then resolves the chosen device in
     * three steps. It looks for a stored entry with the same name and IP, then builds one at the
     * chosen IP on port 39520, then falls back to the stored virtual device. It returns null when
     * nothing is chosen.
     */
    public org.cybergarage.upnp.Device getDlnaDevice()
    {
        final String functionName = "getDlnaDevice";
        MediaHandleUtil.search_render();
        org.cybergarage.upnp.Device dlnaDevice = null;
        if(choiceDevice != null)
        {
            dlnaDevice = getDlnaDevice(choiceDevice);
            if(dlnaDevice == null)
            {
                // On success this call also stores the result as the virtual device.
                dlnaDevice = createDLNADevice(choiceDevice.getName(),choiceDevice.getIp(),39520);
            }
            if(dlnaDevice == null)
            {
                // This step runs only when creation returned null, which leaves the virtual device
                // as it was before the call. So the result here is whatever an earlier call
                // stored.
                dlnaDevice = getVirtualDlnaDevice();
            }
        }

        if(dlnaDevice == null)
        {
            DeviceLog.showLog(TAG,functionName,"dlnaDevice = " + null);
        }
        else
        {
            DeviceLog.showLog(TAG,functionName,"dlnaDevice = " + dlnaDevice.getFriendlyName());
        }
        return dlnaDevice;
    }

    /**
     * Linear search of mDlnaList. The first entry whose friendly name and location IP both equal
     * the device's name and IP wins. A null device or an empty list gives null.
     */
    public org.cybergarage.upnp.Device getDlnaDevice(Device device)
    {
        final String functionName = "getDlnaDevice";
        org.cybergarage.upnp.Device dlnaDevice = null;
        if(device == null)
        {
            DeviceLog.showLog(TAG,functionName,"device = " + null);
        }
        else
        {
            DeviceLog.showLog(TAG,functionName,"device = " + device.toString());
            if(mDlnaList != null && mDlnaList.size() > 0)
            {
                for(int i=0;i<mDlnaList.size();i++)
                {
                    org.cybergarage.upnp.Device tmp = mDlnaList.getDevice(i);
                    String dlnaName = tmp.getFriendlyName();
                    String dlnaIp = DeviceUtils.getIpFromLocation(tmp.getLocation());

                    if(device.getName().equals(dlnaName) && device.getIp().equals(dlnaIp))
                    {
                        dlnaDevice = tmp;
                        break;
                    }
                }
            }
        }

        if(dlnaDevice == null)
        {
            DeviceLog.showLog(TAG,functionName,"dlnaDevice = " + null);
        }
        else
        {
            DeviceLog.showLog(TAG,functionName,"dlnaDevice = " + dlnaDevice.getFriendlyName());
        }
        return dlnaDevice;
    }


    /**
     * Adds the device unless an entry with the same friendly name and IP is already stored. If the
     * new device's name or IP is null, no entry can match, so it is always added. An empty list
     * takes the device without any check.
     */
    public void addDlnaDevice(org.cybergarage.upnp.Device device)
    {
        if(mDlnaList == null)
        {
            mDlnaList = new DeviceList();
        }
        if(!mDlnaList.isEmpty())
        {
            String name = device.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            boolean exit = false;
            for(int i=0;i<mDlnaList.size();i++)
            {
                org.cybergarage.upnp.Device tmp = mDlnaList.getDevice(i);
                if(name != null && ip != null)
                {
                    if(name.equals(tmp.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(tmp.getLocation())))
                    {
                        exit = true;
                        break;
                    }
                }

            }

            if(!exit)
            {
                mDlnaList.add(device);
            }
        }
        else
        {
            mDlnaList.add(device);
        }
    }

    /**
     * Removes the first stored entry matching the device's name and IP. Nothing is removed when
     * the list is empty, when name or IP is null, or when nothing matches. Unlike clearDlnaList,
     * it posts no event.
     */
    public void removeDlnaDevice(org.cybergarage.upnp.Device device)
    {
        if(mDlnaList == null)
        {
            mDlnaList = new DeviceList();
        }
        if(!mDlnaList.isEmpty())
        {
            String name = device.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            org.cybergarage.upnp.Device dlnaDevice = null;
            for(int i=0;i<mDlnaList.size();i++)
            {
                org.cybergarage.upnp.Device tmp = mDlnaList.getDevice(i);
                if(name != null && ip != null)
                {
                    if(name.equals(tmp.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(tmp.getLocation())))
                    {
                        dlnaDevice = tmp;
                        break;
                    }
                }

            }

            if(dlnaDevice != null)
            {
                // The match is found first and removed after the loop, so the loop never runs over
                // a list that is shrinking.
                mDlnaList.remove(dlnaDevice);
            }
        }
    }

    /**
     * Posts eventbus_device_update only when there was something to clear, so an empty list sends
     * no event.
     */
    public void clearDlnaList()
    {
        if(mDlnaList != null && mDlnaList.size() > 0)
        {
            mDlnaList.clear();
            MyApplication.eventBus.post("eventbus_device_update");

        }
    }

    /**
     * Clears the DLNA list and the chosen device. Through clearChoiceDevice this also drops the
     * virtual device and posts the state and update events.
     */
    public void clearMdnsAndDlnaList()
    {
        clearDlnaList();
        clearChoiceDevice();
    }

    public DeviceList getDlnaList() {
        return mDlnaList;
    }

    public void setDlnaList(DeviceList deviceList)
    {
        ArrayList<org.cybergarage.upnp.Device> arr =null;
        if(deviceList!=null&&!deviceList.isEmpty())

        {

            for (int i =0;i<deviceList.size();i++ )
            {
                org.cybergarage.upnp.Device device = deviceList.getDevice(i);
                String strLocation = device.getLocation();
                String ipAdress = DeviceUtils.getIpFromLocation(strLocation);
                if(TextUtils.isEmpty(ipAdress)||ipAdress.endsWith(".1.1")) {

                    // The removal list is created only when something needs removing.
                    if(arr==null)
                    arr=new ArrayList<org.cybergarage.upnp.Device>();
                    arr.add(device);


                }
            }
        }

        if(arr!=null&&!arr.isEmpty())
        {
            // Removal happens after the loop so the index-based loop sees a list of fixed size.
            deviceList.removeAll(arr);
        }

        mDlnaList = deviceList;


        MyApplication.eventBus.post("eventbus_device_update");
    }

    public ArrayList<WifiDevice> getWifiList() {
        return mWifiList;
    }

    public void setWifiList(ArrayList<WifiDevice> wifiList) {
        this.mWifiList = wifiList;
    }

    public WifiUtil getWifiUtil() {
        return mWifiUtil;
    }

    /**
     * Returns the same field as getDlnaList. Unlike setDlnaList, setmDlnaList stores the list as
     * given, with no filtering and no event.
     */
    public DeviceList getmDlnaList() {
        return mDlnaList;
    }

    public void setmDlnaList(DeviceList mDlnaList) {
        this.mDlnaList = mDlnaList;
    }
    public void setWifiUtil(WifiUtil mWifiUtil) {
        this.mWifiUtil = mWifiUtil;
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

    /**
     * Stores the device (null is accepted and logged), then posts the state-update event before
     * the device-update event. Passing null does not clear the virtual device the way
     * clearChoiceDevice does.
     */
    public  void setChoiceDevice(Device obj)
    {

        final String functionName = "setChoiceDevice";
        this.choiceDevice = obj;

        if(obj == null)
        {
            DeviceLog.showLog(TAG,functionName,"choiceDevice = " + null);
        }
        else
        {
            DeviceLog.showLog(TAG,functionName,"choiceDevice = " + obj.toString());
        }
        MyApplication.eventBus.post("eventbus_device_state_update");
        MyApplication.eventBus.post("eventbus_device_update");

    }

    /**
     * A null UPnP device goes to clearChoiceDevice. Any other device is turned into a Device with
     * createDevice and passed to the other overload.
     */
    public  void setChoiceDevice(org.cybergarage.upnp.Device dev)
    {
        final String functionName = "setChoiceDevice dlna";
        DeviceLog.showLog(TAG,functionName,"");
        if(dev == null)
        {
            clearChoiceDevice();
        }
        else
        {
           Device obj = createDevice(dev);
            setChoiceDevice(obj);
        }

    }


    /**
     * Resets both the chosen and the virtual device, then posts the same two events as
     * setChoiceDevice, in the same order.
     */
    public void clearChoiceDevice()
    {
        final String functionName = "clearChoiceDevice";
        this.choiceDevice = null;
        setVirtualDlnaDevice(null);
        DeviceLog.showLog(TAG,functionName,"this.choiceDevice = " + null);
        MyApplication.eventBus.post("eventbus_device_state_update");
        MyApplication.eventBus.post("eventbus_device_update");
    }

    /**
     * Returns true only if a stored entry has the same friendly name and location IP. A null
     * argument, an empty list, or a null name or IP on the argument gives false.
     */
    public  boolean isExitDlnaDevice(org.cybergarage.upnp.Device obj)
    {
        boolean bRet = false;
        if(obj != null)
        {
            if(mDlnaList == null)
            {
                mDlnaList = new DeviceList();
            }
            if(!mDlnaList.isEmpty())
            {
                String name = obj.getFriendlyName();
                String ip = DeviceUtils.getIpFromLocation(obj.getLocation());

                for(int i = 0; i<mDlnaList.size();i++)
                {
                    org.cybergarage.upnp.Device tmp = mDlnaList.getDevice(i);
                    String tmpName = tmp.getFriendlyName();
                    String tmpIp = DeviceUtils.getIpFromLocation(tmp.getLocation());
                    if(name != null && ip != null)
                    {
                        if(name.equals(tmpName) && ip.equals(tmpIp))
                        {
                            bRet = true;
                            break;
                        }
                    }
                }
            }
        }


        return bRet;
    }



    /**
     * Wraps a UPnP device as a Device using its friendly name and the IP parsed from its location,
     * with "" and the flags false and true. The port is set to the full location string. A null
     * input gives null.
     */
    public Device createDevice(org.cybergarage.upnp.Device dlanDevice)
    {

        Device device = null;

        if(dlanDevice!=null)
        {
            String name = dlanDevice.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(dlanDevice.getLocation());
            device = new Device(name, ip,"",false,true);
            device.setPort(dlanDevice.getLocation());
        }
        return device;

    }

    public   org.cybergarage.upnp.Device createDLNADevice(String name,String ip,int port)
    {

        final String functionName = "createDLNADevice";
        org.cybergarage.upnp.Device dlnaDevice = null;
        String location = ip;
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(ip))
        {
            location = "http://"+ip+":"+port;

            try {
                dlnaDevice = MediaHandleUtil.createDevice(name,location);
                setVirtualDlnaDevice(dlnaDevice);
            } catch (ParserException e) {
                e.printStackTrace();
                // The location string stands in the tag position of these log calls.
                DeviceLog.showLog(location,functionName,e.getMessage());
            }

        }
        else
        {
            DeviceLog.showLog(location,functionName,"name is null or ip is null");

        }

        DeviceLog.showLog(location,functionName,"dlnaDevice = " + dlnaDevice);

        return dlnaDevice;
    }


    /**
     * On a new thread, fetches a description XML from the chosen device's IP and builds a UPnP
     * device from it. The result is stored as the virtual device. The outcome is then reported
     * through the handler.
     */
    public    static void createDLNADevice( final Handler mHandler )
    {
                new Thread() {
                    public void run() {
                        final String functionName = "createDLNADevice";

                        org.cybergarage.upnp.Device dlnadevice=null;

                        String location = "";

                        int port = 0;
                        String dtype="B";
                        String ip="";
                         // With no chosen device the IP stays empty, so the URL has no host. The
                         // failure that follows is caught below.
                         if(  DeviceManager.getInstance().getChoiceDevice()!=null)
                             ip = DeviceManager.getInstance().getChoiceDevice().getIp();


                        // dtype is set to "B" above, so this branch runs and picks port 39520 with
                        // /description.xml.
                        if("B".equals(dtype) || "H".equals(dtype))
                        {
                            port = 39520;
                            location = "http://"+ip+":"+39520+"/description.xml";
                        }
                        else if("D".equals(dtype))
                        {
                            port = 2870;
                            location = "http://"+ip+":"+2870+"/dmr.xml";
                        }


                        DeviceLog.showLog(TAG,functionName,"location = " + location);
                        try
                        {
                            URL locationUrl = new URL(location);
                            Parser parser = UPnP.getXMLParser();
                            Node rootNode = null;
                            Node deviceNode = null;
                            rootNode = parser.parse(locationUrl);
                            if(rootNode != null)
                            {
                                deviceNode = rootNode.getNode("device");
                            }

                            if(deviceNode != null)
                            {
                                // The device is built straight from the XML rather than from
                                // discovery, so its location and HTTP port are set by hand.
                                dlnadevice = new org.cybergarage.upnp.Device(rootNode,deviceNode);
                                dlnadevice.setLocation(location);
                                dlnadevice.setHTTPPort(port);
                                DeviceManager.getInstance().setVirtualDlnaDevice(dlnadevice);
                            }


                        }
                        catch (MalformedURLException e)
                        {
                            e.printStackTrace();
                            DeviceLog.showLog(TAG,functionName,"exception:"+ e.getMessage());
                        } catch (ParserException e) {
                            e.printStackTrace();
                            DeviceLog.showLog(TAG,functionName,"exception:"+ e.getMessage());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            DeviceLog.showLog(TAG,functionName,"exception:"+ e.getMessage());
                        }
                        // Sent after the try/catch, so the handler gets
                        // HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER on failure too, with a null
                        // obj.
                        if(mHandler!=null) {
                            Message msg = new Message();
                            msg.what = DeviceConstants.HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER;
                            msg.obj = dlnadevice;
                            mHandler.sendMessage(msg);
                        }
                    }
                }.start();


    }


}
