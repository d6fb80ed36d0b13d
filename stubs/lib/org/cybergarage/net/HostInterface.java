/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.net.HostInterface): the phone's address that
 * renderers reach it on. Renderer and phone are on this one machine, so it is the loopback address.
 */
package org.cybergarage.net;

public class HostInterface {

    /**
     * CyberGarage returns the address of the host interface at that index; here the index is
     * ignored.
     */
    public static String getHostAddress(int index) {
        return "127.0.0.1";
    }
}
