package com.selvezo.gehua.devicelist.dlnadevice;

import org.cybergarage.upnp.Device;

/**
 * A UPnP device carrying an isGaltedex flag.
 */
public class DlnaDevice extends Device
{
    private boolean isGaltedex;
}
