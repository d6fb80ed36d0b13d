/*
 * Holds the result code and message shared by parsed JSON responses, with static checks that count
 * a response as successful only when it is non-null and its ret is 0.
 */
package com.selvezo.gehua.view.module.http;

import android.app.Activity;

public class BaseJsonBean {
	
	/**
	 * checkResult treats 0 as success and any other value as failure.
	 */
	private int ret;

	private String retInfo;
	

	public BaseJsonBean() {
		super();
	}

	public BaseJsonBean(int ret, String retInfo) {
		super();
		this.ret = ret;
		this.retInfo = retInfo;
	}



	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}
	
	/**
	 * Each overload follows the same rule: null gives false, nonzero ret gives false, ret 0 gives
	 * true; activity and msg do not change the result.
	 */
	public static boolean checkResult (Activity activity, BaseJsonBean result, String msg)
	{
		boolean bol = true;
		if (result == null)
		{
			return false;
		}
		else
		{
			if( result.getRet() != 0 )
			{
				bol = false;
			}
		}
		return bol;
	}
	
	public static boolean checkResult (Activity activity, BaseJsonBean result)
	{
		boolean bol = true;
		if (result == null)
		{
			return false;
		}
		else
		{
			if( result.getRet() != 0 )
			{
				bol = false;
			}
		}
		return bol;
	}
	public static boolean checkResult (BaseJsonBean result)
	{
		boolean bol = true;
		if (result == null)
		{
			return false;
		}
		else
		{
			if( result.getRet() != 0 )
			{
				bol = false;
			}
		}
		return bol;
	}

	
}
