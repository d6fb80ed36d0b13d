/*
 * Wraps the favourite assets as a read-only list reference that is null until populated, so
 * callers should check it before use.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

/**
 * The favourites answer: "favorite" holds the assets.
 */
public class FavouriteAssetListJson implements Serializable{

	private List<AssetListInfo> favorite;

	public FavouriteAssetListJson(){
	}

	public List<AssetListInfo> getFavorite() {
		return favorite;
	}

	@Override
	public String toString() {
		return "FavouriteAssetListJson [favorite=" + favorite + "]";
	}
}
