/*
 * Serializable holder for a play-URL response: a result code and text, a list of bitrate/URL
 * pairs, a single play address and further string attributes, each exposed through a getter and
 * setter. The play address field is spelled palyURL, and its getter and setter use that same
 * spelling, so callers must use getPalyURL and setPalyURL.
 */
package io.selvezo.player.module;

import java.io.Serializable;
import java.util.List;

public class VodPlayerUrl implements Serializable{
	private String ret;
	/**
	 * Holds one BitPlayUrlList per entry, stored by reference; it is null until set.
	 */
	private List<BitPlayUrlList> bitPlayUrlList;//码率、播放地址列表
	private String retInfo;
	private String productCode;//节目编码
	private String palyURL;//节目播放地址
	private String subID;//子频道编号
	private String tidbits;
	private String playCtrlCode;
	
	/**
	 * Leaves every field null; values arrive through the setters.
	 */
	public VodPlayerUrl() {
		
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
	 * Assigns each argument to the field of the same position; the list is kept by reference, not
	 * copied.
	 */
	public VodPlayerUrl(String ret, List<BitPlayUrlList> bitPlayUrlList,
			String retInfo, String productCode, String palyURL, String subID,
			String tidbits, String playCtrlCode) {
		super();
		this.ret = ret;
		this.bitPlayUrlList = bitPlayUrlList;
		this.retInfo = retInfo;
		this.productCode = productCode;
		this.palyURL = palyURL;
		this.subID = subID;
		this.tidbits = tidbits;
		this.playCtrlCode = playCtrlCode;
	}
	@Override
	public String toString() {
		// The list part prints through each element's toString, giving entries of the form
		// BitPlayUrlList [bitrate=..., url=...].
		return "VodPlayerUrl [ret=" + ret + ", bitPlayUrlList="
				+ bitPlayUrlList + ", retInfo=" + retInfo + ", productCode="
				+ productCode + ", palyURL=" + palyURL + ", subID=" + subID
				+ ", tidbits=" + tidbits + ", playCtrlCode=" + playCtrlCode
				+ "]";
	}

}
