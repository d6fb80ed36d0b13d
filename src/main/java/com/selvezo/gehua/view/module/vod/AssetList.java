/*
 * Holds the text and number fields of one asset, with a no-argument constructor, setters for every
 * field except posterInfo, and getters for only some of them. toString prints every field.
 * posterInfo starts as an empty list and is reached only through its getter, which returns that
 * same list. Being Serializable, an instance is written out with all its fields.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One VOD asset of a column list, a search hit or a pulled asset. Gson fills it by field name
 * (the field names are the JSON keys); it travels between screens in a Bundle.
 */
public class AssetList implements Serializable{

	private String assetID;
	private String assetName;
	private String captionName;
	/**
	 * chapters, describ, issuerName, keyWord and the other fields without a getter are set but
	 * read only by toString.
	 */
	private String chapters;
	private String describ;
	private String director;
	private String issuerName;
	private String keyWord;
	private String leadingActor;
	private String letterAb;
	private String mlName;
	private String originName;
	private String platform;
	private String prize;
	private String providerID;
	private String resourceCode;
	private String series;
	private String status;
	private String summaryLong;
	private String summaryMedium;
	private String summaryShort;
	private String trackType;
	private String type;
	/**
	 * These int fields are 0 when the JSON leaves them out, since a missing key leaves the field
	 * at its default.
	 */
	private int isRecommend;
	private int playCount;
	private int playTime;
	private int videoType;
	/**
	 * Initialised here, so it is an empty list rather than null when the JSON has no posterInfo
	 * key.
	 */
	private List<PosterInfo> posterInfo = new ArrayList<PosterInfo>();

	/**
	 * Having this constructor lets Gson create the object through it, which is why the posterInfo
	 * initialiser above runs.
	 */
	public AssetList(){
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getCaptionName() {
		return captionName;
	}

	public void setCaptionName(String captionName) {
		this.captionName = captionName;
	}

	public void setChapters(String chapters) {
		this.chapters = chapters;
	}

	public void setDescrib(String describ) {
		this.describ = describ;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public void setLetterAb(String letterAb) {
		this.letterAb = letterAb;
	}

	public void setMlName(String mlName) {
		this.mlName = mlName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSummaryLong() {
		return summaryLong;
	}

	public void setSummaryLong(String summaryLong) {
		this.summaryLong = summaryLong;
	}

	public void setSummaryMedium(String summaryMedium) {
		this.summaryMedium = summaryMedium;
	}

	public void setSummaryShort(String summaryShort) {
		this.summaryShort = summaryShort;
	}

	public void setTrackType(String trackType) {
		this.trackType = trackType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes through it change this asset; there
	 * is no setter.
	 */
	public List<PosterInfo> getPosterInfo() {
		return posterInfo;
	}

	@Override
	public String toString() {
		// posterInfo is printed through the list's own toString, which calls toString on each
		// PosterInfo.
		return "AssetList [assetID=" + assetID + ", assetName=" + assetName + ", captionName=" + captionName + ", chapters=" + chapters + ", describ=" + describ + ", director=" + director + ", issuerName=" + issuerName + ", keyWord=" + keyWord + ", leadingActor=" + leadingActor + ", letterAb=" + letterAb + ", mlName=" + mlName + ", originName=" + originName + ", platform=" + platform + ", prize=" + prize + ", providerID=" + providerID + ", resourceCode=" + resourceCode + ", series=" + series + ", status=" + status + ", summaryLong=" + summaryLong + ", summaryMedium=" + summaryMedium + ", summaryShort=" + summaryShort + ", trackType=" + trackType + ", type=" + type + ", isRecommend=" + isRecommend + ", playCount=" + playCount + ", playTime=" + playTime + ", videoType=" + videoType + ", posterInfo=" + posterInfo + "]";
	}
}
