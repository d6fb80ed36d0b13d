/*
 * Tracks live-channel playback on top of BasePlay. It adds channel name and channel id fields to
 * the group found under the name passed to BasePlay. openPlayer and beginLoading first let
 * BasePlay run its own logic, then copy the channel fields from the VideoInfo; only openPlayer
 * sends the group afterwards. changeStatus replaces the inherited rule with its own: playback must
 * have begun, and only buffering or playing is accepted.
 */
package com.alnonia.tvdtracker.command.notrealtime;

import com.alnonia.core.Group;
import com.alnonia.core.GroupManager;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.TVDTracker;
import com.alnonia.tvdtracker.command.BasePlay;
import com.alnonia.tvdtracker.entity.PlayStatus;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.exception.ParameterInputException;
import com.alnonia.tvdtracker.log.TrackerLogger;

/**
 * 直播播放状态信息
 *
 */
public class LivePlay extends BasePlay
{
    private static final String GROUP_NAME = "pl";
    private static final String TAG = "PL";

    private Group live;

    private final String LIVEPLAY_CH = "ch";
    private final String LIVEPLAY_CHID = "chid";

    /**
     * Subclasses can pass their own name; the public constructor passes "pl".
     */
    protected LivePlay(String cookieName)
    {
        super(cookieName);
        TVDTracker.getInstance().getAlnoniaUtility().getGroupManager();
        // Looked up under the same name that was given to super. If no group is found, live stays
        // null and no fields are added.
        live = GroupManager.getGroup(cookieName);

        if (live != null) {
            try {
                this.live.addField(LIVEPLAY_CH, "-", 64); //ch
                this.live.addField(LIVEPLAY_CHID); //chid
            } catch (NullParameterException e) {
                TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 直播直播状态构造函数
     */
    public LivePlay()
    {
        this(GROUP_NAME);
    }

    /**
     * 播放器打开之后可以调用该API发送视频ID信息
     * 视频ID更换时必须再次调用这个API发送
     *
     * 用户一次打开只需打开一个播放器
     *
     * @param videoInfo 视频ID相关的信息
     * @throws NullParameterException - 如果参数为null或者必须参数为空白
     * @throws SendException
     */
    @Override
    public void openPlayer(VideoInfo videoInfo) throws NullParameterException, SendException {
        TrackerLogger.getLogger().info(TAG,"LivePlay openPlayer()");
        // Runs first, so an exception from the base call propagates before any channel field is
        // written or anything is sent.
        super.openPlayer(videoInfo);

        updateLiveGroup(videoInfo);

        // Sent after updateLiveGroup, so the message carries the current channel fields.
        sendGroup();
    }

    /**
     * A null name or id is skipped and that field keeps its previous value. Empty strings are
     * written as given.
     */
    private void updateLiveGroup(VideoInfo videoInfo) throws NullParameterException {
        if (videoInfo.channelName != null) {
            this.live.setValue(this.LIVEPLAY_CH, videoInfo.channelName); // ch
        }
        if (videoInfo.channelId != null) {
            this.live.setValue(this.LIVEPLAY_CHID, videoInfo.channelId); // chid
        }
    }

    /**
     * 开始加载视频，此方法可用于播放过程中更换视频ID信息
     * 加载各种清晰标清可用于更换视频ID信息
     *
     * @param newVideoInfo 视频ID相关的信息，视频ID不同时则更换，否则无视
     * @throws CallOrderException - 如果没有打开播放器就调用该api
     */
    @Override
    public void beginLoading(VideoInfo newVideoInfo) throws CallOrderException {
        TrackerLogger.getLogger().info(TAG,"LivePlay beginLoading()");

        // A CallOrderException from the base call propagates before the channel fields change.
        super.beginLoading(newVideoInfo);

        try {
            // The method signature does not allow NullParameterException, so it is logged here.
            // This method never sends the group.
            updateLiveGroup(newVideoInfo);
        } catch (NullParameterException e) {
            TrackerLogger.getLogger().error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 播放器关闭时可以调用该API发送关闭信息
     * 播放器关闭时默认结束播放和缓冲，所以可以不用先将状态转为其它状态
     * 同一个播放ID被重复打开关闭也不影响，只是算多个PV
     *
     * @throws SendException
     * @throws CallOrderException
     */
    @Override
    public void closePlayer() throws CallOrderException, SendException {
        TrackerLogger.getLogger().info(TAG,"LivePlay openPlayer()");
        super.closePlayer();
    }

    /**
     * 状态只能在播放和缓冲之间跳转
     * 播放器关闭时可以不用切换，默认结束播放和缓冲
     *
     * @param playStatus 状态
     * @throws CallOrderException - 播放器未打开
     * @throws ParameterInputException - 参数不合法
     */
    @Override
    public void changeStatus(PlayStatus playStatus) throws CallOrderException, ParameterInputException {
        TrackerLogger.getLogger().info(TAG,"LivePlay changeStatus()");

        // Does not call super. It reads and writes the inherited isBeginPlay and currentPlayStatus
        // directly. Any status other than BUFFING or PLAYING is rejected, and the current status
        // is left unchanged.
        if(!isBeginPlay) {
            throw new CallOrderException("LivePlay call changeStatus without beginPlay.");
        } else if (!playStatus.equals(PlayStatus.BUFFING) && !playStatus.equals(PlayStatus.PLAYING)) {
            throw new ParameterInputException("LivePlay status can only be buffering or playing!");
        } else {
            currentPlayStatus = playStatus;
        }
    }
}
