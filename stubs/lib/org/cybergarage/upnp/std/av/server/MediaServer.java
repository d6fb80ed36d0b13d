/*
 * Stand-in for CyberGarage UPnP's media server (org.cybergarage.upnp.std.av.server.MediaServer),
 * the phone sharing its files to TVs. It keeps its name, format plug-ins and shared directories;
 * start()/stop() only mark it running (the app never starts one: DlnaManager's mediaServer is
 * never set). The phone's files reach renderers through the app's own file server instead.
 */
package org.cybergarage.upnp.std.av.server;

import org.cybergarage.upnp.std.av.server.object.Format;

import java.util.ArrayList;
import java.util.List;

public class MediaServer {

    private String friendlyName;
    private final List<Format> formats = new ArrayList<Format>();
    private final ContentDirectory contentDirectory = new ContentDirectory();
    private boolean running;

    public void setFriendlyName(String name) {
        friendlyName = name;
    }

    public void addPlugIn(Format format) {
        formats.add(format);
    }

    public ContentDirectory getContentDirectory() {
        return contentDirectory;
    }

    public void addContentDirectory(Directory dir) {
        contentDirectory.addDirectory(dir);
    }

    /**
     * Only marks the server running here; CyberGarage's start() also starts the device and
     * announces it on the network.
     */
    public boolean start() {
        running = true;
        System.out.println("[media server] " + friendlyName + " sharing " + contentDirectory.getDirectories().size()
                + " directories");
        return true;
    }

    public boolean stop() {
        running = false;
        return true;
    }
}
