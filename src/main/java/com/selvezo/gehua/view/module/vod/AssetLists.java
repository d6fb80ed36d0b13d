package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

/**
 * A page of VOD assets: the "assetList" array of a column or home list answer.
 */
public class AssetLists implements Serializable{

	private String ret;
	private List<AssetList> assetList;

	/**
	 * Leaves ret and assetList null, and nothing in this class sets them, so check getAssetList
	 * for null before iterating.
	 */
	public AssetLists(){
	}

	public String getRet() {
		return ret;
	}

	public List<AssetList> getAssetList() {
		return assetList;
	}

	@Override
	public String toString() {
		return "AssetLists [ret=" + ret + ", assetList=" + assetList + "]";
	}
}
