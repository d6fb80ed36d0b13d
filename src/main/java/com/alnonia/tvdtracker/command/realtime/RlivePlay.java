package com.alnonia.tvdtracker.command.realtime;

import com.alnonia.core.ConfigManager;
import com.alnonia.core.Group;
import com.alnonia.core.GroupManager;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.command.BasePlay;
import com.alnonia.tvdtracker.entity.PlayStatus;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.exception.LoadingException;
import com.alnonia.tvdtracker.exception.ParameterInputException;
import com.alnonia.tvdtracker.log.TrackerLogger;

/**
 * Rlive play type.
 */
public class RlivePlay extends BasePlay {
    /**
     * Tag using in log.
     */
    private static final String TAG = "RPL";

    /**
     * Frequence of sending heartbeat packet with parameter 'lc'.
     */
    private volatile int frequency = ConfigManager.getConfig().getRealTimeSendFrequence();

    /**
     * Thread sending the heartbeat packet.
     */
    private volatile Thread thread;

    /**
     * Group name.
     */
    private static final String GROUP_NAME = "rpl";

    /**
     * Field names used in protocol.
     */
    private final String RT_LIVE_CH = "ch";
    /**
     * "lc" carries the configured frequency when opened, then elapsed play seconds in heartbeats,
     * and 0 when play ends.
     */
    private final String RT_LIVE_CHID = "chid";
    private final String RT_LIVE_LC = "lc";

    /**
     * Group of Rlive.
     */
    private Group rtlive;

    /**
     * Constructor using group name.
     *
     * @param name Group name.
     */
    protected RlivePlay(final String name) {
        // The group may be missing; then no fields are added and later setValue calls would fail
        // on a null group.
        super(name);
        TVDTracker.getInstance().getAlnoniaUtility().getGroupManager();
        this.rtlive = GroupManager.getGroup(name); // Get group according to group name.
        if (rtlive != null) {
            try {
                this.rtlive.addField(RT_LIVE_CH, "-", 64);
                this.rtlive.addField(RT_LIVE_CHID);
                this.rtlive.addField(RT_LIVE_LC, "0", 16);
            } catch (NullParameterException e) {
                TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Constructor using default name.
     */
    public RlivePlay() {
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
        TrackerLogger.getLogger().info(TAG, "RlivePlay openPlayer()");
        super.openPlayer(videoInfo);
        this.updateLiveGroup(videoInfo); // Set fields of group.
        // A negative configured frequency leaves lc at its default "0"; zero or more is sent as
        // the opening lc.
        if (ConfigManager.getConfig().getRealTimeSendFrequence() >= 0) {
            this.rtlive.setValue(RT_LIVE_LC, ConfigManager.getConfig().getRealTimeSendFrequence());
        }
        this.sendGroup(); // Send group information.
    }

    /**
     * Set fields of RlivePlay.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws NullParameterException
     */
    private void updateLiveGroup(final VideoInfo videoInfo) throws NullParameterException {
        if (videoInfo.channelName != null) {
            this.rtlive.setValue(RT_LIVE_CH, videoInfo.channelName);
        }
        if (videoInfo.channelId != null) {
            this.rtlive.setValue(RT_LIVE_CHID, videoInfo.channelId);
        }
    }

    /**
     * Start first stage loading of each video.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws CallOrderException
     */
    @Override
    public void beginLoading(final VideoInfo videoInfo) throws CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay beginLoading()");
        super.beginLoading(videoInfo);
        try {
            this.updateLiveGroup(videoInfo); // Set fields of group.
        } catch (NullParameterException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * End first stage loading.
     *
     * @throws LoadingException
     * @throws CallOrderException
     */
    @Override
    public void endLoading() throws LoadingException, CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay endLoading()");
        super.endLoading();

    }

    /**
     * End first stage loading of each video by the result of loading.
     *
     * @param result {@see boolean}.
     * @throws LoadingException
     * @throws CallOrderException
     */
    @Override
    public void endLoading(final boolean result) throws LoadingException, CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay endLoading()");
        super.endLoading(result);
    }

    /**
     * Start second stage loading which also called play start time.
     *
     * @throws CallOrderException
     */
    @Override
    public void beginPlay() throws CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay beginPlay()");
        super.beginPlay();

        // A new heartbeat thread is created on each beginPlay; the field keeps only the latest
        // one.
        frequency = ConfigManager.getConfig().getRealTimeSendFrequence();
        thread = new Thread(new Runnable() {
            /**
             * Loop using to send heartbeat packet with parameter 'lc'.
             */
            @Override
            public void run() {
                // The loop ends once frequency is zero or less, either from endPlay or from the
                // configuration.
                while (frequency > 0 && thread == Thread.currentThread()) {
                    try {
                        // The frequency is reread every pass, so a configuration change takes
                        // effect on the next sleep; for a value of 30 the thread waits 30000 ms.
                        int seconds = ConfigManager.getConfig().getRealTimeSendFrequence();
                        if (seconds <= 0) {
                            break;
                        }
                        Thread.sleep(seconds * 1000);
                        // lc is the play stopwatch's elapsed whole seconds, so each heartbeat
                        // reports how long play has run.
                        String stringOfLc = Long.toString(playStopWatch.getElapsedTimeSeconds());
                        rtlive.setValue(RT_LIVE_LC, stringOfLc);
                        sendGroup();
                    } catch (NullParameterException e) {
                        TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps running while frequency
                        // stays positive.
                        TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
                    } catch (SendException e) {
                        TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
                    }
                }
            }
        });
        this.thread.start();
    }

    /**
     * End second stage loading which also called play stop time.
     * Use the call to terminate the loop of sending heartbeat packet with parameter 'lc'.
     *
     * @throws NullParameterException
     * @throws CallOrderException
     */
    @Override
    public void endPlay() throws NullParameterException, CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay endPlay()");
        super.endPlay();
        // Setting frequency to 0 stops the heartbeat loop after its current sleep, which may still
        // send one more heartbeat.
        this.frequency = 0;
        // A final lc of 0 marks play end in the packet sent next.
        this.rtlive.setValue(RT_LIVE_LC, 0);
        try {
            // A send failure here is logged so endPlay still completes.
            this.sendGroup();
        } catch (SendException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Close current player.
     *
     * @throws CallOrderException
     * @throws SendException
     */
    @Override
    public void closePlayer() throws CallOrderException, SendException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay closePlayer()");
        super.closePlayer();
    }

    /**
     * Change the current video status.
     *
     * @param playStatus buffering or playing; {@see PlayStatus}.
     * @throws ParameterInputException
     * @throws CallOrderException
     */
    @Override
    public void changeStatus(PlayStatus playStatus) throws ParameterInputException, CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RlivePlay changeStatus()");
        if (!this.isBeginPlay) {
            throw new CallOrderException("RlivePlay call changeStatus without beginPlay.");
        }
        // Only BUFFING and PLAYING are accepted for this type; any other status throws before the
        // current status changes.
        if (!playStatus.equals(PlayStatus.BUFFING) && !playStatus.equals(PlayStatus.PLAYING)) {
            throw new ParameterInputException("RlivePlay status can only be buffering or playing!");
        }
        this.currentPlayStatus = playStatus;
    }

}
