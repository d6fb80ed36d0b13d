package com.selvezo.gehua.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class UiUtils
{
	/**
	 * Tracks open activities so they can all be finished together. The list is created on first
	 * use.
	 */
	private static List<Activity> mALiveActivity = null ;
	/**
	 * create an instance and add list
	 */
	public static void createActivity(Activity activity){

		if (mALiveActivity == null){
			mALiveActivity = new ArrayList<Activity>(5);
		}

		// contains keeps an activity from being listed twice when createActivity is called again
		// for it.
		if (!mALiveActivity.contains(activity)){
			mALiveActivity.add(activity) ;
		}
	}

	/**
	 * Remove the specified instance in the list. When it should destroy,
	 * the method must be called.
	 * @param activity
	 * @return true:Remove the specified instance.
	 * 		  false:Not want to remove the instance does not exist.
	 */
	public static boolean destroyActivity(Activity activity){
		if (mALiveActivity == null) return false ;

		return mALiveActivity.remove(activity) ;
	}

	/**
	 * @return get current activity count
	 */
	public static int getActivityCount(){
		return mALiveActivity == null ? 0 : mALiveActivity.size() ;
	}

	/**
	 * close all activity, then call the "killProcess(myPid())" method to close the application process
	 */
	public static void finishAllALiveAcitity(){
		// Returns early with no tracked activities, so the process is killed only when at least
		// one activity was registered.
		if (mALiveActivity == null || mALiveActivity.size() < 1) return ;

		for (Activity activity : mALiveActivity) { 
			activity.finish() ;
		}
		// Dropping the list means a later createActivity call starts a fresh one.
		mALiveActivity = null ;

		// Kills the current process right after finishing the activities. System.exit runs only if
		// the kill has not already ended the process.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0) ;
	}
	
	/**
	 * Confirm dialog; choosing "确定" finishes every tracked activity and ends the process, while
	 * "取消" only dismisses it.
	 */
	public static void openExitDialog(final Activity activity) {
	    new AlertDialog.Builder(activity).setTitle("退出")
	    .setMessage("确定要退出示例影视？")
	    .setPositiveButton("确定",new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog,int which){
	        	finishAllALiveAcitity();
	         }
	      })
	     .setNegativeButton("取消",null)
	     .show();
	}
}
