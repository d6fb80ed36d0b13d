/*
 * Wraps one entry of a DLNA content directory. The two-argument constructor builds a container
 * node and the three-argument constructor builds an item node with its file path; isItem records
 * which of the two it is.
 */
package com.selvezo.gehua.utils.dlna.dms;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class ContentNode {
	private String id;
	private Container container;// 文件容器信息
	private String fullPath;
	private boolean isItem;
	private Item item;// 节点信息

	public ContentNode(String id, Container container) {
		this.id = id;
		this.container = container;
		this.fullPath = null;
		this.isItem = false;
	}

	public ContentNode(String id, Item item, String fullPath) {
		this.id = id;
		this.item = item;
		this.fullPath = fullPath;
		this.isItem = true;

	}

	public Container getContainer() {
		return this.container;
	}

	/**
	 * Only item nodes can return a path; container nodes always yield null because their
	 * constructor sets fullPath to null.
	 */
	public String getFullPath() {
		if (this.isItem && this.fullPath != null)
			return this.fullPath;
		return null;
	}

	public String getId() {
		return this.id;
	}

	public Item getItem() {
		return this.item;
	}

	public boolean isItem() {
		return this.isItem;
	}
}
