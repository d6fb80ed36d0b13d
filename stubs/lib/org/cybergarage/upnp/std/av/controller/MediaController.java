/*
 * Stand-in for CyberGarage UPnP's AV control point
 * (org.cybergarage.upnp.std.av.controller.MediaController). It finds renderers on this machine
 * (the LOCATION URLs that renderer stand-ins announce through UPnP, fetched over HTTP) and drives
 * them with SOAP AVTransport and RenderingControl actions over HTTP. Actions answer false and
 * queries null when the renderer cannot be reached or refuses.
 */
package org.cybergarage.upnp.std.av.controller;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.XML;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaController {

    private static final String AVTRANSPORT = "AVTransport";
    private static final String RENDERING_CONTROL = "RenderingControl";

    private final DeviceList devices = new DeviceList();
    private final List<DeviceChangeListener> listeners = new ArrayList<DeviceChangeListener>();
    private String metadata = "";

    public MediaController() {
    }

    /** Starts the control point and searches once. */
    public boolean start(String searchTarget, int mx) {
        // The search target only reaches this log line and mx is never read, while CyberGarage's
        // ControlPoint.start sends them as the ST and MX of an SSDP M-SEARCH.
        System.out.println("[control point] start " + searchTarget);
        search();
        return true;
    }

    public synchronized void stop() {
        // Only the known devices are dropped, and the listeners stay registered, while
        // CyberGarage's ControlPoint.stop also closes the SSDP and HTTP servers that its start
        // opened.
        devices.clear();
    }

    public synchronized void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Fetches the description of every announced renderer not yet known (deviceAdded) and drops
     * the known ones no longer announced (deviceRemoved).
     */
    public synchronized void search() {
        List<String> locations = UPnP.getAnnouncedLocations();
        for (String location : locations) {
            if (findByLocation(location) != null) {
                continue;
            }
            try {
                Node root = UPnP.getXMLParser().parse(new URL(location));
                Node deviceNode = root.getNode("device");
                if (deviceNode == null) {
                    continue;
                }
                Device dev = new Device(root, deviceNode);
                dev.setLocation(location);
                devices.add(dev);
                System.out.println("[control point] found " + dev.getFriendlyName() + " at " + location);
                // Listeners run on the caller's thread while this controller's lock is held,
                // whereas CyberGarage calls deviceAdded from the threads that receive SSDP
                // answers.
                for (DeviceChangeListener l : new ArrayList<DeviceChangeListener>(listeners)) {
                    l.deviceAdded(dev);
                }
            } catch (Exception e) {
                System.out.println("[control point] " + location + ": " + e);
            }
        }
        for (Device dev : new ArrayList<Device>(devices)) {
            if (!locations.contains(dev.getLocation())) {
                devices.remove(dev);
                for (DeviceChangeListener l : new ArrayList<DeviceChangeListener>(listeners)) {
                    l.deviceRemoved(dev);
                }
            }
        }
    }

    public synchronized DeviceList getDeviceList() {
        DeviceList list = new DeviceList();
        list.addAll(devices);
        return list;
    }

    public synchronized DeviceList getRendererDeviceList() {
        DeviceList list = new DeviceList();
        for (Device dev : devices) {
            if (dev.getDeviceType().contains("MediaRenderer")) {
                list.add(dev);
            }
        }
        return list;
    }

    /** DIDL-Lite metadata sent with the next play(Device, String). */
    public void setMetadata(String didl) {
        metadata = didl == null ? "" : didl;
    }

    public boolean play(Device dev, String uri) {
        return action(dev, AVTRANSPORT, "SetAVTransportURI", "InstanceID", "0", "CurrentURI", uri,
                "CurrentURIMetaData", metadata) != null && play(dev);
    }

    public boolean play(Device dev) {
        return action(dev, AVTRANSPORT, "Play", "InstanceID", "0", "Speed", "1") != null;
    }

    public boolean pause(Device dev) {
        return action(dev, AVTRANSPORT, "Pause", "InstanceID", "0") != null;
    }

    public boolean stop(Device dev) {
        return action(dev, AVTRANSPORT, "Stop", "InstanceID", "0") != null;
    }

    public boolean seek(Device dev, String unit, String target) {
        return action(dev, AVTRANSPORT, "Seek", "InstanceID", "0", "Unit", unit, "Target", target) != null;
    }

    public boolean setVolume(Device dev, Integer volume) {
        return action(dev, RENDERING_CONTROL, "SetVolume", "InstanceID", "0", "Channel", "Master",
                "DesiredVolume", String.valueOf(volume)) != null;
    }

    /** {CurrentTransportState, CurrentTransportStatus, CurrentSpeed} */
    public String[] getTransportInfo(Device dev) {
        return query(dev, AVTRANSPORT, "GetTransportInfo", new String[] { "CurrentTransportState",
                "CurrentTransportStatus", "CurrentSpeed" }, "InstanceID", "0");
    }

    /** {Track, TrackDuration, TrackMetaData, TrackURI, RelTime, AbsTime, RelCount, AbsCount} */
    public String[] getPositionInfo(Device dev) {
        return query(dev, AVTRANSPORT, "GetPositionInfo", new String[] { "Track", "TrackDuration",
                "TrackMetaData", "TrackURI", "RelTime", "AbsTime", "RelCount", "AbsCount" }, "InstanceID", "0");
    }

    /** {CurrentVolume} */
    public String[] getVolume(Device dev) {
        return query(dev, RENDERING_CONTROL, "GetVolume", new String[] { "CurrentVolume" },
                "InstanceID", "0", "Channel", "Master");
    }

    /** {MinValue, MaxValue} */
    public String[] getVolumeDBRange(Device dev) {
        return query(dev, RENDERING_CONTROL, "GetVolumeDBRange", new String[] { "MinValue", "MaxValue" },
                "InstanceID", "0", "Channel", "Master");
    }

    private Device findByLocation(String location) {
        for (Device dev : devices) {
            if (location.equals(dev.getLocation())) {
                return dev;
            }
        }
        return null;
    }

    private String[] query(Device dev, String service, String actionName, String[] outNames, String... args) {
        Map<String, String> out = action(dev, service, actionName, args);
        if (out == null) {
            return null;
        }
        String[] values = new String[outNames.length];
        for (int i = 0; i < outNames.length; i++) {
            values[i] = out.get(outNames[i]);
            if (values[i] == null) {
                return null;
            }
        }
        return values;
    }

    /**
     * Posts one SOAP action (args are name, value pairs) to the device's service and answers its
     * output arguments, or null when it failed.
     */
    private Map<String, String> action(Device dev, String service, String actionName, String... args) {
        if (dev == null) {
            return null;
        }
        String controlURL = dev.getControlURL(service);
        String serviceType = dev.getServiceType(service);
        if (controlURL == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(actionName).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (int i = 0; i + 1 < args.length; i += 2) {
            body.append('<').append(args[i]).append('>').append(XML.escapeXMLChars(args[i + 1]))
                    .append("</").append(args[i]).append('>');
        }
        body.append("</u:").append(actionName).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(controlURL).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + actionName + "\"");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            Node envelope = UPnP.getXMLParser().parse(bytes.toString("UTF-8"));
            Map<String, String> out = new HashMap<String, String>();
            Node response = firstChild(bodyOf(envelope));
            if (response != null) {
                for (int i = 0; i < response.getNNodes(); i++) {
                    out.put(localName(response.getNode(i).getName()), response.getNode(i).getValue());
                }
            }
            return out;
        } catch (Exception e) {
            System.out.println("[control point] " + actionName + " to " + controlURL + ": " + e);
            return null;
        }
    }

    private static Node bodyOf(Node envelope) {
        for (int i = 0; i < envelope.getNNodes(); i++) {
            if ("Body".equals(localName(envelope.getNode(i).getName()))) {
                return envelope.getNode(i);
            }
        }
        return null;
    }

    private static Node firstChild(Node node) {
        return node == null || node.getNNodes() == 0 ? null : node.getNode(0);
    }

    private static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }
}
