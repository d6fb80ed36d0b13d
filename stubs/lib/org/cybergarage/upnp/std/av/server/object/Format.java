/*
 * Stand-in for CyberGarage UPnP's media-server format plug-in
 * (org.cybergarage.upnp.std.av.server.object.Format): the kind of file a media server shares.
 */
package org.cybergarage.upnp.std.av.server.object;

public interface Format {
}
