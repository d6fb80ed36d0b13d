package com.alnonia.tvdtracker.command.realtime;

import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.entity.PlayStatus;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.log.TrackerLogger;

/**
 * Rshift play type.
 */
public class RshiftPlay extends RvodPlay {
    /**
     * Tag using in logging.
     */
    private static final String TAG = "RSFP";

    /**
     * Group name.
     */
    private static final String GROUP_NAME = "rsfp";

    /**
     * Constructor using group name.
     *
     * @param name Group name.
     */
    protected RshiftPlay(final String name) {
        // All fields and the heartbeat come from RvodPlay, stored under the "rsfp" group.
        super(name);
    }

    /**
     * Constructor using default name.
     */
    public RshiftPlay() {
        this(GROUP_NAME);
    }

    /**
     * Call recommended during player initialization.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws NullParameterException
     * @throws SendException
     */
    @Override
    public void openPlayer(final VideoInfo videoInfo) throws NullParameterException, SendException {
        TrackerLogger.getLogger().info(TAG, "RshiftPlay openPlayer()");
        // Opening, group updates and the first send are done by RvodPlay.
        super.openPlayer(videoInfo);
    }

    /**
     * Start first stage loading of each video.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws CallOrderException
     */
    @Override
    public void beginLoading(final VideoInfo videoInfo) throws CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RshiftPlay beginLoading()");
        super.beginLoading(videoInfo);
    }

    /**
     * Close current player.
     *
     * @throws CallOrderException
     * @throws SendException
     */
    @Override
    public void closePlayer() throws CallOrderException, SendException {
        TrackerLogger.getLogger().info(TAG, "RshiftPlay closePlayer()");
        super.closePlayer();
    }

    /**
     * Change the current video status.
     *
     * @param playStatus {@see PlayStatus}.
     * @throws CallOrderException
     */
    @Override
    public void changeStatus(final PlayStatus playStatus) throws CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RshiftPlay changeStatus()");
        // The beginPlay check and status change are done by RvodPlay.
        super.changeStatus(playStatus);
    }

}
