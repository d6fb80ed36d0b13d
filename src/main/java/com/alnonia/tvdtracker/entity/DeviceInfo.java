package com.alnonia.tvdtracker.entity;

/**
 * 机顶盒设备信息，initialize时传入，写在每条数据的header里
 */
public class DeviceInfo {
	/**
	 * Plain public fields; nothing here checks or fills them.
	 */
	public String caCardNum;
	/**
	 * When empty, the header takes the device serial instead.
	 */
	public String stbId;
	public String zoneNum;
	public String pageVersion;
	public String stbType;
	public String middlewareVendor;
	public String middlewareVersion;
	public String businessForm;
}
