// Stand-in for the Cling UPnP library's content model
// (org.teleal.cling.support.model.container.Container): a folder entry of a content directory.
package org.teleal.cling.support.model.container;

import org.teleal.cling.support.model.DIDLObject;

public class Container extends DIDLObject {

	private boolean searchable;
	private Integer childCount;

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public void setChildCount(Integer childCount) {
		this.childCount = childCount;
	}
}
