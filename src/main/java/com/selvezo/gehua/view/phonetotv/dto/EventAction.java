/*
 * Carries one event as an int action code plus an optional payload, and holds the code constants
 * it can take. The constructor used decides which payload is filled: the four-argument one fills
 * the request result (command id, result, response string), and the five-argument one fills the
 * remote command (id, type, string, terminal id). Fields that no constructor or setter touches
 * stay at 0 or null. The Activity is never set by a constructor and must be attached with
 * setActivity.
 */
package com.selvezo.gehua.view.phonetotv.dto;

import android.app.Activity;

public class EventAction {
	
	/**
	 * Distinct from ACTION_DEVICE_CHANGED (1001), so code that switches on getAction() has to test
	 * the same constant that the sender used.
	 */
	public static final int DEVICE_CHANGED = 10009;
	
	public static final int MSG_CLOUD_REMOUTE_RESPONSE = 10019;
	public static final int MSG_CLOUD_REMOUTE_REQUEST = 10020;
	
	public static final int CLOUD_SUCCESS 	= 1;
	public static final int CLOUD_FAILED 	= 0;
	/**
	 * controller event
	 */
	public static final int CLOUD_CONTROL_PUSH_SUCCESS 	= 9006;
	public static final int CLOUD_CONTROL_PUSH_FAILED 	= 9007;
	/**
	 * remouteCallback
	 */
	public static final int CLOUD_REMOUTE_CONNECTED 	= 9000;
	public static final int CLOUD_REMOUTE_UNCONNECTED 	= 9001;
	public static final int CLOUD_REMOUTE_DISCONNECTED 	= 9002;
	/**
	 * support video type
	 */
	public static final int TYPE_VOD = 1;
	public static final int TYPE_LIVE = 2;
	/**
	 * tellcast other devices
	 */
	public static final int INIT 
								 = 9003;
	public static final int ERROR 
								 = 9004;
	public static final int LOG  = 9005;
	/**
	 * tellcast device is connect
	 */
	public static final int STB_CONNECTED 
								 = 9008;
	/**
	 * tellcast device is disconnect
	 */
	public static final int STB_UNCONNECTED
								 = 9009;
	/**
	 * Declare activity
	 */
	private Activity mActivity;
	/***************** push to tv action ****************/
	/**
	 * interconnect connect Action
	 */
	public static final int ACTION_DEVICE_CHANGED	= 1001;
	/**
	 * find device----start
	 */
	public static final int ACTION_SEARCH_START	= 1002;
	/**
	 * device online
	 */
	public static final int ACTION_DEVICE_ONLINE	= 1003;
	/**
	 * find device----end
	 */
	public static final int ACTION_SEARCH_END	= 1004;
	/**
	 * device not bind action
	 */
	public static final int DEVICE_NOT_BINDED = 2002;
	/**
	 * Sits in the same 2000 range as DEVICE_NOT_BINDED (2002).
	 */
	public static final int USER_NOT_LOGINED = 2001;
	
	/**
	 * The only field that every constructor sets.
	 */
	private int action;
	
	/**
	 * Filled only by the four-argument constructor or by the setters; otherwise 0, 0 and null.
	 */
	private int requestCmdId;
	private int requestResult;
	
	private String responseCmdStr;
	
	/** Remote call **/
	private long remouteTerminalID;
	/**
	 * Filled only by the five-argument constructor or by the setters; otherwise 0 or null.
	 */
	private int remouteCmdID;
	private int remouteCmdType;
	private String remouteCmdStr;
	/**
	 * Leaves both payload groups and the Activity at their defaults.
	 */
	public EventAction (int action){
		this.action = action;
	}
	
	public EventAction (int action,int id,int result,String responseCmdStr){
		this.action = action;
		this.requestCmdId = id;
		this.requestResult = result;
		this.responseCmdStr = responseCmdStr;
	}
	
	/**
	 * The id goes to remouteCmdID, not requestCmdId, and terminalID is the last argument even
	 * though its field is declared first.
	 */
	public EventAction (int action,int id,int type,String cmdStr,long terminalID){
		this.action = action;
		this.remouteCmdID = id;
		this.remouteCmdType = type;
		this.remouteCmdStr = cmdStr;
		this.remouteTerminalID = terminalID;
	}
	
	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Starts as null, because no constructor sets it.
	 */
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getRequestCmdId() {
		return requestCmdId;
	}

	public void setRequestCmdId(int requestCmdId) {
		this.requestCmdId = requestCmdId;
	}

	public int getRequestResult() {
		return requestResult;
	}

	public void setRequestResult(int requestResult) {
		this.requestResult = requestResult;
	}

	public String getResponseCmdStr() {
		return responseCmdStr;
	}

	public void setResponseCmdStr(String responseCmdStr) {
		this.responseCmdStr = responseCmdStr;
	}

	public long getRemouteTerminalID() {
		return remouteTerminalID;
	}

	public void setRemouteTerminalID(long remouteTerminalID) {
		this.remouteTerminalID = remouteTerminalID;
	}

	public int getRemouteCmdID() {
		return remouteCmdID;
	}

	public void setRemouteCmdID(int remouteCmdID) {
		this.remouteCmdID = remouteCmdID;
	}

	public int getRemouteCmdType() {
		return remouteCmdType;
	}

	public void setRemouteCmdType(int remouteCmdType) {
		this.remouteCmdType = remouteCmdType;
	}

	public String getRemouteCmdStr() {
		return remouteCmdStr;
	}

	public void setRemouteCmdStr(String remouteCmdStr) {
		this.remouteCmdStr = remouteCmdStr;
	}

	@Override
	public String toString() {
		// Lists both payload groups whichever constructor was used, so unused fields print as 0 or
		// null; the Activity is not included.
		return "EventAction [action=" + action + ", requestCmdId="
				+ requestCmdId + ", requestResult=" + requestResult
				+ ", responseCmdStr=" + responseCmdStr + ", remouteTerminalID="
				+ remouteTerminalID + ", remouteCmdID=" + remouteCmdID
				+ ", remouteCmdType=" + remouteCmdType + ", remouteCmdStr="
				+ remouteCmdStr;
	}
}
