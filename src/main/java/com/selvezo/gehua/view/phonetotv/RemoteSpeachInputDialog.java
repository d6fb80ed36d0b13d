/*
 * Shows a dialog where holding the record button captures speech and sends the recognized text to
 * a TV-side URL. onCreate reads the two server addresses from preferences, logs in with
 * SpeechUser, creates the SpeechRecognizer and wires the button. Each touch on the button goes to
 * a GestureDetector: a long press starts listening, and lifting the finger stops it. mRecoListener
 * clears textString when speech begins, appends each non-empty result, and on a successful end
 * posts the text through CloudController. The two server addresses are static fields, so every
 * instance shares them and each onCreate overwrites them.
 */
package com.selvezo.gehua.view.phonetotv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.util.PreferencesHelper;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @Description 远程语音输入
 */
public class RemoteSpeachInputDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "RemoteAutoChangeChannelDialog";

    // 科大讯飞合作号之应用ID
    private static final String KDXF_APPID = "YOUR_KDXF_APPID";

    /**
     * Its three %s slots are filled, in order, by KDXF_APPID, ENT and the session user code. The
     * static final record params are built once when the class is first loaded, so they keep the
     * user code current at that moment.
     */
    private static final String KDXF_RECORD_PARAMS_RULES = "app=%s,id=11,eos=30000,vad_timeout=4000,vad_speech_tail=30000,plain_result=1,sch=1,ptt=0,jsorec=0,ssm=1,sub=iat,aue=speex-wb,auf=audio/L16;rate=16000,ent=%s,dvc=%s";

    // 科大讯飞合作号之远程服务地址
    private static String _KDXF_SERVER_URL = "http://172.16.16.174/index.htm";
    // 科大讯飞合作号之本地服务地址
    private static String _KDXF_SERVER2_URL = "http://172.16.16.174:820";

    /**
     * Used twice: inside the record params and as the second argument of startListening.
     */
    private static final String ENT = "tv16k";

    // 科大讯飞合作号初始化参数
    private static final String KDXF_INIT_PARAMS_RULES = "server_url=%s,search_best_url=%b,appid=%s,dvc=%s";

    // 科大讯飞合作号登陆参数
    private static final String KDXF_LOGIN_PARAMS_RULES = "server_url=%s,search_best_url=%b,appid=%s";

    // 科大讯飞合作号录音参数
    private static final String KDXF_RECORD_PARAMS = String.format(Locale.getDefault(), KDXF_RECORD_PARAMS_RULES,
            KDXF_APPID, ENT, Session.getInstance().getUserCode());

    // 科大讯飞合作号服务器是否进行最佳URL检索
    private static final boolean KDXF_BEST_URL_SEARCH = false;

    /**
     * Kept from the constructor for preferences, string resources, login, recognizer creation and
     * the gesture detector.
     */
    private Context mContext;
    // 语音识别器
    private SpeechRecognizer mRecognizer;
    // 监听手势
    private GestureDetector detector;

    private Button mControlBtn;
    private ImageView mCloseRecommendTypeSwitchBtn;
    private TextView statusTipView;

    /**
     * Text of the current recognition session: cleared in onBeginOfSpeech, extended in onResults
     * and sent in onEnd.
     */
    private String textString;

    public RemoteSpeachInputDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.remote_speach_input);

        // 加载保存在本地的科大讯飞合作号之远程服务地址
        PreferencesHelper ph = new PreferencesHelper(mContext, "serverAddr");
        // Stored values from the "serverAddr" preferences take precedence over the string
        // resources, which are only the fallback.
        _KDXF_SERVER_URL = ph.getValue("kdxfServerAddr", mContext.getString(R.string.kdxf_server_addr));
        Log.d(TAG, "_KDXF_SERVER_URL==" + _KDXF_SERVER_URL);

        // 加载保存在本地的科大讯飞合作号之本地服务地址
        _KDXF_SERVER2_URL = ph.getValue("kdxfServer2Addr", mContext.getString(R.string.kdxf_server2_addr));
        Log.d(TAG, "_KDXF_SERVER2_URL==" + _KDXF_SERVER2_URL);

        // 科大讯飞合作号初始化参数
        String kdxf_init_params = String.format(Locale.getDefault(), KDXF_INIT_PARAMS_RULES, _KDXF_SERVER_URL + "index.htm",
                KDXF_BEST_URL_SEARCH,
                KDXF_APPID, Session.getInstance().getUserCode());
        // 科大讯飞合作号登陆参数
        String kdxf_login_params = String.format(Locale.getDefault(), KDXF_LOGIN_PARAMS_RULES, _KDXF_SERVER_URL + "index.htm",
                KDXF_BEST_URL_SEARCH,
                KDXF_APPID);

        Log.d(TAG, "kdxf_init_params==" + kdxf_init_params);
        Log.d(TAG, "kdxf_login_params==" + kdxf_login_params);

        mCloseRecommendTypeSwitchBtn = (ImageView) this.findViewById(R.id.close_auto_change_btn);
        mCloseRecommendTypeSwitchBtn.setOnClickListener(this);

        statusTipView = (TextView) this.findViewById(R.id.status_tip_text);

        // 获得遥控器录音按钮
        mControlBtn = (Button) this.findViewById(R.id.controlSpeachInputBtn);

        // ACTION_UP stops the session, but every event, including that one, is still passed to the
        // detector, so a long press can be recognized.
        mControlBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (null != mRecognizer) {
                        mRecognizer.stopListening();
                        Log.d(TAG, "mRecognizer stoped!");
                        statusTipView.setText(R.string.recognizing);
                    }
                }
                // detector is assigned later in onCreate, but touches only arrive after onCreate
                // returns, so it is set by then.
                return detector.onTouchEvent(event);
            }
        });

        SpeechUser.getUser().login(mContext, null, null, kdxf_login_params, null);

        // onClick and onLongPress use mRecognizer without a null check, so they depend on this
        // assignment.
        mRecognizer = SpeechRecognizer.createRecognizer(mContext, "appid=" + KDXF_APPID);

        detector = new GestureDetector(mContext, new SpeachViewGestureListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_auto_change_btn) {
            // Cancels any running session before the dialog goes away.
            mRecognizer.cancel();
            dismiss();
        }
    }

    // 自定义手势类
    class SpeachViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        // 长按屏幕
        @Override
        public void onLongPress(MotionEvent e) {

            // Built on each long press and passed as the last argument of startListening, which
            // reports back to mRecoListener.
            String mGrammarList = "{\"VAF-Config\":\"TV_BJGHTV_1\",\"server_path\":\"http://192.168.71.9:8008\"}";

            // 科大讯飞合作号之普通识别
            mRecognizer.startListening(mRecoListener, ENT, KDXF_RECORD_PARAMS, mGrammarList);
        }
    }

    private RecognizerListener mRecoListener = new RecognizerListener() {

        /**
         * 音量变化回调。
         *
         * @param v 当前音量
         */
        @Override
        public void onVolumeChanged(int v) {
        }

        @Override
        public void onResults(ArrayList<RecognizerResult> results,
                              boolean islast) {
            // Results are appended in arrival order, and islast is not checked, so batches from
            // several calls add up. For example, batches "turn on" and "news" give "turn onnews".
            for (int i = 0; i < results.size(); i++) {
                String tempStr = results.get(i).text;
                if (!TextUtils.isEmpty(tempStr)) {
                    textString += tempStr;
                }
            }

            Log.d(TAG, "语音内容:" + textString);
            System.out.println("语音内容：" + textString);
        }

        /**
         * 会话结束回调接口。
         *
         * @param error 会话错误，成功时为null
         */
        @Override
        public void onEnd(SpeechError error) {
            // On error, only the description is shown, and nothing is sent.
            if (null != error) {
                statusTipView.setText(error.getErrorDesc());
            } else {
                Log.d(TAG, "会话成功，可在此处理text结果");

                // The text is inserted as is between escape(" and "), so "news" yields the second
                // server address followed by /ui/showresult.htm?jsencodestr=escape("news").
                CloudController
                        .getInstance()
                        .sendVoiceTextToTV(
                                _KDXF_SERVER2_URL
                                        + "/ui/showresult.htm?jsencodestr=escape(\""
                                        + textString + "\")");
                statusTipView.setText(R.string.press_start_speach);
            }
        }

        /**
         * 开始录音回调。
         *
         */
        @Override
        public void onBeginOfSpeech() {
            // Clears text left over from the previous session, so results are not mixed across
            // sessions.
            textString = "";
            statusTipView.setText(R.string.release_to_finish);
        }

        /**
         * 取消回调
         */
        @Override
        public void onCancel() {
        }

        /**
         * 结束录音回调。
         */
        @Override
        public void onEndOfSpeech() {
            statusTipView.setText(R.string.recognizing);
        }

        /**
         * 事件回调接口。
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, String obj) {
        }
    };
}
