/*
 * A lazily created singleton that reports TV viewing events. initialize stores the context and
 * device info, then builds AlnoniaUtility from the config URLs with a SenderImpl and the tracker
 * logger. It next registers a Header group built from the profile id and device info, and only
 * then marks the tracker initialized; until that point every event method throws
 * CallOrderException. Each open*Player call builds a new Player of one play type and returns it.
 * openPage keeps the last page it opened, whose page id onClick attaches to clicks, and powerOn
 * keeps the Power object that powerOff later uses.
 */
package com.alnonia.tvdtracker;

import android.content.Context;

import com.alnonia.core.ConfigException;
import com.alnonia.core.AlnoniaUtility;
import com.alnonia.core.Logger;
import com.alnonia.core.NullParameterException;
import com.alnonia.core.SendException;
import com.alnonia.core.Sender;
import com.alnonia.tvdtracker.command.Header;
import com.alnonia.tvdtracker.command.Player;
import com.alnonia.tvdtracker.command.notrealtime.ButtonClick;
import com.alnonia.tvdtracker.command.notrealtime.EPG;
import com.alnonia.tvdtracker.command.notrealtime.Power;
import com.alnonia.tvdtracker.entity.ButtonInfo;
import com.alnonia.tvdtracker.entity.DeviceInfo;
import com.alnonia.tvdtracker.entity.EpgInfo;
import com.alnonia.tvdtracker.entity.PlayInfo;
import com.alnonia.tvdtracker.entity.PlayType;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.alnonia.tvdtracker.exception.CallOrderException;
import com.alnonia.tvdtracker.log.TrackerLogger;
import com.alnonia.tvdtracker.utils.SenderImpl;

public class TVDTracker {

    /**
     * This is set only after the header group is registered, and it is never cleared.
     */
    private boolean isInitialize;

    private static TVDTracker _instance;

    /**
     * The method is static synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TVDTracker getInstance() {
        if (_instance == null)
            synchronized (TVDTracker.class) {
                if (_instance == null)
                    _instance = new TVDTracker();
            }
        return _instance;
    }

    // 网维代发送器
    private Sender sender = new SenderImpl();
    // 初始化网维代配置
    private AlnoniaUtility alnoniaUtility;
    // 日志输出
    private Logger logger = TrackerLogger.getLogger();

    private ButtonInfo buttonInfo;

    private DeviceInfo deviceInfo;
    private Context context;
    /**
     * Set by powerOn and used by powerOff; each powerOn replaces it.
     */
    private Power power;
    /**
     * Holds the last page opened through any openPage overload. closePage does not clear it, so
     * onClick keeps using that page's id.
     */
    private EPG epg;
    private EpgInfo epgInfo;
    private VideoInfo videoInfo;

    // ----------------------- API -----------------------
    // 初始化
    public void initialize(String profileId, DeviceInfo deviceInfo, String configUrl, String configBakUrl, Context context) throws NullParameterException {
        // These are stored before the config is loaded, so getContext and getDeviceInfo return
        // them even if initialization fails afterwards.
        this.context = context;
        this.deviceInfo = deviceInfo;
        try {
            // A ConfigException is only logged, leaving alnoniaUtility null, so the group
            // registration below then throws.
            alnoniaUtility = new AlnoniaUtility(configUrl, configBakUrl, sender, logger);
        } catch (ConfigException e) {
            TrackerLogger.getLogger().error("error", e.getLocalizedMessage());
        }

        Header header = new Header(profileId, deviceInfo);

        // 添加到网维代数据上报的队列中
        alnoniaUtility.getGroupManager().addGroup(header.getGroup());

        // 已经初始化完毕
        isInitialize = true;
    }

    /**
     * Same as the five-argument form, with no backup config URL.
     */
    public void initialize(String profileId, DeviceInfo deviceInfo, String configUrl, Context context) throws NullParameterException {
        initialize(profileId, deviceInfo, configUrl, null, context);
    }

    // 打开点播播放器
    public Player openVodPlayer(VideoInfo videoInfo) throws CallOrderException, NullParameterException, SendException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openVodPlayer without initialize.");
        }
        // The Player is not stored on the tracker; only the caller holds the returned object.
        Player player = new Player(PlayType.VODPLAY);
        player.openPlayer(videoInfo);
        return player;
    }

    // 打开直播播放器
    public Player openLivePlayer(VideoInfo videoInfo) throws CallOrderException, NullParameterException, SendException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openLivePlayer without initialize.");
        }
        Player player = new Player(PlayType.LIVEPLAY);
        player.openPlayer(videoInfo);
        return player;
    }

    // 打开时移播放器
    public Player openShiftPlayer(VideoInfo videoInfo) throws CallOrderException, NullParameterException, SendException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openShiftPlayer without initialize.");
        }
        Player player = new Player(PlayType.SHIFTPLAY);
        player.openPlayer(videoInfo);
        return player;
    }

    // 打开重播播放器
    public Player openRePlayer(VideoInfo videoInfo) throws CallOrderException, NullParameterException, SendException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openRePlayer without initialize.");
        }
        Player player = new Player(PlayType.REPLAY);
        player.openPlayer(videoInfo);
        return player;
    }

    // 打开播放EPG界面
    public EPG openPage(EpgInfo epgInfo, ButtonInfo refererArea, PlayInfo playInfo) throws NullParameterException, CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openPage without initialize.");
        }
        // The log line is written only for a play page; the page is opened the same way in both
        // cases.
        if (playInfo != null) {
            TrackerLogger.getLogger().info("TVDTracker", "openPage 打开播放EPG页面");
        }
        // This replaces the remembered page even if opening the new one then throws.
        epg = new EPG();
        epg.openPage(epgInfo, refererArea, playInfo);
        return epg;
    }

    // 打开一般EPG界面
    public EPG openPage(EpgInfo epgInfo, ButtonInfo refererArea) throws NullParameterException, CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openPage without initialize.");
        }
        if (refererArea != null) {
            TrackerLogger.getLogger().info("TVDTracker", "openPage 打开一般EPG页面");
        }
        // Delegates with no play info, so the three-argument form logs nothing more.
        return this.openPage(epgInfo, refererArea, null);
    }

    // 打开分类EPG界面
    public EPG openPage(EpgInfo epgInfo) throws NullParameterException, CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call openPage without initialize.");
        }
        // 打开分类EPG的页面，这个refererArea需要为null
        TrackerLogger.getLogger().info("TVDTracker", "openPage 打开分类EPG页面");
        // Trace: this call logs the category line. The two-argument form skips its log because
        // refererArea is null, and the three-argument form skips its log because playInfo is null,
        // so exactly one line is logged.
        return this.openPage(epgInfo, null);
    }

    // 关闭页面
    public void closePage(EPG epg) throws CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call closePage without initialize.");
        }
        // Acts on the page passed in, not on the remembered one.
        epg.closePage();
    }

    // 点击
    public void onClick(String url, ButtonInfo buttonInfo) throws NullParameterException, CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call onClick without initialize.");
        }
        ButtonClick buttonClick = new ButtonClick();
        // Clicks carry the page id of the last opened page, or "-" if no page has been opened yet.
        if (epg != null) {
            buttonClick.click(epg.getPvid(), url, buttonInfo);
        } else {
            buttonClick.click("-", url, buttonInfo);
        }
    }

    // 开机
    public void powerOn(String exValue_1, String exValue_2) throws CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call powerOn without initialize.");
        }
        power = new Power();
        power.powerOn(exValue_1, exValue_2);
    }

    // 关机
    public void powerOff(String exValue_1, String exValue_2) throws CallOrderException {
        if (!isInitialize) {
            throw new CallOrderException("TVDTracker call powerOff without initialize.");
        }
        // After initialization, powerOff without an earlier powerOn does nothing.
        if (power != null) {
            power.powerOff(exValue_1, exValue_2);
        }
    }

    // 获取Context
    public Context getContext() {
        // Null until initialize runs.
        return context;
    }

    // 获取设备信息
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    // 获取初始化网维代
    public AlnoniaUtility getAlnoniaUtility() {
        // Null if the config failed to load during initialize, or if initialize was never called.
        return alnoniaUtility;
    }
}
