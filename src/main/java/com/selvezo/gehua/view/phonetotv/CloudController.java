/*
 * Wraps the Cloud SDK singleton so the phone can drive a TV terminal: it registers observer
 * callbacks, starts a session from user and device data, and turns push, playback, text and key
 * actions into command URLs. Most command methods fill a format template and hand it to
 * sendCommand, which URL-encodes it, lets CloudRequestInterceptor classify it, sends it to the
 * terminal held by CloudDevice and records the returned command id. registerCloudSDK must run
 * before connect, because connect registers the command callbacks only when an observer is already
 * set. The static playCtrlCode is written into the VOD push, lookback push and VodAction commands,
 * so the value last stored applies to all of them.
 */
package com.selvezo.gehua.view.phonetotv;

import android.content.Context;
import android.text.TextUtils;

import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.action.CloudRequestInterceptor;
import com.selvezo.gehua.view.phonetotv.constant.CloudCanstant;
import com.selvezo.gehua.view.phonetotv.device.CloudDevice;
import com.selvezo.gehua.view.phonetotv.listener.CtrlObserver;
import com.selvezo.gehua.view.phonetotv.listener.MyCmdIndirectCallback;
import com.selvezo.gehua.view.phonetotv.listener.MyCmdRequestCallback;
import com.selvezo.gehua.view.phonetotv.listener.MyNetStatusCallback;
import com.selvezo.gehua.view.phonetotv.listener.MyTerminalInfoCallback;
import com.selvezo.gehua.view.phonetotv.util.NetTransportUtil;
import com.talrolor.Cloud;
import com.talrolor.SvodInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 调用CloudSDK统一的接口类
 * 
 */
public class CloudController {

    /**
     * Set from the Context given to registerCloudSDK and handed to every callback singleton; while
     * it is null, connect skips registering the command callbacks.
     */
    private CtrlObserver mCtrlObserver;
    private static CloudController cloudAction = null;
    private boolean isFromPullBack;
    /**
     * Passed as the third argument to Init in connect; only the rc flag is 1.
     */
    private static final String STRDEV_SUPPORT = "mouse=0&joystick=0&keyboard=0&rc=1";
    /********** 点播推屏 ***********/
    private static final String CMD_PUSH_VOD = "XorVOD://?providerAssetID=%s&providerID=%s&po_id=%s&begin_time=%s&total_time=%s&name=%s&scale=%d&ad_flag=%d&book_mark=%d&bundleProviderId=&bundleProviderAssetId=&folderId=&playCtrlCode=%d";
    /********** 回看推屏 **********/
    private static final String CMD_PUSH_BACK = "XornPvr://?providerID=%s&providerAssetID=%s&channel_name=%s&title=%s&start_time=%s&begin_time=%s&end_time=%s&scale=%d&ad_flag=%d&book_mark=%d&channleId=%s&playCtrlCode=%d";
    /******** 拉屏查询 ********/
    private static final String CMD_QUERY_STATUS = "query://get_status";
    /********** 直播推屏 ***********/
    private static final String CMD_PUSH_LIVE = "ui://play.html?type=1&programNum=%d";
    /********** 文本输入 **************/
    private static final String CMD_INPUT_REPLACE = "Input://?text=%s";
    /********** 语音文字 **************/
    private static final String CMD_SEND_VOICE_TEXT = "iflytek://?ServiceUrl=%s";
    
    /**
     * Although this is an instance method, it reads the static field, so every caller sees the
     * same value.
     */
    public int getPlayCtrlCode() {
        return playCtrlCode;
    }

    /**
     * Writes the shared static field, so the new code appears in every later VOD, lookback or
     * VodAction command from any caller.
     */
    public void setPlayCtrlCode(int playCtrlCode) {
        CloudController.playCtrlCode = playCtrlCode;
    }

    /********** 控制指令 **************/
    private static final String CMD_PLAY_STOP = "VodAction://?type=6&scale=&time=&playCtrlCode=%d";
    private static final String CMD_PLAY_SEEK = "VodAction://?type=5&scale=&time=%s&playCtrlCode=%d";
    private static final String CMD_PLAY_FF = "VodAction://?type=1&scale=%d&time=&playCtrlCode=%d";
    private static final String CMD_PLAY_FB = "VodAction://?type=2&scale=%d&time=&playCtrlCode=%d";
    private static final String CMD_PLAY_PLAY = "VodAction://?type=3&scale=&time=&playCtrlCode=%d";
    private static final String CMD_PLAY_PAUSE = "VodAction://?type=4&scale=&time=&playCtrlCode=%d";
    private static final String CMD_VOLUME_UP = "Volume://?type=1&value=";// 增加
    private static final String CMD_VOLUME_DOWN = "Volume://?type=2&value=";// 降音
    private static final String CMD_VOLUME_OFF = "Volume://?type=3&value=";// 关音

    /**
     * Shared control code filled into the last %d of the playback templates; it is 0 until
     * something sets it.
     */
    public static int playCtrlCode;



    /**
     * Created on the first sendKeyValue call and then reused, with only its button and key fields
     * changed each time.
     */
    private Cloud.RC mRC = null;
    /**
     * 返回单例
     */
    public static CloudController getInstance() {
        // Created lazily on first use; every later call returns the same instance, so the observer
        // and the key object persist between screens.
        if (cloudAction == null) {
            cloudAction = new CloudController();
        }
        return cloudAction;
    }

    /**
     * 初始化注册CloudSDK
     */
    public void registerCloudSDK(Context context) {
        // The Context must implement CtrlObserver, otherwise this cast throws ClassCastException.
        mCtrlObserver = (CtrlObserver) context;
        MyNetStatusCallback.getInstance().setCtrlObserver(mCtrlObserver);
        Cloud.getInstance().NetStatusCallback(MyNetStatusCallback.getInstance());

        MyTerminalInfoCallback.getInstance().setCtrlObserver(mCtrlObserver);
        Cloud.getInstance().RegisterTerminalInfoCallBack(MyTerminalInfoCallback.getInstance());
    }

    /**
     * 初始化
     */
    public void connect(Context context) {
        String tmp = NetTransportUtil.getLocalMacAddress(context);
        Session.getInstance().getUserCode();

        // The user code and token come from the Session, and the MAC address doubles as the
        // terminal id in STBInfo.
        String UserInfo = "UserID=" + Session.getInstance().getUserCode() + "&MAC=" + tmp + "&UserToken="
                + Session.getInstance().getToken();
        String STBInfo = "agent.tvcloud.example?&TerminalID=" + tmp;
        System.out.println("stbInfoStr" + STBInfo);
        // A return of 1 is treated as success; any other value only logs, and no command callbacks
        // are registered.
        int ret = Cloud.getInstance().Init(UserInfo, STBInfo, STRDEV_SUPPORT);
        if (ret == 1) {
            System.out.println("初始化成功");
            // If registerCloudSDK has not run yet, the request and indirect callbacks are never
            // attached, even after a successful Init.
            if (mCtrlObserver != null) {

                MyCmdRequestCallback.getInstance().setCtrlObserver(mCtrlObserver);
                Cloud.getInstance().RegisterCmdRequestCallback(MyCmdRequestCallback.getInstance());

                MyCmdIndirectCallback.getInstance().setCtrlObserver(mCtrlObserver);
                Cloud.getInstance().RegisterCmdIndirectCallback(MyCmdIndirectCallback.getInstance());
            }
        } else {
            System.out.println("初始化失败");
        }
    }

    /**
     * 直播推屏
     * 
     * @param programCode
     *            频道号
     */
    public void pushLiveToTV(int programCode) {
        String cmdUrl = null;
        cmdUrl = String.format(CMD_PUSH_LIVE, programCode);
        System.out.println("直播推屏cmdurl:" + cmdUrl);
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, cmdUrl);

    }

    /**
     * 点播推屏
     * 
     * @param assetID
     * @param providerId
     * @param po_id
     * @param benginTime
     * @param totalTime
     * @param assetName
     * @param scale
     * @param adFlag
     * @param bookMarFlag
     */
    public void pushVodToTv(String assetID, String providerId, String po_id, String benginTime, String totalTime,
            String assetName, int scale, int adFlag, int bookMarFlag) {
        String cmdUrl = null;
        String sPoId = "";
        // A null or empty po_id becomes "" so the URL does not carry the literal text "null",
        // which String.format writes for a null %s argument.
        if (!TextUtils.isEmpty(po_id)) {
            sPoId = po_id;
        }
        CloudController.getInstance().setFromPullBack(false);
        // The twelve placeholders are filled in order, with the shared playCtrlCode last; the
        // bundle and folder parameters are always left empty.
        cmdUrl = String.format(CMD_PUSH_VOD, assetID, providerId, sPoId, benginTime, totalTime, assetName, scale,
                adFlag, bookMarFlag, playCtrlCode);
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, cmdUrl);
        System.out.println("点播推屏:" + cmdUrl);

    }

    /**
     * 回看推屏
     * 
     * @param providerID
     * @param providerAssetID
     * @param channelName
     * @param programName
     * @param startTime
     * @param beginTime
     * @param endTime
     * @param scale
     * @param adFlag
     * @param bookMarFlag
     * @param channelID
     */
    public void pushBackToTv(String providerID, String providerAssetID, String channelName, String programName,
            String startTime, String beginTime, String endTime, int scale, int adFlag, int bookMarFlag,
            String channelID) {
        String cmdUrl = null;

        CloudController.getInstance().setFromPullBack(false);
        cmdUrl = String.format(CMD_PUSH_BACK, providerID, providerAssetID, channelName, programName, startTime,
                beginTime, endTime, scale, adFlag, bookMarFlag, channelID, playCtrlCode);
        System.out.println("回看推屏cmdurl:" + cmdUrl);
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, cmdUrl);
    }

    /**
     * Only logs the asset id of the reported program; the pulled info is not stored or passed on.
     */
    Cloud.SvodCallback svodCallback = new Cloud.SvodCallback() {
        @Override
        public void svodCallback(SvodInfo info) {
            System.out.println("拉屏信息111111111111111111111111Q"+info.ProgInfo.getsAssetID());
        }
    };

    /**
     * 拉屏
     * 
     * @param context
     */
    public void pullFromTV(Context context) {
        Cloud.getInstance().SvodQueryStatus();
        Cloud.getInstance().SvodRegisterCallback(svodCallback);
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, CMD_QUERY_STATUS);
    }

    /**
     * 直接发送按键给电视端
     * 
     * @param keysValue
     *            [0] 按键类型，[1] 键值
     */
    public void sendKeyValue(byte[] keysValue) {
        if (null == mRC) {
            // The initial button and key values are placeholders, because both are overwritten
            // just below before every send.
            mRC = Cloud.getInstance().new RC((byte) 0, 0);
        }
        mRC.setuButton(keysValue[0]);
        // Masking with 0xFF turns the signed byte into 0 to 255, so (byte) 0xFE, which is -2, is
        // sent as 254. The array needs at least two elements.
        mRC.setuKeyValue(keysValue[1] & 0xFF);
        Cloud.getInstance().OnKey(Cloud.KeyType_RC, mRC);
    }

    /**
     * 发送文字
     */
    public void sendTextToTV(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Empty or null text is dropped without sending anything; otherwise the raw text fills
            // the template and is encoded later together with the whole URL.
            String cmdUrl = String.format(Locale.getDefault(), CMD_INPUT_REPLACE, text);
            sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, cmdUrl);
        }
    }

    /**
     * 发送语音文字
     */
    public void sendVoiceTextToTV(String voiceText) {
        if (!TextUtils.isEmpty(voiceText)) {
            String cmdUrl = String.format(Locale.getDefault(), CMD_SEND_VOICE_TEXT, voiceText);
            // Goes through sendCommand2, which performs the same steps as sendCommand.
            sendCommand2(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, cmdUrl);
        }
    }

    /**
     * 统一发送命令：编码后先经拦截器处理，再发给当前终端，并按拦截结果保存命令
     * 
     * @param cmdtype
     *            命令类型
     * @param command
     *            命令地址
     */
    private static void sendCommand(int cmdtype, String command) {
        String value = command;
        try {
            value = URLEncoder.encode(command, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The interceptor sees the encoded text before it is sent; a non-empty result marks a
        // command whose id must be remembered.
        String actionType = CloudRequestInterceptor.getInstance().intercept(value);
        // The target is the terminal id currently held by CloudDevice; the SDK returns an id for
        // this request.
        int cmdId = Cloud.getInstance().CommandRequest(CloudDevice.getInstance().getTerminalInfo().uTerminalID,
                cmdtype, value);
        // The command is saved under the id returned by CommandRequest so the interceptor can
        // match it later, which is why the send has to happen first.
        if (!TextUtils.isEmpty(actionType))
            CloudRequestInterceptor.getInstance().saveCmd(cmdId, actionType);
    }

    private static void sendCommand2(int cmdtype, String command) {
        String value = command;
        try {
            value = URLEncoder.encode(command, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String actionType = CloudRequestInterceptor.getInstance().intercept(value);
        int cmdId = Cloud.getInstance().CommandRequest(CloudDevice.getInstance().getTerminalInfo().uTerminalID,
                cmdtype, value);
        if (!TextUtils.isEmpty(actionType))
            CloudRequestInterceptor.getInstance().saveCmd(cmdId, actionType);
    }

    public static void stop() {
        // The stop, seek, pause and resume commands differ only in their type value and, for seek,
        // the time string.
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, String.format(CMD_PLAY_STOP, playCtrlCode));
    }

    public static void seek(String time) {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, String.format(CMD_PLAY_SEEK, time, playCtrlCode));
    }

    public static void pause() {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, String.format(CMD_PLAY_PAUSE, playCtrlCode));
    }

    public static void resume() {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, String.format(CMD_PLAY_PLAY, playCtrlCode));
    }

    public static void volumeOFF() {
        // The volume commands are sent as fixed strings with an empty value and no control code.
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, CMD_VOLUME_OFF);
    }

    public static void playFB(int scale) {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, String.format(CMD_PLAY_FB, scale, playCtrlCode));
    }

    public static void playFF(int scale) {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, String.format(CMD_PLAY_FF, scale, playCtrlCode));
    }

    public static void volumeDown() {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, CMD_VOLUME_DOWN);
    }

    public static void volumeUp() {
        sendCommand(CloudCanstant.CLOUD_CMD_TYPE_CONTRAL, CMD_VOLUME_UP);
    }

    public void setFromPullBack(boolean isFromPullBack) {
        this.isFromPullBack = isFromPullBack;
    }
}
