/*
 * Builds a named group of device identification fields. The constructor declares every field on a
 * Group, some with a default and a size, then fills them from the given DeviceInfo and from
 * hardware lookups. The user id is derived from the set-top box id, CA number and MAC address
 * during construction, so getGroup returns a group that is already filled. Errors from the Group's
 * add and set calls are logged, not thrown, so the group may be only partly filled.
 */
package com.alnonia.tvdtracker.command;

import com.alnonia.core.Group;
import com.alnonia.core.NullParameterException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.entity.DeviceInfo;
import com.alnonia.tvdtracker.log.TrackerLogger;
import com.alnonia.tvdtracker.utils.CommonUtil;
import com.alnonia.tvdtracker.utils.HardwareInfoProvider;

public class Header {
	private static final String TAG = "Header";
	private static final String HEADER_NAME = "header";
	private final String HEADER_SDK_VER = "gsve";
	private final String HEADER_USER_ID = "uid";
	private final String HEADER_CA_NUM = "ca";
	private final String HEADER_MAC_ADDR = "mac";
	private final String HRADER_PROFILE_ID = "pid";
	private final String HEADER_STB_ID = "stbid";
	private final String HEADER_AREA_CNT = "ac";
	private final String HEADER_VER = "v";
	private final String HEADER_TIME_ZONE = "tz";
	private final String HEADER_STB_TYPE = "stbt";
	private final String HEADER_MW_VENDOR = "mwven";
	private final String HEADER_MW_VERSION = "mwver";
	private final String HEADER_BUSI_FORM = "bf";
	
	private Group group;
	private DeviceInfo deviceInfo;
	
	/**
	 * Only a null deviceInfo makes this throw. A null profileId is passed on to setValue
	 * unchanged.
	 */
	public Header(String profileId, DeviceInfo deviceInfo) throws NullParameterException {
		if(deviceInfo == null) {
			throw new NullParameterException("Device info can't be null");
		}
		group = new Group(HEADER_NAME, true);
		this.deviceInfo = deviceInfo;
		try {
			// Fields must exist before setHeaderValues sets them by the same keys. If any addField
			// throws, the remaining fields and all values are skipped.
			group.addField(HEADER_SDK_VER, "-", 16);
			group.addField(HEADER_USER_ID);
			group.addField(HEADER_CA_NUM);
			group.addField(HEADER_MAC_ADDR);
			group.addField(HRADER_PROFILE_ID);
			group.addField(HEADER_STB_ID);
			group.addField(HEADER_AREA_CNT);
			group.addField(HEADER_VER);
			group.addField(HEADER_TIME_ZONE, "0", 16);
			group.addField(HEADER_STB_TYPE, "-", 16);
			group.addField(HEADER_MW_VENDOR);
			group.addField(HEADER_MW_VERSION, "-", 16);
			group.addField(HEADER_BUSI_FORM, "-", 16);
			setHeaderValues(profileId, group);
		}
		catch (NullParameterException e) {
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
	}
	
	private void setHeaderValues(String profileId, Group group) {
		try {
			group.setValue(HEADER_SDK_VER, "1.1.0.5");
			String _ca = deviceInfo.caCardNum;
			String _mac = HardwareInfoProvider.getMacAddress();
			String _stbid = deviceInfo.stbId;
			// A missing or empty stb id from deviceInfo falls back to the hardware lookup, which
			// takes its context from the TVDTracker singleton.
			if (_stbid == null || "".equals(_stbid)) {
				_stbid = HardwareInfoProvider.getStbId(TVDTracker.getInstance().getContext());
			}
			String _ac = deviceInfo.zoneNum;
			String _v = deviceInfo.pageVersion;
			int _tz = HardwareInfoProvider.getTimeZone();
			String _stbt = deviceInfo.stbType;
			String _mwven = deviceInfo.middlewareVendor;
			String _mwver = deviceInfo.middlewareVersion;
			String _bf = deviceInfo.businessForm;
			String _uid = null;
			// The uid is the MD5 of stbid+ca when the stb id is non-empty, or of ca+mac when it is
			// empty. For example, stbid "A1" and ca "9" hash "A19". Concatenation turns a null ca
			// or mac into the text "null". The uid stays null if the fallback also gave null.
			if (_stbid != null) {
				if(_stbid.isEmpty()) {
					_uid = CommonUtil.MD5(_ca+_mac);
				}
				else {
					_uid = CommonUtil.MD5(_stbid+_ca);
				}
			}
			// If any setValue throws NullParameterException, the fields after it are not set.
			group.setValue(HEADER_CA_NUM, _ca);
			group.setValue(HEADER_USER_ID, _uid);
			group.setValue(HEADER_MAC_ADDR, _mac);
			group.setValue(HRADER_PROFILE_ID, profileId);
			group.setValue(HEADER_STB_ID, _stbid);
			group.setValue(HEADER_AREA_CNT, _ac);
			group.setValue(HEADER_VER, _v);
			group.setValue(HEADER_TIME_ZONE, _tz);
			group.setValue(HEADER_STB_TYPE, _stbt);
			group.setValue(HEADER_MW_VENDOR, _mwven);
			group.setValue(HEADER_MW_VERSION, _mwver);
			group.setValue(HEADER_BUSI_FORM, _bf);
		}
		catch (NullParameterException e) {
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
	}	
	
	/**
	 * Returns the same group instance built in the constructor.
	 */
	public Group getGroup() {
		return group;
	} 
}
