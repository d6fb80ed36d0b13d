/*
 * Records one viewing session as fields of a named core Group: session id, start time, program
 * data, load state, load time, play length and two extra properties. The group is sent when the
 * player closes. Callers must go through openPlayer, beginLoading, endLoading, beginPlay, endPlay
 * and closePlayer in that order, and the boolean flags carry that order from one call to the next,
 * so an out-of-order call raises CallOrderException. Two StopWatch objects time loading and
 * playing, and their elapsed values are written into the group. Subclasses decide how status
 * changes are handled.
 */
package com.alnonia.tvdtracker.command;

import com.alnonia.core.Group;
import com.alnonia.core.GroupManager;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.entity.PlayStatus;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.exception.LoadingException;
import com.alnonia.tvdtracker.exception.ParameterInputException;
import com.alnonia.tvdtracker.log.TrackerLogger;
import com.alnonia.tvdtracker.utils.CommonUtil;
import com.alnonia.tvdtracker.utils.StopWatch;

public abstract class BasePlay {
	/**
	 * Field keys registered on the group; the three public keys can also be read by other classes.
	 */
	private final String PLAY_PLID = "plid";
	private final String PLAY_ST = "st";
	private final String PLAY_PROID = "proid";
	private final String PLAY_PRON = "pron";
	public final String PLAY_PL = "pl";
	public final String PLAY_LOADTIME = "l";
	public final String PLAY_LOADSTATE = "f";
	private final String PLAY_EX1 = "ex1";
	private final String PLAY_EX2 = "ex2";
	
	/**
	 * Obtained once in the constructor; every setValue and the final send go through it.
	 */
	private Group group;
	/**
	 * Created on the first beginLoading and reused by later loads.
	 */
	protected StopWatch loadingStopWatch;
	protected StopWatch playStopWatch;
	protected boolean isOpen;
	protected boolean isBeginLoading;
	protected boolean isEndLoading;
	protected boolean isBeginPlay;
	/**
	 * Returned by getCurrentPlayStatus; nothing in this class assigns it, so it stays null unless
	 * a subclass sets it.
	 */
	protected PlayStatus currentPlayStatus;
	
	/**
	 * A NullParameterException from addField is only logged, so construction completes even if
	 * some fields were not registered.
	 */
	protected BasePlay(String groupName) {
		GroupManager groupManager = TVDTracker.getInstance().getAlnoniaUtility().getGroupManager();
		this.group = groupManager.addGroup(groupName);
		try {
			group.addField(PLAY_PLID);
			group.addField(PLAY_ST, "-", 20);
			group.addField(PLAY_PROID);
			group.addField(PLAY_PRON, "-", 64);
			group.addField(PLAY_PL, "0", 16);
			group.addField(PLAY_LOADSTATE, "0", 16);
			group.addField(PLAY_LOADTIME, "0", 16);
			group.addField(PLAY_EX1, "-", 64);
			group.addField(PLAY_EX2, "-", 64);
		}
		catch (NullParameterException e) {
			TrackerLogger.getLogger().error("error", e.getLocalizedMessage());
		}
	}
	
	public void openPlayer(VideoInfo videoInfo) throws NullParameterException, SendException{
		// The id and start time are made before the null check, so a null argument throws without
		// touching the group.
		String plid = CommonUtil.generateUniqueId();
		String startTime = CommonUtil.getCurrentTime();
		if(group == null || videoInfo == null) {
			throw new NullParameterException("Group or videoinfo can not be null! ");
		}
		try {
			group.setValue(PLAY_PLID, plid);
			group.setValue(PLAY_ST, startTime);
			updateGroup(videoInfo);
			// Reached only when every setValue succeeded; a logged NullParameterException leaves
			// isOpen false, and beginLoading then throws.
			isOpen = true;
		}
		catch (NullParameterException e) {
			TrackerLogger.getLogger().error("error", e.getLocalizedMessage());
		}		
	}
	
	/**
	 * Copies only non-null properties, so a later partial update keeps earlier values; for
	 * example, a programName-only VideoInfo leaves the program id set by openPlayer.
	 */
	private void updateGroup(VideoInfo videoInfo) throws NullParameterException {
		if(videoInfo.programId != null) {
			group.setValue(PLAY_PROID, videoInfo.programId);
		}
		if(videoInfo.programName != null) {
			group.setValue(PLAY_PRON, videoInfo.programName);
		}
		if(videoInfo.extendProperty1 != null) {
			group.setValue(PLAY_EX1, videoInfo.extendProperty1);
		}
		if(videoInfo.extendProperty2 != null) {
			group.setValue(PLAY_EX2, videoInfo.extendProperty2);
		}
	}
	
	/**
	 * Sends by group name, so whatever values the group holds at this moment go out.
	 */
	protected void sendGroup() throws SendException {
		TVDTracker.getInstance().getAlnoniaUtility().sendData(group.getName());
	}
	
	/**
	 * A null videoInfo is accepted here, unlike in openPlayer; the loading watch is started on
	 * each call.
	 */
	public void beginLoading(VideoInfo videoInfo) throws CallOrderException {
		if(!isOpen) {
			throw new CallOrderException("Player call beginLoading without openPlayer.");
		}
		isBeginLoading = true;
		if(loadingStopWatch == null) {
			loadingStopWatch = new StopWatch();
		}
		loadingStopWatch.start();
		if(videoInfo != null) {
			try {
				updateGroup(videoInfo);
			}
			catch (NullParameterException e) {
				TrackerLogger.getLogger().error("error", e.getLocalizedMessage());
			}
		}
	}
	
	public void endLoading(boolean isLoadingSuccess) throws LoadingException, CallOrderException {
		if(!isBeginLoading) {
			throw new CallOrderException("Player call endLoading without beginLoading.");
		}
		// Clearing isBeginLoading makes a second endLoading throw; isEndLoading is set before the
		// result check, so beginPlay is allowed even after a failed load.
		isBeginLoading = false;
		isEndLoading = true;
		try {
			// On failure the state becomes 2 and LoadingException escapes the catch, which handles
			// only NullParameterException. The load time keeps its earlier value or the default
			// "0", and the loading watch is not paused.
			if(!isLoadingSuccess) {
				group.setValue(PLAY_LOADSTATE, 2);
				throw new LoadingException("Video loading failed!");
			}
			group.setValue(PLAY_LOADSTATE, 1);
			loadingStopWatch.pause();
			// Milliseconds narrowed to int; for example, a 1500 ms load stores 1500 under "l".
			int loadtime = (int)loadingStopWatch.getElapsedTimeMilliseconds();
			group.setValue(PLAY_LOADTIME, loadtime);
		}
		catch (NullParameterException e) {
			TrackerLogger.getLogger().error("error", e.getLocalizedMessage());
		}
	}
	
	public void endLoading() throws LoadingException, CallOrderException {
		this.endLoading(true);
	}
	
	public void beginPlay() throws CallOrderException {
		isBeginPlay = true;
		if(!isEndLoading) {
			throw new CallOrderException("Player call beginPlay without endLoading.");
		}
		if(playStopWatch == null) {
			playStopWatch = new StopWatch();
		}
		playStopWatch.start();
		// Clearing this means each endLoading allows only one beginPlay.
		isEndLoading = false;
	}
	
	public void endPlay() throws CallOrderException, NullParameterException {
		this.endPlay(true);
	}
	
	public void endPlay(boolean isEnded) throws CallOrderException {
		if(!isBeginPlay) {
			throw new CallOrderException("Player call endPlay without beginPlay.");
		}
		playStopWatch.pause();
		// Stored as whole seconds in text form; for example, 125 seconds elapsed gives "125".
		String pl = Long.toString(playStopWatch.getElapsedTimeSeconds());
		if(group != null) {
			try {
				group.setValue(PLAY_PL, pl);
			}
			catch (NullParameterException e) {
				TrackerLogger.getLogger().error("error", e.getLocalizedMessage());
			}
			// Passing false only adds a log line; the stored length is the same.
			if(!isEnded) {
				TrackerLogger.getLogger().info("info", "Video is not normally ended!");
			}
			isBeginPlay = false;
		}		
	}
	
	public void closePlayer() throws CallOrderException, SendException {
		if(!isOpen) {
			throw new CallOrderException("Player call closePlayer without openPlayer.");
		}
		// isOpen is cleared before sending, so a SendException leaves the player closed but the
		// watches and other flags untouched.
		isOpen = false;
		sendGroup();
		if (playStopWatch != null) {
			playStopWatch.dispose();
		}
		if (loadingStopWatch != null) {
			loadingStopWatch.dispose();
		}
		isBeginLoading = false;
		isEndLoading = false;
		isBeginPlay = false;
	}
	
	public PlayStatus getCurrentPlayStatus() {
		return currentPlayStatus;
	}
	
	/**
	 * Implemented per play type; the signature lets it reject a status with
	 * ParameterInputException.
	 */
	public abstract void changeStatus(PlayStatus playStatus) throws CallOrderException, ParameterInputException;
}
