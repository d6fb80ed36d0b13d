// Stand-in for the Cling UPnP library's content model (org.teleal.cling.support.model.item.Item):
// a media entry of a content directory.
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {
}
