/*
 * Records one click inside an EPG page as a message in its own tracker group. The constructor
 * registers the group with the group manager of the TVDTracker singleton and declares its eleven
 * fields. After that, each click call overwrites the fields from its arguments and asks the
 * tracker to send the group by name. The Group object belongs to the instance, so the constructor
 * must declare the fields before click sets them.
 */
package com.alnonia.tvdtracker.command.notrealtime;

import com.alnonia.core.BasicHelper;
import com.alnonia.core.Group;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.entity.ButtonInfo;
import com.alnonia.tvdtracker.log.TrackerLogger;

/**
 * 按键点击，EPG窗口中点击有效区域时发出
 *
 */
public class ButtonClick
{

	private static final String GROUP_NAME = "bc";
	/**
	 * Set once by the constructor. Each successful click writes all eleven fields, so no value
	 * from an earlier click carries into the next message.
	 */
	private Group buttonClick;

	private static final String TAG = "ButtonClick";

	private final String BC_PV_ID = "pvid";
	private final String BC_URL = "url";
	private final String BC_PIC_ID = "picid";
	private final String BC_PX = "px";
	private final String BC_PY = "py";
	private final String BC_PW = "pw";
	private final String BC_PH = "ph";
	private final String BC_PAIN = "pain";
	private final String BC_ELIN = "elin";
	private final String BC_CCONT = "ccont";
	private final String BC_KEY = "key";

	/**
	 * 按键点击构造函数
	 */
	public ButtonClick()
	{
		this.buttonClick = TVDTracker.getInstance().getAlnoniaUtility().getGroupManager().addGroup(GROUP_NAME);

		// A NullParameterException here is only logged. The object is still built even if some
		// fields were not declared.
		try {
            this.buttonClick.addField(BC_PV_ID); // pvid
            this.buttonClick.addField(BC_URL, "-", 512); // url
            this.buttonClick.addField(BC_PIC_ID); // picid
            this.buttonClick.addField(BC_PX, "0", 16); // px
            this.buttonClick.addField(BC_PY, "0", 16); // py
            this.buttonClick.addField(BC_PW, "0", 16); // pw
            this.buttonClick.addField(BC_PH, "0", 16); // ph
            this.buttonClick.addField(BC_PAIN, "0", 16); // pain
            this.buttonClick.addField(BC_ELIN, "0", 16); // elin
            this.buttonClick.addField(BC_CCONT, "-", 16); // ccont
            this.buttonClick.addField(BC_KEY, "0", 16); // key
        } catch (NullParameterException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
	}
	
	/**
	 * 在EPG页面窗口中点击有效区域时发出
	 * 一次点击发送一组bc消息
	 * @param epgPVId - EPG页面PVId
	 * @param epgURL - EPG页面地址
	 * @param buttonInfo - 按键点击有效区域
	 * @throws NullParameterException 
	 */
	public void click(String epgPVId, String epgURL, ButtonInfo buttonInfo) throws NullParameterException
	{
		TrackerLogger.getLogger().info(TAG, "click 按钮点击");
		// Checked before any field is written, so bad input throws to the caller and nothing is
		// sent. An empty pvid or url fails the same way as null.
		if (BasicHelper.isNullOrEmpty(epgPVId) || BasicHelper.isNullOrEmpty(epgURL) || buttonInfo == null) {
			throw new NullParameterException("pvid/url/ButtonInfo cannot be null!");
		}
		// From here on, failures are logged, not thrown. If one setValue fails, the remaining
		// fields are skipped and sendData is never reached.
		try
		{
			this.buttonClick.setValue(this.BC_PV_ID, epgPVId);
			this.buttonClick.setValue(this.BC_URL, epgURL);
			this.buttonClick.setValue(this.BC_PIC_ID, buttonInfo.backImageId);
			this.buttonClick.setValue(this.BC_PX, buttonInfo.clickPositionX);
			this.buttonClick.setValue(this.BC_PY, buttonInfo.clickPositionY);
			this.buttonClick.setValue(this.BC_PW, buttonInfo.clickPositionWidth);
			this.buttonClick.setValue(this.BC_PH, buttonInfo.clickPositionHeight);
			this.buttonClick.setValue(this.BC_PAIN, buttonInfo.clickPageNum);
			this.buttonClick.setValue(this.BC_ELIN, buttonInfo.clickPositionNum);
			this.buttonClick.setValue(this.BC_CCONT, buttonInfo.clickContent);
			this.buttonClick.setValue(this.BC_KEY, buttonInfo.remoteControlKey);
			// Sends by group name, the same name given to addGroup in the constructor.
			TVDTracker.getInstance().getAlnoniaUtility().sendData(GROUP_NAME);
		}
		catch (NullParameterException e)
		{
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
		catch (SendException e) {
			TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
		}
	}
}
