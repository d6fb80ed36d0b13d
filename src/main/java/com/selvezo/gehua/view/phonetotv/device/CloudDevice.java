/*
 * Process-wide singleton for the bound set-top box: its device number, bind flag and TerminalInfo.
 * isUsable checks login, terminal info, bind flag and online state in that order. It posts an
 * EventAction on the application event bus for the first failed check, and returns true only when
 * every check passes.
 */
package com.selvezo.gehua.view.phonetotv.device;

import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.dto.EventAction;
import com.talrolor.TerminalInfo;

public class CloudDevice {
    private String deviceNo;
    /**
     * Bind flag kept as a string: "0" means bound, and it stays null until setIsBind is called.
     */
    private String isBind;

    private static CloudDevice gCloudDevice = new CloudDevice();
    private TerminalInfo terminalInfo;


    private CloudDevice() {
    }

    public static CloudDevice getInstance() {
        return gCloudDevice;
    }

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    //用户和机顶盒是否被绑定。
    public boolean isBinded() {
        // Null or any value other than "0" counts as not bound.
        return "0".equals(isBind);
    }

    public void setIsBind(String mIsBind) {
        this.isBind = mIsBind;
    }

    /**
     * Not logged in posts USER_NOT_LOGINED. Missing terminal info and a bind flag other than "0"
     * both post DEVICE_NOT_BINDED. A bound but offline device posts nothing and returns false.
     */
    public boolean isUsable() {
        boolean isUsable = false;
        if (!Session.getInstance().isLogined()) {
            EventAction eventAction = new EventAction(EventAction.USER_NOT_LOGINED);
            MyApplication.eventBus.post(eventAction);
        } else if (terminalInfo == null) {
            EventAction eventAction = new EventAction(EventAction.DEVICE_NOT_BINDED);
            MyApplication.eventBus.post(eventAction);
        } else if (!"0".equals(isBind)) {
            EventAction eventAction = new EventAction(EventAction.DEVICE_NOT_BINDED);
            MyApplication.eventBus.post(eventAction);
        } else {
            // 设备在线
            if (1 == terminalInfo.uOnline) {
                isUsable = true;
            }
        }
        return isUsable;
    }
}
