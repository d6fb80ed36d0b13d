/*
 * Holds a list of Catalog entries in a field named like its type. The constructor and setter store
 * the given list reference itself, so later changes to that list show through getCatalog.
 */
package com.selvezo.gehua.view.module.vod;

import java.util.List;

public class CatalogJson {
	
	private List<Catalog> Catalog;
	public CatalogJson(){
		
	}
	public CatalogJson(List<Catalog> Catalog){
		this.Catalog = Catalog;		
	}
	public List<Catalog> getCatalog() {
		return Catalog;
	}
	public void setCatalog(List<Catalog> catalog) {
		Catalog = catalog;
	}
	
}
