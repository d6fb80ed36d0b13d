/*
 * Mutable bean for one column node: its id, name, alias, charge mode, parent id and rank, with
 * getters and setters and a toString of all six fields.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One column (catalog) of the VOD or school tree. The JSON array that holds it is "Catalog".
 */
public class Catalog implements Serializable{

	private String columnID;
	private String columnName;
	private String alias;
	/**
	 * Has a setter but no getter, so within this class only toString reads it.
	 */
	private String relevantChargeMode;
	/**
	 * Holds the id of the parent column, which lets a flat list of these nodes be joined into a
	 * tree.
	 */
	private String parentID;
	/**
	 * Boxed Integer, so a missing rank stays null rather than 0.
	 */
	private Integer rank;

	public Catalog(){
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setRelevantChargeMode(String relevantChargeMode) {
		this.relevantChargeMode = relevantChargeMode;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	@Override
	public String toString() {
		return "Catalog [columnID=" + columnID + ", columnName=" + columnName + ", alias=" + alias + ", relevantChargeMode=" + relevantChargeMode + ", parentID=" + parentID + ", rank=" + rank + "]";
	}
}
