/*
 * Carries the parameters of one playable asset in public fields: ids, product, channel and
 * provider codes, time-shift begin and end, play source and type flags, and poster and program
 * details. Callers read and write the fields directly with no checks, and only playType starts at
 * 1 while the other numbers start at 0.
 */
package com.selvezo.gehua.view.module.vod;

public class AssetDto {
	
	public String assetID;
	public String assetName;
	public String subID;
	public String bitRate;
	public String platform;
	
	public String productCode;
	public String parentCode;
	public String channelName;
	
	public long shiftBegin;
	public long shiftEnd;
	
	public int playSource;
	public int videoType;
	public int playType = 1;
	public int channelNumber;
	public int delay;
	
	public String localPath;
	
	public int type = 0;
	public String brandID;
	public String poID;
	public String providerID;
	public String userCode;
	public String resourceCode;
	
	public int timeCode;
	public String programName;
	public String programId;
	public String posterUrl;
	public boolean isFromPullBack;
	public boolean isDigitalSchool = false;
}
