/*
 * Plain data for the current program in a playback-status result; toString turns the type and
 * scale codes into readable labels.
 */
package com.talrolor;

public class SvodProgInfo {
	public String sName;
	public byte uType; // 点播类型 0:点播 1:时移 2:回看
	public byte uScale; // 状态0: 暂停，1: 正常播放， >1: 快进，<-1: 快退
	public long uCurrentTime; // 当前播放时间
	public long uTotalTime; // 总时长
	public String sProviderID; //内容商编号
	public String sAssetID; //媒资标识

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public byte getuType() {
		return uType;
	}

	public void setuType(byte uType) {
		this.uType = uType;
	}

	public String getsProviderID() {
		return sProviderID;
	}

	public void setsProviderID(String sProviderID) {
		this.sProviderID = sProviderID;
	}

	public String getsAssetID() {
		return sAssetID;
	}

	public void setsAssetID(String sAssetID) {
		this.sAssetID = sAssetID;
	}

	public byte getuScale() {
		return uScale;
	}

	public void setuScale(byte uScale) {
		this.uScale = uScale;
	}

	public long getuCurrentTime() {
		return uCurrentTime;
	}

	public void setuCurrentTime(long uCurrentTime) {
		this.uCurrentTime = uCurrentTime;
	}

	public long getuTotalTime() {
		return uTotalTime;
	}

	public void setuTotalTime(long uTotalTime) {
		this.uTotalTime = uTotalTime;
	}

	@Override
	public String toString() {
		String isScale = "";
		String type = "";
		// Since uScale is a signed byte, only 2 to 127 count as fast-forward and -128 to -2 as
		// rewind; -1 matches no branch, so the status label stays empty.
		if(uScale == 0) {
			isScale = "暂停";
		} else if (uScale == 1) {
			isScale = "正常播放";
		} else if (uScale > 1) {
			isScale = uScale +"倍速快进";
		} else if (uScale < -1) {
			isScale = uScale + "倍速快退";
		}
		// Any type other than 0, 1 or 2 leaves the type label empty.
		if (uType == 0) {
			type = "点播";
		} else if (uType == 1) {
			type = "时移";
		} else if (uType == 2) {
			type = "回看";
		}
		return "SvodProgInfo [节目名称："+sName+", 状态："+isScale+", 当前时间："+uCurrentTime+", 总时长："+uTotalTime+", type: "+type+", 内容商编号: "+sProviderID+", 媒资标识: "+sAssetID+"]";
	}
}
