/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.upnp.Device): a UPnP device read from its
 * description (root element and its "device" element), with the URL it was found at. Service
 * control URLs are resolved against the root URLBase, else against the location.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;

import java.net.URL;

public class Device {

    private final Node rootNode;
    private final Node deviceNode;
    private String location = "";

    public Device() {
        this(new Node("root"), new Node("device"));
    }

    public Device(Node root, Node device) {
        this.rootNode = root;
        this.deviceNode = device;
    }

    public String getFriendlyName() {
        return deviceNode.getNodeValue("friendlyName");
    }

    public String getDeviceType() {
        return deviceNode.getNodeValue("deviceType");
    }

    public String getUDN() {
        return deviceNode.getNodeValue("UDN");
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setHTTPPort(int port) {
        // the port is not needed: nothing is served from the device
    }

    /** The serviceType of the service named e.g. "AVTransport", or null. */
    public String getServiceType(String serviceName) {
        Node service = findService(serviceName);
        return service == null ? null : service.getNodeValue("serviceType");
    }

    /** The absolute control URL of the service named e.g. "AVTransport", or null. */
    public String getControlURL(String serviceName) {
        Node service = findService(serviceName);
        if (service == null) {
            return null;
        }
        String base = rootNode.getNodeValue("URLBase");
        if (base.length() == 0) {
            base = location;
        }
        try {
            return new URL(new URL(base), service.getNodeValue("controlURL")).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private Node findService(String serviceName) {
        Node list = deviceNode.getNode("serviceList");
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getNNodes(); i++) {
            Node service = list.getNode(i);
            if (service.getNodeValue("serviceType").contains(":" + serviceName + ":")) {
                return service;
            }
        }
        return null;
    }
}
