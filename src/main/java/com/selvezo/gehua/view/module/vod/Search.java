/*
 * Holds a search result: a result code, a count and the matched SearchList entries. Fields stay
 * null until set through the setters or the three-argument constructor.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class Search implements Serializable{

	private String ret;
	/**
	 * Stored as a String, so a caller needing a number must parse it and handle null or
	 * non-numeric text itself.
	 */
	private String retCount;
	private List<SearchList> datas;
	
	public Search(){
		
	}
	
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getRetCount() {
		return retCount;
	}
	public void setRetCount(String retCount) {
		this.retCount = retCount;
	}
	public List<SearchList> getDatas() {
		return datas;
	}
	public void setDatas(List<SearchList> datas) {
		this.datas = datas;
	}
	/**
	 * Order is ret, retCount, datas; both leading arguments are Strings, so swapping them still
	 * compiles.
	 */
	public Search(String ret,String retCount,List<SearchList> datas){
		this.ret = ret;
		this.retCount = retCount;
		this.datas = datas;
	}
	@Override
	public String toString() {
		return "Search [ret=" + ret + ", retCount=" + retCount + ", datas=" + datas + "]";
	}
	
}
