/*
 * Serializable holder for one live channel. Identity, number, platform, times, title and the
 * poster list can be read back. The other fields are written only through setters and show up only
 * in toString. Being Serializable, it can go into an Intent extra or a Bundle as one object.
 */
package io.selvezo.player.module;

import java.io.Serializable;
import java.util.List;

/**
 * One live channel. Gson fills it by field name inside ListChannelInfo; platform "1" means TV only.
 */
public class ChannelInfo implements Serializable{

	/**
	 * Ids and the channel number are strings, so any numeric ordering needs parsing by the caller.
	 */
	private String assetID;
	private String channelID;
	private String channelName;
	private String channelNumber;
	private String platform;
	/**
	 * The start and end times are kept as the received text; nothing here parses or checks them.
	 */
	private String startTime;
	private String endTime;
	private String liveTitle;
	private String channelSpec;
	private String channelTypes;
	private String gradeCode;
	private String providerID;
	private String description;
	private String frequency;
	private String symbolRate;
	/**
	 * When the JSON lacks an int field, Gson leaves it at 0, so 0 cannot be told apart from
	 * absent.
	 */
	private int videoType;
	private int resourceOrder;
	private int channelType;
	private int cityCode;
	private int feeType;
	/**
	 * There is no setter, so only field-level deserialization fills it; for an object made with
	 * new, getPoster returns null.
	 */
	private List<Poster> poster;

	public ChannelInfo(){
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setChannelSpec(String channelSpec) {
		this.channelSpec = channelSpec;
	}

	public void setChannelTypes(String channelTypes) {
		this.channelTypes = channelTypes;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setSymbolRate(String symbolRate) {
		this.symbolRate = symbolRate;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setResourceOrder(int resourceOrder) {
		this.resourceOrder = resourceOrder;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public List<Poster> getPoster() {
		return poster;
	}

	@Override
	public String toString() {
		// Lists every field, including those with no getter; an absent poster list prints as
		// "null".
		return "ChannelInfo [assetID=" + assetID + ", channelID=" + channelID + ", channelName=" + channelName + ", channelNumber=" + channelNumber + ", platform=" + platform + ", startTime=" + startTime + ", endTime=" + endTime + ", liveTitle=" + liveTitle + ", channelSpec=" + channelSpec + ", channelTypes=" + channelTypes + ", gradeCode=" + gradeCode + ", providerID=" + providerID + ", description=" + description + ", frequency=" + frequency + ", symbolRate=" + symbolRate + ", videoType=" + videoType + ", resourceOrder=" + resourceOrder + ", channelType=" + channelType + ", cityCode=" + cityCode + ", feeType=" + feeType + ", poster=" + poster + "]";
	}
}
