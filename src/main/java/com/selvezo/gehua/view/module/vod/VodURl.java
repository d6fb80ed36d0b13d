/*
 * Holds the same eight reply fields as VodPlayerUrl, but its per-bitrate list holds Url elements
 * and is typed as ArrayList. It is Serializable, so each Url in the list must be serializable when
 * an instance is written. All fields are null after the no-arg constructor.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.ArrayList;

public class VodURl implements Serializable{

	private String ret;	
	/**
	 * Typed as ArrayList rather than List, so the constructor and setter reject other List kinds
	 * at compile time.
	 */
	private ArrayList<Url> bitPlayUrlList;
	private String retInfo;
	private String productCode;
	private String palyURL;
	private String subID;
	private String tidbits;
	private String playCtrlCode;
	
	/**
	 * Same parameter order as VodPlayerUrl's full constructor: ret, list, retInfo, productCode,
	 * palyURL, subID, tidbits, playCtrlCode.
	 */
	public VodURl(String ret,ArrayList<Url> bitPlayUrlList,String retInfo,String productCode,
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
	public VodURl ( ) {
		
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller alter this object's contents.
	 */
	public ArrayList<Url> getBitPlayUrlList() {
		return bitPlayUrlList;
	}

	public void setBitPlayUrlList(ArrayList<Url> bitPlayUrlList) {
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
	 * Builds the text by concatenation, showing null fields as "null" and each Url through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "VodURl [ret=" + ret + ", bitPlayUrlList=" + bitPlayUrlList + ", retInfo=" + retInfo + ", productCode="
				+ productCode + ", palyURL=" + palyURL + ", subID=" + subID + ", tidbits=" + tidbits + ", playCtrlCode="
				+ playCtrlCode + "]";
	}

	

}
