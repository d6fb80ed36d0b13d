/*
 * Stand-in for CyberGarage UPnP's DIDL-Lite document
 * (org.cybergarage.upnp.std.av.server.object.DIDLLite): the metadata sent with a media URI.
 */
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.Node;

public class DIDLLite {

    private final Node root = new Node("DIDL-Lite");

    public DIDLLite() {
        root.setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
        root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        root.setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
    }

    public void addContentNode(ItemNode node) {
        root.addNode(node);
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
