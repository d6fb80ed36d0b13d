/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.upnp.DeviceList): a list of devices.
 */
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {

    public Device getDevice(int index) {
        return get(index);
    }
}
