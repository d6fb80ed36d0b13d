/*
 * Stand-in for CyberGarage UPnP's media-server format plug-in
 * (org.cybergarage.upnp.std.av.server.object.format.JPEGFormat).
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class JPEGFormat implements Format {
}
