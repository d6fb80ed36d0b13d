/*
 * Pairs a result code string with a list of Catalog entries, the same list shape as CatalogJson
 * but with the result code added and Java serialization enabled. The stored list is the caller's
 * own reference, not a copy.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class HomeList implements Serializable{
	
	private String ret;
	private List<Catalog> Catalog;
	
	public HomeList(){
		
	}
	public HomeList(String ret,List<Catalog> Catalog){
		this.ret = ret;
		this.Catalog = Catalog;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public List<Catalog> getCatalog() {
		return Catalog;
	}
	public void setCatalog(List<Catalog> catalog) {
		Catalog = catalog;
	}
	
	@Override
	public String toString() {
		return "HomeList [ret=" + ret + ", Catalog=" + Catalog + "]";
	}

}
