/*
 * Reports power-on and power-off of the set-top box as messages in one tracker group. The
 * constructor registers the group with five fields. powerOn assigns a new random gid, while
 * powerOff leaves gid untouched, so an off message carries the gid of the last powerOn made
 * through the same Power instance. Both methods log failures instead of throwing them.
 */
package com.alnonia.tvdtracker.command.notrealtime;

import com.alnonia.core.BasicHelper;
import com.alnonia.core.Group;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.log.TrackerLogger;
import com.alnonia.tvdtracker.utils.CommonUtil;

/**
 * 开关机，用户开关机时发出
 *
 */
public class Power
{

	private static final String GROUP_NAME = "po";
	private Group power;

	private static final String TAG = "Power";

	private final String POWER_GROUP_ID = "gid";
	private final String POWER_STATUS = "sta";
	private final String POWER_START_TIME = "st";
	private final String POWER_EXTENSION_1 = "ex1";
	private final String POWER_EXTENSION_2 = "ex2";

	/**
	 * 开关机构造函数
	 */
	public Power()
	{
		this.power = TVDTracker.getInstance().getAlnoniaUtility().getGroupManager().addGroup(GROUP_NAME);

		try {
            this.power.addField(POWER_GROUP_ID); //gid
            this.power.addField(POWER_STATUS, "0", 16); //sta
            this.power.addField(POWER_START_TIME, "-", 20); //st
            this.power.addField(POWER_EXTENSION_1, "-", 64); //ex1
            this.power.addField(POWER_EXTENSION_2, "-", 64); //ex2
        } catch (NullParameterException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
	}


	/**
	 * 用户打开机顶盒电源时通过该API发送信号
	 */
	public void powerOn(String exValue1, String exValue2)
	{
		TrackerLogger.getLogger().info(TAG, "powerOn 开机");
		try
		{
			// The only place gid is written. powerOff relies on this value staying in the group.
			this.power.setValue(this.POWER_GROUP_ID, CommonUtil.getRandomString());
			this.power.setValue(this.POWER_STATUS, 1); //sta: 1 开机
			this.power.setValue(this.POWER_START_TIME, CommonUtil.getCurrentTime()); // st
			// An empty extension value leaves the field as it was: the registration placeholder,
			// or the value from an earlier call on this instance.
			if (!BasicHelper.isNullOrEmpty(exValue1)) {
				this.power.setValue(this.POWER_EXTENSION_1, exValue1);
			}
			if (!BasicHelper.isNullOrEmpty(exValue2)) {
				this.power.setValue(this.POWER_EXTENSION_2, exValue2);
			}
			TVDTracker.getInstance().getAlnoniaUtility().sendData(GROUP_NAME);
		}
		catch (NullParameterException e)
		{
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
		catch (SendException e)
		{
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
	}
	
	/**
	 * 用户关闭机顶盒电源时通过该API发送信号
	 * gid与开机时相同
	 */
	public void powerOff(String exValue1, String exValue2)
	{
		TrackerLogger.getLogger().info(TAG, "powerOff 关机");
		try
		{
			// gid is not set here. Without a prior powerOn on this instance, it still holds
			// whatever the group had at registration.
			this.power.setValue(this.POWER_STATUS, 2); //sta: 2 关机
			this.power.setValue(this.POWER_START_TIME, CommonUtil.getCurrentTime()); // st
			if (!BasicHelper.isNullOrEmpty(exValue1)) {
				this.power.setValue(this.POWER_EXTENSION_1, exValue1);
			}
			if (!BasicHelper.isNullOrEmpty(exValue2)) {
				this.power.setValue(this.POWER_EXTENSION_2, exValue2);
			}
			// If any setValue above throws, this line is skipped and nothing is sent.
			TVDTracker.getInstance().getAlnoniaUtility().sendData(GROUP_NAME);
		}
		catch (NullParameterException e)
		{
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
		catch (SendException e)
		{
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
	}

}
