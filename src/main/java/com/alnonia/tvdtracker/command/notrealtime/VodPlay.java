/*
 * Tracks an on-demand video session by keeping one named reporting group whose fields describe the
 * video, then filling and sending it at points in the base player lifecycle. The constructor looks
 * up the group once and registers its fields. openPlayer and beginLoading both copy the VideoInfo
 * into the group through updateVodGroup, which also splits the channel path into ch1 to ch10. Only
 * openPlayer sends the group; beginLoading changes the held values and sends nothing itself.
 * changeStatus requires beginPlay to have been called first and only records the new status.
 */
package com.alnonia.tvdtracker.command.notrealtime;

import com.alnonia.core.BasicHelper;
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
 * Vod play type.
 */
public class VodPlay extends BasePlay {
    /**
     * Tag using in logging.
     */
    private static final String TAG = "VOD";

    /**
     * Group name.
     */
    private static final String GROUP_NAME = "vod";

    /**
     * Field names used in protocol.
     */
    private final String VODPLAY_CATID = "catid";
    private final String VODPLAY_PROT = "prot";
    private final String VODPLAY_LAB = "lab";
    private final String VODPLAY_VID = "vid";
    private final String VODPLAY_D = "d";
    private final String VODPLAY_REFURL = "refurl";
    /**
     * Ten channel keys, filled in order by setChannelValues from the "/"-separated parts of
     * VideoInfo.channels; any part past the tenth has no key.
     */
    private final String VODPLAY_CHANNEL_1 = "ch1";
    private final String VODPLAY_CHANNEL_2 = "ch2";
    private final String VODPLAY_CHANNEL_3 = "ch3";
    private final String VODPLAY_CHANNEL_4 = "ch4";
    private final String VODPLAY_CHANNEL_5 = "ch5";
    private final String VODPLAY_CHANNEL_6 = "ch6";
    private final String VODPLAY_CHANNEL_7 = "ch7";
    private final String VODPLAY_CHANNEL_8 = "ch8";
    private final String VODPLAY_CHANNEL_9 = "ch9";
    private final String VODPLAY_CHANNEL_10 = "ch10";

    /**
     * Group of VOD.
     */
    private Group vod;

    /**
     * Constructor using group name.
     *
     * @param name Group name.
     */
    protected VodPlay(final String name) {
        super(name);
        TVDTracker.getInstance().getAlnoniaUtility().getGroupManager();
        // Fields are registered on whatever group GroupManager returns for the name passed in, so
        // a caller of the protected constructor gets the same field layout under its own group
        // name.
        this.vod = GroupManager.getGroup(name); // Get group according to group name.
        // When no group is found, nothing is registered and vod stays null.
        if (vod != null) {
            try {
                // catid and vid use the one-argument addField, while the other fields also pass a
                // string and a number (64 for prot, 512 for lab and refurl, 16 for d).
                this.vod.addField(VODPLAY_CATID);
                this.vod.addField(VODPLAY_PROT, "-", 64);
                this.vod.addField(VODPLAY_LAB, "-", 512);
                this.vod.addField(VODPLAY_VID);
                this.vod.addField(VODPLAY_D, "0", 16);
                this.vod.addField(VODPLAY_REFURL, "-", 512);
                this.addChannel(this.vod); // Add channel fields.
            } catch (NullParameterException e) {
                // A NullParameterException stops registration at the failing field. Fields added
                // before it remain, the error is only logged, and the object is still constructed.
                TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Constructor using default name.
     */
    public VodPlay() {
        this(GROUP_NAME);
    }

    /**
     * Add the channel fields ch1 to ch10 to the group.
     *
     * @param vod Group of VOD.
     * @throws NullParameterException
     */
    private void addChannel(Group vod) throws NullParameterException {
        // Registered in order ch1 to ch10, each with "-" and 64, matching the ten keys that
        // setChannelValues may fill.
        vod.addField(this.VODPLAY_CHANNEL_1, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_2, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_3, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_4, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_5, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_6, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_7, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_8, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_9, "-", 64);
        vod.addField(this.VODPLAY_CHANNEL_10, "-", 64);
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
        TrackerLogger.getLogger().info(TAG, "VodPlay openPlayer()");
        // The base openPlayer runs first, so if it throws, nothing here is updated or sent.
        // Afterwards the video fields are copied in and go out together in one sendGroup call.
        super.openPlayer(videoInfo);
        this.updateVodGroup(videoInfo); // Set fields of group.
        this.sendGroup(); // Send group information.
    }

    /**
     * Set fields of VodGroup.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws NullParameterException
     */
    private void updateVodGroup(final VideoInfo videoInfo) throws NullParameterException {
        // Each field is copied only when the source holds a value. Null strings and a duration of
        // zero or less leave the field as it was, so a value set in openPlayer survives a later
        // beginLoading that omits it. For example, openPlayer with videoId "A1" followed by
        // beginLoading with videoId null still leaves vid as "A1".
        if (videoInfo.columnId != null) {
            this.vod.setValue(VODPLAY_CATID, videoInfo.columnId);
        }
        if (videoInfo.programType != null) {
            this.vod.setValue(VODPLAY_PROT, videoInfo.programType);
        }
        if (videoInfo.videoLabel != null) {
            this.vod.setValue(VODPLAY_LAB, videoInfo.videoLabel);
        }
        if (videoInfo.videoId != null) {
            this.vod.setValue(VODPLAY_VID, videoInfo.videoId);
        }
        if (videoInfo.videoDuration > 0) {
            this.vod.setValue(VODPLAY_D, videoInfo.videoDuration);
        }
        if (videoInfo.refurl != null) {
            this.vod.setValue(VODPLAY_REFURL, videoInfo.refurl);
        }
        this.setChannelValues(videoInfo); // Set channel parameters.
    }

    /**
     * Set values of channel parameters.
     *
     * @param videoInfo {@see VideoInfo}.
     * @throws NullParameterException
     */
    private void setChannelValues(final VideoInfo videoInfo) throws NullParameterException {
        // Splits the channel path on "/" and assigns the parts by position. For "news/sports/live"
        // this sets ch1=news, ch2=sports and ch3=live, and leaves ch4 to ch10 unchanged.
        // String.split drops trailing empty parts, so "a//b/" gives three parts and sets ch2 to an
        // empty string. A missing channels value changes no channel field.
        if (!BasicHelper.isNullOrEmpty(videoInfo.channels)) {
            String[] channelValue = videoInfo.channels.split("/");
            if (channelValue.length >= 1) {
                this.vod.setValue(this.VODPLAY_CHANNEL_1, channelValue[0]);
            }
            if (channelValue.length >= 2) {
                this.vod.setValue(this.VODPLAY_CHANNEL_2, channelValue[1]);
            }
            if (channelValue.length >= 3) {
                this.vod.setValue(this.VODPLAY_CHANNEL_3, channelValue[2]);
            }
            if (channelValue.length >= 4) {
                this.vod.setValue(this.VODPLAY_CHANNEL_4, channelValue[3]);
            }
            if (channelValue.length >= 5) {
                this.vod.setValue(this.VODPLAY_CHANNEL_5, channelValue[4]);
            }
            if (channelValue.length >= 6) {
                this.vod.setValue(this.VODPLAY_CHANNEL_6, channelValue[5]);
            }
            if (channelValue.length >= 7) {
                this.vod.setValue(this.VODPLAY_CHANNEL_7, channelValue[6]);
            }
            if (channelValue.length >= 8) {
                this.vod.setValue(this.VODPLAY_CHANNEL_8, channelValue[7]);
            }
            if (channelValue.length >= 9) {
                this.vod.setValue(this.VODPLAY_CHANNEL_9, channelValue[8]);
            }
            if (channelValue.length >= 10) {
                this.vod.setValue(this.VODPLAY_CHANNEL_10, channelValue[9]);
            }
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
        TrackerLogger.getLogger().info(TAG, "VodPlay beginLoading()");
        // If the base beginLoading throws CallOrderException, the group is not updated.
        super.beginLoading(videoInfo);
        try {
            // This method declares only CallOrderException, so a NullParameterException from the
            // update must be caught here. It is logged and the call returns normally.
            this.updateVodGroup(videoInfo); // Set fields of group.
        } catch (NullParameterException e) {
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
        TrackerLogger.getLogger().info(TAG, "VodPlay closePlayer()");
        // Only logs and delegates; no VOD field is cleared or sent here.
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
        TrackerLogger.getLogger().info(TAG, "VodPlay changeStatus()");
        // isBeginPlay and currentPlayStatus are inherited state. The status is only recorded, not
        // sent, and any PlayStatus value, including null, is accepted.
        if (!this.isBeginPlay) {
            throw new CallOrderException("VodPlay call changeStatus without beginPlay.");
        }
        this.currentPlayStatus = playStatus;
    }

}
