// Stand-in for the Cling UPnP library's content model (org.teleal.cling.support.model.DIDLObject):
// the properties a media server's content directory entry carries.
package org.teleal.cling.support.model;

public abstract class DIDLObject {

	/** The UPnP class of an entry, e.g. "object.container". */
	public static class Class {
		private final String value;

		public Class(String value) {
			this.value = value;
		}
	}

	private String id;
	private String parentID;
	private String title;
	private String creator;
	private boolean restricted;
	private Class clazz;

	/**
	 * Setters return void here, unlike Cling's, which return the object for chaining.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
}
