/*
 * Stand-in for CyberGarage UPnP's DIDL-Lite item (org.cybergarage.upnp.std.av.server.object.item
 * .ItemNode): written as <item id parentID restricted><dc:title/>properties<res protocolInfo/></item>.
 */
package org.cybergarage.upnp.std.av.server.object.item;

import org.cybergarage.xml.Node;

public class ItemNode extends Node {

    public ItemNode() {
        super("item");
    }

    public void setID(int id) {
        setAttribute("id", String.valueOf(id));
    }

    public void setParentID(int id) {
        setAttribute("parentID", String.valueOf(id));
    }

    public void setRestricted(int restricted) {
        setAttribute("restricted", String.valueOf(restricted));
    }

    public void setTitle(String title) {
        setNode("dc:title", title);
    }

    /** A property element such as "upnp:class". */
    public void setProperty(String name, String value) {
        setNode(name, value);
    }

    public void setResource(String url, String protocolInfo) {
        Node res = getNode("res");
        if (res == null) {
            res = new Node("res");
            addNode(res);
        }
        res.setValue(url);
        res.setAttribute("protocolInfo", protocolInfo);
    }
}
