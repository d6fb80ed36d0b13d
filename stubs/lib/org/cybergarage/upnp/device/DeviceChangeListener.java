/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.upnp.device): told when a control point's search
 * finds a new device or loses one.
 */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

    void deviceAdded(Device dev);

    void deviceRemoved(Device dev);
}
