/*
 * Stand-in for CyberGarage UPnP's ContentDirectory service of a media server
 * (org.cybergarage.upnp.std.av.server.ContentDirectory): the shared directories.
 */
package org.cybergarage.upnp.std.av.server;

import java.util.ArrayList;
import java.util.List;

public class ContentDirectory {

    private final List<Directory> directories = new ArrayList<Directory>();

    public void addDirectory(Directory dir) {
        directories.add(dir);
    }

    public List<Directory> getDirectories() {
        return directories;
    }
}
