/*
 * Stand-in for CyberGarage UPnP's shared directory of a media server
 * (org.cybergarage.upnp.std.av.server.Directory).
 */
package org.cybergarage.upnp.std.av.server;

public abstract class Directory {

    private final String name;
    private int id;
    private ContentDirectory contentDirectory;

    public Directory(String name) {
        this.name = name;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setContentDirectory(ContentDirectory contentDirectory) {
        this.contentDirectory = contentDirectory;
    }

    /** Reads the directory's contents again. */
    public abstract void update();
}
