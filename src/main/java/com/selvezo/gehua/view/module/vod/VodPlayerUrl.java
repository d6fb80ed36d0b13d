/*
 * Holds the reply to a play URL request: a result code and message, a list of bitrate-and-URL
 * pairs, one single URL, and product, sub-id, tidbits and play control codes. It is Serializable,
 * and writing it also writes each BitPlayUrlList in the list. The no-arg constructor and the
 * setters allow filling fields one at a time, while the eight-argument constructor sets them all
 * at once.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

public class VodPlayerUrl implements Serializable{
	
	private String ret;	
	/**
	 * Each element pairs one bitrate with its URL, separate from the single URL in palyURL;
	 * nothing here ties the two together or picks between them.
	 */
	private List<BitPlayUrlList> bitPlayUrlList;
	private String retInfo;
	private String productCode;
	private String palyURL;
	private String subID;
	private String tidbits;
	private String playCtrlCode;
	public VodPlayerUrl(){
		
	}
	
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public List<BitPlayUrlList> getBitPlayUrlList() {
		return bitPlayUrlList;
	}
	public void setBitPlayUrlList(List<BitPlayUrlList> bitPlayUrlList) {
		this.bitPlayUrlList = bitPlayUrlList;
	}
	public String getRetInfo() {
		return retInfo;
	}
	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	/**
	 * The accessor names keep the field's own spelling, so any code that maps fields by accessor
	 * name must use palyURL.
	 */
	public String getPalyURL() {
		return palyURL;
	}
	public void setPalyURL(String palyURL) {
		this.palyURL = palyURL;
	}
	public String getSubID() {
		return subID;
	}
	public void setSubID(String subID) {
		this.subID = subID;
	}
	public String getTidbits() {
		return tidbits;
	}
	public void setTidbits(String tidbits) {
		this.tidbits = tidbits;
	}
	public String getPlayCtrlCode() {
		return playCtrlCode;
	}
	public void setPlayCtrlCode(String playCtrlCode) {
		this.playCtrlCode = playCtrlCode;
	}
	
	/**
	 * Seven of the eight parameters are Strings, in the order ret, list, retInfo, productCode,
	 * palyURL, subID, tidbits, playCtrlCode, so a swapped pair compiles without error and silently
	 * mixes the values.
	 */
	public VodPlayerUrl(String ret,List<BitPlayUrlList> bitPlayUrlList,String retInfo,String productCode,
			String palyURL,String subID,String tidbits,String playCtrlCode){
		this.ret = ret;
		this.bitPlayUrlList = bitPlayUrlList;
		this.retInfo = retInfo;
		this.productCode = productCode;
		this.palyURL = palyURL;
		this.subID = subID;
		this.tidbits = tidbits;
		this.playCtrlCode =playCtrlCode;
	}
	/**
	 * Prints the list through each BitPlayUrlList's toString, so every bitrate and URL appears
	 * inline.
	 */
	@Override
	public String toString() {
		return "VodPlayerUrl [ret=" + ret + ", bitPlayUrlList=" + bitPlayUrlList + ", retInfo=" + retInfo
				+ ", productCode=" + productCode + ", palyURL=" + palyURL + ", subID=" + subID + ", tidbits=" + tidbits
				+ ", playCtrlCode=" + playCtrlCode + "]";
	}

}
