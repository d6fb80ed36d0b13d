/*
 * Forwards every player call to two BasePlay recorders of the same play type, one from the
 * notrealtime package and one from the realtime package. Both get the same arguments so that their
 * groups describe the same session. play is always called first, so an exception from it keeps
 * rPlay from getting that call, except in endLoading. pausePlayTime and restartPlayTime work
 * directly on the recorders' play stopwatches to suspend and resume timing.
 */
package com.alnonia.tvdtracker.command;

import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.command.notrealtime.LivePlay;
import com.alnonia.tvdtracker.command.notrealtime.Replay;
import com.alnonia.tvdtracker.command.notrealtime.ShiftPlay;
import com.alnonia.tvdtracker.command.notrealtime.VodPlay;
import com.alnonia.tvdtracker.command.realtime.RlivePlay;
import com.alnonia.tvdtracker.command.realtime.Rreplay;
import com.alnonia.tvdtracker.command.realtime.RshiftPlay;
import com.alnonia.tvdtracker.command.realtime.RvodPlay;
import com.alnonia.tvdtracker.entity.PlayStatus;
import com.alnonia.tvdtracker.entity.PlayType;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.exception.LoadingException;
import com.alnonia.tvdtracker.exception.ParameterInputException;

public class Player {

	/**
	 * Both stay null for any play type outside the switch, which turns every method below into a
	 * no-op.
	 */
	private BasePlay play;
	private BasePlay rPlay;

	public Player(PlayType playType) {
		switch (playType) {
		case VODPLAY: {
			play = new VodPlay();
			rPlay = new RvodPlay();
			break;
		}
		case LIVEPLAY: {
			play = new LivePlay();
			rPlay = new RlivePlay();
			break;
		}
		case SHIFTPLAY: {
			play = new ShiftPlay();
			rPlay = new RshiftPlay();
			break;
		}
		case REPLAY: {
			play = new Replay();
			rPlay = new Rreplay();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * If play throws here, for example on a null videoInfo, rPlay is never opened, and its later
	 * calls fail with CallOrderException.
	 */
	public void openPlayer(VideoInfo videoInfo) throws NullParameterException, SendException {
		if (play != null) {
			play.openPlayer(videoInfo);
		}
		if (rPlay != null) {
			rPlay.openPlayer(videoInfo);
		}
	}

	public void beginLoading(VideoInfo videoInfo) throws CallOrderException {
		if (play != null) {
			play.beginLoading(videoInfo);
		}
		if (rPlay != null) {
			rPlay.beginLoading(videoInfo);
		}
	}

	/**
	 * BasePlay.endLoading throws LoadingException on any failed load, so the finally block is what
	 * still lets rPlay record the result; if rPlay also throws, its exception replaces play's.
	 */
	public void endLoading(boolean isLoadingSuccess) throws CallOrderException, LoadingException {
		try {
			if (play != null) {
				play.endLoading(isLoadingSuccess);
			}
		} finally {
			if (rPlay != null) {
				rPlay.endLoading(isLoadingSuccess);
			}
		}
	}

	public void endLoading() throws CallOrderException, LoadingException {
		this.endLoading(true);
	}

	public void beginPlay() throws CallOrderException {
		if (play != null) {
			play.beginPlay();
		}
		if (rPlay != null) {
			rPlay.beginPlay();
		}
	}

	/**
	 * Both recorders end as normal ends.
	 */
	public void endPlay() throws CallOrderException, NullParameterException {
		if (play != null) {
			play.endPlay();
		}
		if (rPlay != null) {
			rPlay.endPlay();
		}
	}

	public void closePlayer() throws CallOrderException, SendException {
		if (play != null) {
			play.closePlayer();
		}
		if (rPlay != null) {
			rPlay.closePlayer();
		}
	}

	public void changeStatus(PlayStatus playStatus) throws ParameterInputException, CallOrderException {
		if (play != null) {
			play.changeStatus(playStatus);
		}
		if (rPlay != null) {
			rPlay.changeStatus(playStatus);
		}
	}

	/**
	 * Acts only on watches that beginPlay has already created; before that it does nothing. It can
	 * reach the protected field because both classes share a package.
	 */
	public void pausePlayTime() {
		if (play != null && play.playStopWatch != null) {
			play.playStopWatch.pause();
		}
		if (rPlay != null && rPlay.playStopWatch != null) {
			rPlay.playStopWatch.pause();
		}
	}

	/**
	 * Calls start on the same existing play watches that pausePlayTime paused, and skips any that
	 * do not exist yet.
	 */
	public void restartPlayTime() {
		if (play != null && play.playStopWatch != null) {
			play.playStopWatch.start();
		}
		if (rPlay != null && rPlay.playStopWatch != null) {
			rPlay.playStopWatch.start();
		}
	}

}
