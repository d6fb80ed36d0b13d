/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.upnp.UPnP): the XML parser, and, in place of SSDP
 * multicast on this one machine, the list of description URLs (LOCATION) that running renderer
 * stand-ins announce; a control point's search fetches each of them over HTTP.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Parser;

import java.util.ArrayList;
import java.util.List;

public class UPnP {

    private static final List<String> announced = new ArrayList<String>();

    public static Parser getXMLParser() {
        return new Parser();
    }

    public static void announce(String location) {
        synchronized (announced) {
            if (!announced.contains(location)) {
                announced.add(location);
            }
        }
    }

    public static void withdraw(String location) {
        synchronized (announced) {
            announced.remove(location);
        }
    }

    public static List<String> getAnnouncedLocations() {
        synchronized (announced) {
            return new ArrayList<String>(announced);
        }
    }
}
