/*
 * Tracks an on-demand session in real time. Besides the video description fields also used by the
 * non-real-time VOD type, its group carries lc, which a background thread refreshes with the
 * elapsed play seconds and sends at a configured interval. The constructor registers the fields.
 * openPlayer fills and sends them with lc set to the configured interval, and beginLoading only
 * refreshes the values. beginPlay starts the heartbeat thread, and endPlay stops it by zeroing
 * frequency and sends lc as 0. The caller and the thread share frequency, thread and the group,
 * and Rreplay and RshiftPlay reuse all of this through the protected constructor under their own
 * group names.
 */
package com.alnonia.tvdtracker.command.realtime;

import com.alnonia.core.BasicHelper;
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
import com.alnonia.tvdtracker.log.TrackerLogger;

/**
 * Rvod play type.
 */
public class RvodPlay extends BasePlay {
    /**
     * Tag using in logging.
     */
    private static final String TAG = "RVOD";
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
    private static final String GROUP_NAME = "rvod";

    /**
     * Field names used in protocol.
     */
    private final String RT_VOD_CATID = "catid";
    private final String RT_VOD_PROT = "prot";
    private final String RT_VOD_LAB = "lab";
    private final String RT_VOD_VID = "vid";
    private final String RT_VOD_D = "d";
    private final String RT_VOD_REFURL = "refurl";
    /**
     * ch1 to ch10 are filled by position from the "/"-separated channel path.
     */
    private final String RT_VOD_CH1 = "ch1";
    private final String RT_VOD_CH2 = "ch2";
    private final String RT_VOD_CH3 = "ch3";
    private final String RT_VOD_CH4 = "ch4";
    private final String RT_VOD_CH5 = "ch5";
    private final String RT_VOD_CH6 = "ch6";
    private final String RT_VOD_CH7 = "ch7";
    private final String RT_VOD_CH8 = "ch8";
    private final String RT_VOD_CH9 = "ch9";
    private final String RT_VOD_CH10 = "ch10";
    /**
     * lc carries three values over a session: the configured interval in the opening send, the
     * elapsed play seconds in each heartbeat, and 0 in the final send from endPlay.
     */
    private final String RT_VOD_LC = "lc";

    /**
     * Group of Rvod.
     */
    private Group rtvod;

    /**
     * Constructor using group name.
     *
     * @param name Group name.
     */
    protected RvodPlay(final String name) {
        super(name);
        TVDTracker.getInstance().getAlnoniaUtility().getGroupManager();
        // Fields are registered on the group GroupManager returns for this name; subclasses pass
        // their own names here.
        this.rtvod = GroupManager.getGroup(name); // Get group according to group name.
        // When no group is found, nothing is registered and rtvod stays null.
        if (rtvod != null) {
            try {
                this.rtvod.addField(RT_VOD_CATID);
                this.rtvod.addField(RT_VOD_PROT, "-", 64);
                this.rtvod.addField(RT_VOD_LAB, "-", 512);
                this.rtvod.addField(RT_VOD_VID);
                this.rtvod.addField(RT_VOD_D, "0", 16);
                this.rtvod.addField(RT_VOD_REFURL, "-", 512);
                // lc is the one field in this group that the non-real-time VOD group does not
                // have.
                this.rtvod.addField(RT_VOD_LC, "0", 16);
                this.addChannel(this.rtvod); // Add channel fields.
            } catch (NullParameterException e) {
                // A failure stops registration at that field. Earlier fields remain, and
                // construction completes with only a log entry.
                TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Constructor using default name.
     */
    public RvodPlay() {
        this(GROUP_NAME);
    }

    /**
     * Add the channel fields ch1 to ch10 to the group.
     *
     * @param rtvod Group of Rvod.
     * @throws NullParameterException
     */
    private void addChannel(Group rtvod) throws NullParameterException {
        rtvod.addField(this.RT_VOD_CH1, "-", 64);
        rtvod.addField(this.RT_VOD_CH2, "-", 64);
        rtvod.addField(this.RT_VOD_CH3, "-", 64);
        rtvod.addField(this.RT_VOD_CH4, "-", 64);
        rtvod.addField(this.RT_VOD_CH5, "-", 64);
        rtvod.addField(this.RT_VOD_CH6, "-", 64);
        rtvod.addField(this.RT_VOD_CH7, "-", 64);
        rtvod.addField(this.RT_VOD_CH8, "-", 64);
        rtvod.addField(this.RT_VOD_CH9, "-", 64);
        rtvod.addField(this.RT_VOD_CH10, "-", 64);
    }

    /**
     * Call recommended during player initialization.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws SendException
     * @throws NullParameterException
     */
    @Override
    public void openPlayer(final VideoInfo videoInfo) throws SendException, NullParameterException {
        TrackerLogger.getLogger().info(TAG, "RvodPlay openPlayer()");
        // The base call runs first. Then the description fields are copied in and lc is set to the
        // configured interval, so the single opening send carries, for example, lc=30 when the
        // interval is 30 seconds.
        super.openPlayer(videoInfo);
        this.updateVodGroup(videoInfo); // Set fields of group.
        // A negative configured interval skips this step and lc keeps its prior value, while an
        // interval of zero is still written.
        if (ConfigManager.getConfig().getRealTimeSendFrequence() >= 0) {
            this.rtvod.setValue(RT_VOD_LC, ConfigManager.getConfig().getRealTimeSendFrequence());
        }
        this.sendGroup();
    }

    /**
     * Set values of channel parameters.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws NullParameterException
     */
    private void setChannelValues(final VideoInfo videoInfo) throws NullParameterException {
        if (!BasicHelper.isNullOrEmpty(videoInfo.channels)) {
            // Parts are assigned by position, and any part after the tenth is dropped.
            // String.split removes trailing empty parts, so "a/b/" yields two parts and ch3 onward
            // stay as before. A leading "/" makes ch1 an empty string.
            String[] channelValue = videoInfo.channels.split("/");
            if (channelValue.length >= 1) {
                this.rtvod.setValue(this.RT_VOD_CH1, channelValue[0]);

            }
            if (channelValue.length >= 2) {
                this.rtvod.setValue(this.RT_VOD_CH2, channelValue[1]);
            }
            if (channelValue.length >= 3) {
                this.rtvod.setValue(this.RT_VOD_CH3, channelValue[2]);
            }
            if (channelValue.length >= 4) {
                this.rtvod.setValue(this.RT_VOD_CH4, channelValue[3]);
            }
            if (channelValue.length >= 5) {
                this.rtvod.setValue(this.RT_VOD_CH5, channelValue[4]);
            }
            if (channelValue.length >= 6) {
                this.rtvod.setValue(this.RT_VOD_CH6, channelValue[5]);
            }
            if (channelValue.length >= 7) {
                this.rtvod.setValue(this.RT_VOD_CH7, channelValue[6]);
            }
            if (channelValue.length >= 8) {
                this.rtvod.setValue(this.RT_VOD_CH8, channelValue[7]);
            }
            if (channelValue.length >= 9) {
                this.rtvod.setValue(this.RT_VOD_CH9, channelValue[8]);
            }
            if (channelValue.length >= 10) {
                this.rtvod.setValue(this.RT_VOD_CH10, channelValue[9]);
            }
        }
    }

    /**
     * Set fields of RvodPlay.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws NullParameterException
     */
    private void updateVodGroup(final VideoInfo videoInfo) throws NullParameterException {
        // Null strings and a duration of zero or less keep the field's previous value, so data set
        // in openPlayer stays when beginLoading passes a partly empty VideoInfo.
        if (videoInfo.columnId != null) {
            this.rtvod.setValue(RT_VOD_CATID, videoInfo.columnId);
        }
        if (videoInfo.programType != null) {
            this.rtvod.setValue(RT_VOD_PROT, videoInfo.programType);
        }
        if (videoInfo.videoLabel != null) {
            this.rtvod.setValue(RT_VOD_LAB, videoInfo.videoLabel);
        }
        if (videoInfo.videoId != null) {
            this.rtvod.setValue(RT_VOD_VID, videoInfo.videoId);
        }
        if (videoInfo.videoDuration > 0) {
            this.rtvod.setValue(RT_VOD_D, videoInfo.videoDuration);
        }
        if (videoInfo.refurl != null) {
            this.rtvod.setValue(RT_VOD_REFURL, videoInfo.refurl);
        }
        this.setChannelValues(videoInfo); // Set channel parameters.
    }

    /**
     * Start first stage loading of each video.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws CallOrderException
     */
    @Override
    public void beginLoading(final VideoInfo videoInfo) throws CallOrderException {
        TrackerLogger.getLogger().info(TAG, "RvodPlay beginLoading()");
        super.beginLoading(videoInfo);
        try {
            // This method declares only CallOrderException, so a NullParameterException from the
            // update is caught and logged here, and loading continues.
            this.updateVodGroup(videoInfo); // Set fields of group.
        } catch (NullParameterException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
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
        // frequency is reread on each beginPlay, so a new play starts the heartbeat again after
        // endPlay has set it to 0. The field is volatile so the heartbeat thread sees writes made
        // on the caller's thread.
        this.frequency = ConfigManager.getConfig().getRealTimeSendFrequence();

        // The new thread is stored in the volatile field before it starts. Any earlier heartbeat
        // thread then fails its thread == currentThread test on its next check and exits, so only
        // the thread from the latest beginPlay keeps sending.
        thread = new Thread(new Runnable() {
            /**
             * Loop using to send heartbeat packet with parameter 'lc'.
             */
            @Override
            public void run() {
                // The loop runs while the last interval read and the shared frequency are positive
                // and this is still the current thread. Each pass rereads the interval from
                // config, sleeps that many seconds, sets lc to the stopwatch's elapsed seconds and
                // sends. For example, if the configured interval changes from 10 to 0 during play,
                // the next pass sleeps 0 ms, sends once more, and the loop then ends because
                // interval is 0.
                int interval = frequency;
                while (interval > 0 && frequency > 0 && thread == Thread.currentThread()) {
                    try {
                        interval = ConfigManager.getConfig().getRealTimeSendFrequence();
                        // The exit conditions are checked only between passes. After endPlay, a
                        // thread that is still sleeping wakes, writes and sends one more
                        // elapsed-seconds value, then stops.
                        Thread.sleep(interval * 1000);
                        String stringOfLc = Long.toString(playStopWatch.getElapsedTimeSeconds());
                        rtvod.setValue(RT_VOD_LC, stringOfLc);
                        sendGroup();
                    } catch (NullParameterException e) {
                        // Each error is logged and the loop goes on. An InterruptedException ends
                        // only the current sleep, and passes continue while the conditions still
                        // hold.
                        TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
                    } catch (InterruptedException e) {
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
        // If the base endPlay throws CallOrderException, frequency is not zeroed, so the heartbeat
        // keeps running and no final send is made.
        super.endPlay();
        // Zeroing frequency makes the heartbeat loop fail its next check. The final send then
        // reports lc as 0.
        this.frequency = 0;
        this.rtvod.setValue(RT_VOD_LC, 0);
        try {
            // SendException is not in this method's throws clause, so a failed final send is only
            // logged.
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
        TrackerLogger.getLogger().info(TAG, "RvodPlay closePlayer()");
        // Nothing in this override touches the heartbeat thread or frequency.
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
        TrackerLogger.getLogger().info(TAG, "RvodPlay openPlayer()");
        // Once isBeginPlay is set, any status, including null, is recorded. Nothing is sent, and
        // the heartbeat keeps its own schedule.
        if (!this.isBeginPlay) {
            throw new CallOrderException("RvodPlay call changeStatus without beginPlay.");
        }
        this.currentPlayStatus = playStatus;
    }
}
