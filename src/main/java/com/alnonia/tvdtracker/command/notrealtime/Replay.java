/*
 * Tracks replay playback by reusing VodPlay unchanged under its own group name. Each override only
 * logs and then calls the VodPlay method, so call order, status rules and what gets sent all come
 * from VodPlay. The protected constructor lets a subclass supply a different name.
 */
package com.alnonia.tvdtracker.command.notrealtime;

import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.tvdtracker.entity.PlayStatus;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.log.TrackerLogger;

/**
 * 回放 状态信息
 *
 */
public class Replay extends VodPlay
{
    private static final String GROUP_NAME = "rep";
    private static final String TAG = "REP";

    protected Replay(String cookieName) {
        super(cookieName);
    }

    /**
     * 回放状态回放构造函数
     */
    public Replay()
    {
        // Passes "rep" up to VodPlay as the cookie name.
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
        TrackerLogger.getLogger().info(TAG,"RePlay openPlayer()");
        // Adds no fields of its own before or after the base call.
        super.openPlayer(videoInfo);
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
        TrackerLogger.getLogger().info(TAG,"RePlay beginLoading()");
        // A CallOrderException from VodPlay passes through unchanged.
        super.beginLoading(newVideoInfo);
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
        TrackerLogger.getLogger().info(TAG,"RePlay closePlayer()");
        super.closePlayer();
    }

    /**
     * 状态只能在播放和缓冲之间跳转
     * 播放器关闭时可以不用切换，默认结束播放和缓冲
     *
     * @param playStatus 状态
     * @throws CallOrderException - 播放器未打开
     */
    @Override
    public void changeStatus(PlayStatus playStatus) throws CallOrderException {
        TrackerLogger.getLogger().info(TAG,"RePlay changeStatus()");
        // The status check is left entirely to VodPlay.
        super.changeStatus(playStatus);
    }
}
