/*
 * Holds two lists side by side, Datas entries and Catalog entries, for Java serialization. Either
 * constructor may be used, and the lists are kept by reference.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class VodFuTitle implements Serializable{
	
	private List<Datas> datas;
	private List<Catalog> Catalog;
	
	public VodFuTitle(){
		
	}
	public List<Datas> getDatas() {
		return datas;
	}
	public void setDatas(List<Datas> datas) {
		this.datas = datas;
	}
	public List<Catalog> getCatalog() {
		return Catalog;
	}
	public void setCatalog(List<Catalog> catalog) {
		Catalog = catalog;
	}
	
	/**
	 * Takes the lists in the order datas, Catalog, matching the field order.
	 */
	public VodFuTitle(List<Datas> datas,List<Catalog> Catalog){
		
		this.datas = datas;
		this.Catalog = Catalog;
	}
	@Override
	public String toString() {
		return "VodFuTitle [datas=" + datas + ", Catalog=" + Catalog + "]";
	}
	
}
