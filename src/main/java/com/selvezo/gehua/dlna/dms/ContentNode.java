/*
 * Holds one entry of a DLNA content tree under a string id: either a Cling container, built by the
 * two-argument constructor, or an item with the file path it serves, built by the three-argument
 * one. isItem records which constructor ran, and the getter for the other kind returns null.
 */
package com.selvezo.gehua.dlna.dms;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class ContentNode {

    private String id;
    private boolean isItem;
    private String fullPath;
    private Container container;
    private Item item;

    public ContentNode(String id, Container container) {
        this.id = id;
        this.container = container;

        this.fullPath = null;
        isItem = false;
    }

    public ContentNode(String id, Item item, String fullPath) {
        this.id = id;
        this.item = item;
        this.fullPath = fullPath;

        isItem = true;
    }


    public Container getContainer() {
        return this.container;
    }

    public String getFullPath() {
        if ((!this.isItem) || (this.fullPath == null)) {
            return null;
        }
        return this.fullPath;
    }

    public String getId() {
        return this.id;
    }

    public Item getItem() {
        return this.item;
    }

    public boolean isItem() {
        return isItem;
    }
}
