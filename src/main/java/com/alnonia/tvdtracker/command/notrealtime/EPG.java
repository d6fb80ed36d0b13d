/*
 * Records the opening of an EPG page as one message in a tracker group. The constructor registers
 * the group and declares its thirty fields. openPage generates a fresh page-view id, fills the
 * page, channel, referer and program fields from its arguments, sends the group, and returns the
 * id. The id is also kept in the pvid field so getPvid can read it later. The two shorter openPage
 * overloads pass null for the optional arguments, and closePage sends nothing.
 */
package com.alnonia.tvdtracker.command.notrealtime;

import com.alnonia.core.BasicHelper;
import com.alnonia.core.Group;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.entity.ButtonInfo;
import com.alnonia.tvdtracker.entity.EpgInfo;
import com.alnonia.tvdtracker.entity.PlayInfo;
import com.alnonia.tvdtracker.log.TrackerLogger;
import com.alnonia.tvdtracker.utils.CommonUtil;

import java.util.Date;

/**
 * EPG页面信息，包括用户点开EPG页面时信息和关闭EPG页面时的信息
 * 页面访问pv/按键点击uv
 *
 */
public class EPG
{

	private static final String GROUP_NAME = "epg";
	private Group epg;
	/**
	 * Holds the id from the most recent openPage call. It is "-" until openPage first runs, and it
	 * is replaced at the start of each call even if that call later fails to send.
	 */
	private String pvid ="-";

	private static final String TAG = "EPG";

	private final String EPG_PV_ID = "pvid";
	private final String EPG_PAGE_TITLE = "pt";
	private final String EPG_URL = "url";
	private final String EPG_REF_URL = "refurl";
	private final String EPG_CHANNEL_1 = "ch1";
	private final String EPG_CHANNEL_2 = "ch2";
	private final String EPG_CHANNEL_3 = "ch3";
	private final String EPG_CHANNEL_4 = "ch4";
	private final String EPG_CHANNEL_5 = "ch5";
	private final String EPG_CHANNEL_6 = "ch6";
	private final String EPG_CHANNEL_7 = "ch7";
	private final String EPG_CHANNEL_8 = "ch8";
	private final String EPG_CHANNEL_9 = "ch9";
	private final String EPG_CHANNEL_10 = "ch10";
	private final String EPG_REF_PIC_ID = "refpicid";
	private final String EPG_REF_PX = "refpx";
	private final String EPG_REF_PY = "refpy";
	private final String EPG_REF_PW = "refpw";
	private final String EPG_REF_PH = "refph";
	private final String EPG_REF_PAIN = "refpain";
	private final String EPG_REF_ELIN = "refelin";
	private final String EPG_REF_CCONT = "refccont";
	private final String EPG_REF_KEY = "refkey";
	private final String EPG_CAT_ID = "catid";
	private final String EPG_PRO_ID = "proid";
	private final String EPG_PRO_NAME = "pron";
	private final String EPG_IS_PLAY = "ispl";
	private final String EPG_RESOLUTION = "rn";
	private final String EPG_EXTENSION_1 = "ex1";
	private final String EPG_EXTENSION_2 = "ex2";

	/**
	 * EPG构造函数
	 */
	public EPG()
	{
		this.epg = TVDTracker.getInstance().getAlnoniaUtility().getGroupManager().addGroup(GROUP_NAME);

		// As in the other groups, a failure to declare a field is only logged, and the constructor
		// does not throw.
		try {
            this.epg.addField(EPG_PV_ID); // pvid
            this.epg.addField(EPG_PAGE_TITLE, "-", 64); // pt
            this.epg.addField(EPG_URL, "-", 512); // url
            this.epg.addField(EPG_REF_URL, "-", 512); // refurl
            this.epg.addField(EPG_CHANNEL_1, "-", 512); // ch1
            this.epg.addField(EPG_CHANNEL_2, "-", 512); // ch2
            this.epg.addField(EPG_CHANNEL_3, "-", 512); // ch3
            this.epg.addField(EPG_CHANNEL_4, "-", 512); // ch4
            this.epg.addField(EPG_CHANNEL_5, "-", 512); // ch5
            this.epg.addField(EPG_CHANNEL_6, "-", 512); // ch6
            this.epg.addField(EPG_CHANNEL_7, "-", 512); // ch7
            this.epg.addField(EPG_CHANNEL_8, "-", 512); // ch8
            this.epg.addField(EPG_CHANNEL_9, "-", 512); // ch9
            this.epg.addField(EPG_CHANNEL_10, "-", 512); // ch10
            this.epg.addField(EPG_REF_PIC_ID); // refpicid
            this.epg.addField(EPG_REF_PX, "0", 16); // refpx
            this.epg.addField(EPG_REF_PY, "0", 16); // refpy
            this.epg.addField(EPG_REF_PW, "0", 16); // refpw
            this.epg.addField(EPG_REF_PH, "0", 16); // refph
            this.epg.addField(EPG_REF_PAIN, "0", 16); // refpain
            this.epg.addField(EPG_REF_ELIN, "0", 16); // refelin
            this.epg.addField(EPG_REF_CCONT, "-", 16); // refccont
            this.epg.addField(EPG_REF_KEY, "0", 16); // refkey
            this.epg.addField(EPG_CAT_ID); // catid
            this.epg.addField(EPG_PRO_ID); // proid
            this.epg.addField(EPG_PRO_NAME, "-", 64); // pron
            this.epg.addField(EPG_IS_PLAY, "0", 16); // ispl
            this.epg.addField(EPG_RESOLUTION, "-", 16); // rn
            this.epg.addField(EPG_EXTENSION_1, "-", 64); // ex1
            this.epg.addField(EPG_EXTENSION_2, "-", 64); // ex2
        } catch (NullParameterException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
	}
	
	/**
	 * 用户点开的EPG页面信息
	 * @param epgInfo - EPG页面信息
	 * @param refererArea - 点击来源，若是直接打开则不用传入该参数，后台相当于直接打开，refpagetitle为空
	 * @param playInfo - 视频ID相关的信息
	 * @return -返回打开页面动作的PVId
	 * @throws NullParameterException 
	 */
	public String openPage(EpgInfo epgInfo, ButtonInfo refererArea, PlayInfo playInfo) throws NullParameterException
	{
		// Only epgInfo is required. A null refererArea or playInfo selects the placeholder paths
		// in setRefererAreaValues.
		if (epgInfo == null) {
			throw new NullParameterException("EpgInfo cannot be null!");
		}
		
		try
		{
			// A new id is made on every call, so opening the same page twice yields two different
			// ids.
			this.pvid = generatePVId();
			
			this.epg.setValue(this.EPG_PV_ID, this.pvid);
			this.epg.setValue(this.EPG_PAGE_TITLE, epgInfo.pageTitle);
			this.epg.setValue(this.EPG_URL, epgInfo.pageUrl);
			this.epg.setValue(this.EPG_REF_URL, epgInfo.refPageUrl);
			
			// Channels are reset and refilled on every call, so a shorter channel path does not
			// inherit values from the previous page.
			setChannelValues(epgInfo);
			
			this.epg.setValue(this.EPG_IS_PLAY, epgInfo.ispl);
			this.epg.setValue(this.EPG_RESOLUTION, epgInfo.resolution);
			// Only non-empty values are written. Otherwise ex1 and ex2 keep what they held before:
			// either the registration placeholder or a value from an earlier openPage on this
			// instance.
			if (!BasicHelper.isNullOrEmpty(epgInfo.exValue1)) {
				this.epg.setValue(this.EPG_EXTENSION_1, epgInfo.exValue1);
			}
			if (!BasicHelper.isNullOrEmpty(epgInfo.exValue2)) {
				this.epg.setValue(this.EPG_EXTENSION_2, epgInfo.exValue2);
			}
			setRefererAreaValues(refererArea, playInfo);
		}
		catch (NullParameterException e)
		{
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
		
		// This sits in its own try, so the group is still sent when setting a field failed above.
		// The message then carries the fields written up to that point.
		try {
			TVDTracker.getInstance().getAlnoniaUtility().sendData(GROUP_NAME);
		} catch (SendException e) {
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
		
		// Returned even when sending failed, since only the log records that failure.
		return pvid;
	}

	/**
	 * playInfo is read only inside the refererArea check, so with no referer the program fields
	 * are reset to their defaults even if playInfo is given.
	 */
	private void setRefererAreaValues(ButtonInfo refererArea, PlayInfo playInfo) throws NullParameterException
	{
		// With a referer, all nine referer fields come from it. catid, proid and pron are written
		// only when playInfo is also present; otherwise they keep their previous values.
		if (refererArea != null) {
			this.epg.setValue(this.EPG_REF_PIC_ID, refererArea.backImageId);
			this.epg.setValue(this.EPG_REF_PX, refererArea.clickPositionX);
			this.epg.setValue(this.EPG_REF_PY, refererArea.clickPositionY);
			this.epg.setValue(this.EPG_REF_PW, refererArea.clickPositionWidth);
			this.epg.setValue(this.EPG_REF_PH, refererArea.clickPositionHeight);
			this.epg.setValue(this.EPG_REF_PAIN, refererArea.clickPageNum);
			this.epg.setValue(this.EPG_REF_ELIN, refererArea.clickPositionNum);
			this.epg.setValue(this.EPG_REF_CCONT, refererArea.clickContent);
			this.epg.setValue(this.EPG_REF_KEY, refererArea.remoteControlKey);
			if (playInfo != null)
			{
				this.epg.setValue(this.EPG_CAT_ID, playInfo.columnId);
				this.epg.setValue(this.EPG_PRO_ID, playInfo.programId);
				this.epg.setValue(this.EPG_PRO_NAME, playInfo.programName);
			}
		} else {
			// The placeholders written here, "-" and "0", match the second argument each field was
			// declared with, except refpicid, which was declared without one.
			this.epg.setValue(this.EPG_REF_PIC_ID, "-");
			this.epg.setValue(this.EPG_REF_PX, "0");
			this.epg.setValue(this.EPG_REF_PY, "0");
			this.epg.setValue(this.EPG_REF_PW, "0");
			this.epg.setValue(this.EPG_REF_PH, "0");
			this.epg.setValue(this.EPG_REF_PAIN, "0");
			this.epg.setValue(this.EPG_REF_ELIN, "0");
			this.epg.setValue(this.EPG_REF_CCONT, "-");
			this.epg.setValue(this.EPG_REF_KEY, "0");
			this.epg.setValue(this.EPG_CAT_ID, "-");
			this.epg.setValue(this.EPG_PRO_ID, "-");
			this.epg.setValue(this.EPG_PRO_NAME, "-");
		}
	}

	/**
	 * Splits epgInfo.channels on "/" into at most ten channel fields. For "home/film/new", ch1
	 * becomes "home", ch2 "film", ch3 "new", and ch4 to ch10 stay "-". Segments past the tenth are
	 * dropped. A leading "/" makes ch1 empty, because split keeps that leading empty segment,
	 * while trailing slashes produce no segments.
	 */
	private void setChannelValues(EpgInfo epgInfo) throws NullParameterException
	{
		this.epg.setValue(this.EPG_CHANNEL_1, "-");
		this.epg.setValue(this.EPG_CHANNEL_2, "-");
		this.epg.setValue(this.EPG_CHANNEL_3, "-");
		this.epg.setValue(this.EPG_CHANNEL_4, "-");
		this.epg.setValue(this.EPG_CHANNEL_5, "-");
		this.epg.setValue(this.EPG_CHANNEL_6, "-");
		this.epg.setValue(this.EPG_CHANNEL_7, "-");
		this.epg.setValue(this.EPG_CHANNEL_8, "-");
		this.epg.setValue(this.EPG_CHANNEL_9, "-");
		this.epg.setValue(this.EPG_CHANNEL_10, "-");
		// Null or empty channels leave all ten fields at "-".
		if (!BasicHelper.isNullOrEmpty(epgInfo.channels)) {
			String channels[] = epgInfo.channels.split("/");
			if (channels.length >= 1) {
				this.epg.setValue(this.EPG_CHANNEL_1, channels[0]);
			}
			if (channels.length >= 2) {
				this.epg.setValue(this.EPG_CHANNEL_2, channels[1]);
			}
			if (channels.length >= 3) {
				this.epg.setValue(this.EPG_CHANNEL_3, channels[2]);
			}
			if (channels.length >= 4) {
				this.epg.setValue(this.EPG_CHANNEL_4, channels[3]);
			}
			if (channels.length >= 5) {
				this.epg.setValue(this.EPG_CHANNEL_5, channels[4]);
			}
			if (channels.length >= 6) {
				this.epg.setValue(this.EPG_CHANNEL_6, channels[5]);
			}
			if (channels.length >= 7) {
				this.epg.setValue(this.EPG_CHANNEL_7, channels[6]);
			}
			if (channels.length >= 8) {
				this.epg.setValue(this.EPG_CHANNEL_8, channels[7]);
			}
			if (channels.length >= 9) {
				this.epg.setValue(this.EPG_CHANNEL_9, channels[8]);
			}
			if (channels.length >= 10) {
				this.epg.setValue(this.EPG_CHANNEL_10, channels[9]);
			}
		}
	}

	/**
	 * 用户点开的EPG页面信息
	 * @param epgInfo - EPG页面信息
	 * @param refererArea - 点击来源，若是直接打开则不用传入该参数，后台相当于直接打开，refpagetitle为空
	 * @return - 返回打开页面动作的PVId
	 * @throws NullParameterException 
	 */
	public String openPage(EpgInfo epgInfo, ButtonInfo refererArea) throws NullParameterException
	{
		// Passes a null playInfo. With a referer, catid, proid and pron keep their previous
		// values; without one, they are reset to "-".
		return this.openPage(epgInfo, refererArea, null);
	}

	/**
	 * 用户点开的EPG页面信息，该页面为首页
	 * @param epgInfo - EPG页面信息
	 * @return - 返回打开页面动作的PVId
	 * @throws NullParameterException 
	 */
	public String openPage(EpgInfo epgInfo) throws NullParameterException
	{
		// Both optional arguments are null, so every referer and program field is reset to its
		// placeholder.
		return this.openPage(epgInfo, null);
	}

	/**
	 * EPG 页面关闭时调用，仅记录日志
	 */
	public void closePage()
	{
		TrackerLogger.getLogger().info(TAG, "closePage 关闭EGP页面");
	}
	
	/**
	 * 产生PVID
	 * @return 以当前时间戳（秒）+8位随机串的格式返回pvid
	 */
	public static String generatePVId()
    {
        Date d = new Date();
        // Static, and touches no instance state; openPage is what stores the result in pvid. The
        // seconds value and the eight characters from CommonUtil.getRandomString(8) are joined
        // with no separator.
        String playId = Math.round(d.getTime() / 1000L) + CommonUtil.getRandomString(8);
        return playId;
    }

	/**
	 * Returns the id stored by the last openPage on this instance, or "-" if openPage has not run.
	 */
	public String getPvid() {
		return pvid;
	}
	
	
}
