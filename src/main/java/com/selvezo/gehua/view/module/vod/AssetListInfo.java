/*
 * Holds one asset's fields as strings and boxed Integers, so a number that is never set stays null
 * instead of 0. posterInfo uses the player module's Poster type and has no initial value, so it is
 * null until set. Only some fields have getters, and toString prints all of them.
 */
package com.selvezo.gehua.view.module.vod;

import io.selvezo.player.module.Poster;
import java.io.Serializable;
import java.util.List;

/**
 * A favourite or school asset. Filled by Gson inside FavouriteAssetListJson ("favorite") and by
 * hand in JsonAPI.getSchoolList. Equality stays identity: the edit lists use contains/remove.
 */
public class AssetListInfo implements Serializable{

	private String resourceCode;
	/**
	 * getType can return null; unboxing it into an int at the call site would throw a
	 * NullPointerException.
	 */
	private Integer type;
	private String assetName;
	private String originName;
	private Integer chapters;
	private String leadingActor;
	private String prize;
	private String keyWord;
	private String providerID;
	private String showType;
	private String year;
	private Integer playCount;
	private String platform;
	private String productOfferingUID;
	private Integer isRecommend;
	private Integer playTime;
	/**
	 * No initialiser, unlike AssetList, so callers must expect null here.
	 */
	private List<Poster> posterInfo;

	public AssetListInfo(){
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * originName, chapters, prize and the other setter-only fields are read by nothing but
	 * toString.
	 */
	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setChapters(Integer chapters) {
		this.chapters = chapters;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setPlayCount(Integer playCount) {
		this.playCount = playCount;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setProductOfferingUID(String productOfferingUID) {
		this.productOfferingUID = productOfferingUID;
	}

	public void setIsRecommend(Integer isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setPlayTime(Integer playTime) {
		this.playTime = playTime;
	}

	public List<Poster> getPosterInfo() {
		return posterInfo;
	}

	/**
	 * Stores the given list itself; later changes to it show through getPosterInfo.
	 */
	public void setPosterInfo(List<Poster> posterInfo) {
		this.posterInfo = posterInfo;
	}

	@Override
	public String toString() {
		// Concatenating a null field prints the word null, so unset fields are visible in the
		// output.
		return "AssetListInfo [resourceCode=" + resourceCode + ", type=" + type + ", assetName=" + assetName + ", originName=" + originName + ", chapters=" + chapters + ", leadingActor=" + leadingActor + ", prize=" + prize + ", keyWord=" + keyWord + ", providerID=" + providerID + ", showType=" + showType + ", year=" + year + ", playCount=" + playCount + ", platform=" + platform + ", productOfferingUID=" + productOfferingUID + ", isRecommend=" + isRecommend + ", playTime=" + playTime + ", posterInfo=" + posterInfo + "]";
	}
}
