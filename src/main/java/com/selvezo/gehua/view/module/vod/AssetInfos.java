/*
 * Pairs a result code string with one AssetList. It is Serializable, so Java serialization writes
 * the held AssetList with it, and writing fails with NotSerializableException if that object is
 * not serializable.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

public class AssetInfos implements Serializable{
	
	private String ret;
	private AssetList  assetInfo;
	public AssetInfos(){
		
	}
	public AssetInfos(String ret,AssetList assetInfo){
		this.ret = ret;
		this.assetInfo = assetInfo;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public AssetList getAssetInfo() {
		return assetInfo;
	}
	public void setAssetInfo(AssetList assetInfo) {
		this.assetInfo = assetInfo;
	}
	/**
	 * Builds the text by concatenation, so a null field shows as "null" and assetInfo shows its
	 * own toString.
	 */
	@Override
	public String toString() {
		return "AssetInfos [ret=" + ret + ", assetInfo=" + assetInfo + "]";
	}
	
}
