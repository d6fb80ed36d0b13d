/*
 * Shows a twelve-key number pad whose presses are sent out through CloudController instead of
 * being typed into a local field. initView looks up each key image, and setOnClickListener then
 * gives every key a touch listener. On touch down a key shows its pressed image and sends a press
 * message. On touch up it restores its image and sends a release message. simulateKey packs each
 * message as two bytes, state then key code, and passes them to the CloudController instance
 * returned by getInstance().
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.module.vod.Pram;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.phonetotv.keyValue.KeyValue;
import com.alnonia.tracker.AlnoniaWebDissector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberKeyboardActivity extends BaseActivity {
    protected static boolean mIsMute = false;
    protected static final int CHECK_DEVICE_STATE = 74281;
    protected KeyValue mKeyValue;
    protected Map<String, Integer> mKeyValueMap = new HashMap<String, Integer>();
    protected int mKeyCodeType = 2; // 1 遥控按鍵，2 數字鍵盤
    private Activity mActivity;
    private TextView titleText;//标题
    private TextView mDigitalResultText;
    private  ImageView mDigit1;
    private  ImageView mDigit2;
    private  ImageView mDigit3;
    private  ImageView mDigit4;
    private  ImageView mDigit5;
    private  ImageView mDigit6;
    private  ImageView mDigit7;
    private  ImageView mDigit8;
    private  ImageView mDigit9;
    private  ImageView mDigit0;
    private  ImageView mDigitDelete;
    private  ImageView mDigitOK;
    protected List<Pram> datasHint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs, because every findViewById lookup
        // there reads views from it.
        setContentView(R.layout.remote_digital_layout);
        initView();
    }
    private void initView() {
        View remoteControllButton = findViewById(R.id.back_button);
        // The activity itself is the listener, so a tap on the back button reaches onClick below,
        // which closes the screen.
        remoteControllButton.setOnClickListener(this);
        // This screen has no remote-control shortcut, so that title-bar button is removed from the
        // layout rather than just hidden.
        findViewById(R.id.remote_control_btn).setVisibility(View.GONE);

        titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText("数字键盘");

        mDigitalResultText = (TextView)findViewById(R.id.digital_result_text);

        mDigit1 = (ImageView)findViewById(R.id.digit_1);
        mDigit2 = (ImageView)findViewById(R.id.digit_2);
        mDigit3 = (ImageView)findViewById(R.id.digit_3);
        mDigit4 = (ImageView)findViewById(R.id.digit_4);
        mDigit5 = (ImageView)findViewById(R.id.digit_5);
        mDigit6 = (ImageView)findViewById(R.id.digit_6);
        mDigit7 = (ImageView)findViewById(R.id.digit_7);
        mDigit8 = (ImageView)findViewById(R.id.digit_8);
        mDigit9 = (ImageView)findViewById(R.id.digit_9);
        mDigit0 = (ImageView)findViewById(R.id.digit_0);
        mDigitDelete = (ImageView)findViewById(R.id.digit_delete);
        mDigitOK = (ImageView)findViewById(R.id.digit_ok);
        // Listeners are attached only after all twelve key fields are assigned, because each
        // listener reads its own field to swap the image.
        setOnClickListener();
    }
    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only the back button gets extra handling here,
        // and any other id falls through to the empty default branch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Despite its name, this method attaches touch listeners, not click listeners, so a key sends
     * one message when pressed and another when lifted. Digits 1 to 9 send codes 30 to 38, digit 0
     * sends 39, OK sends 40 and delete sends 41. Each listener pairs one key with one code.
     */
    public void setOnClickListener() {
        mDigit1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN and ACTION_UP are handled. ACTION_MOVE and ACTION_CANCEL fall
                // to the default branch, so a cancelled gesture sends no release message and
                // leaves the pressed image showing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit1.setImageResource(R.drawable.digit_1_sel);
                        // For example, pressing 1 sends the bytes {1, 30}. Lifting the finger then
                        // sends {0, 30}, so the receiver sees the key held for as long as the
                        // finger stays down.
                        simulateKey(1, 30);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit1.setImageResource(R.drawable.digit_1);
                        simulateKey(0, 30);
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN. The view then keeps getting the rest of the
                // gesture, including the ACTION_UP that sends the release message.
                return true;
            }
        });
        mDigit2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit2.setImageResource(R.drawable.digit_2_sel);
                        simulateKey(1, 31);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit2.setImageResource(R.drawable.digit_2);
                        simulateKey(0, 31);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit3.setImageResource(R.drawable.digit_3_sel);
                        simulateKey(1, 32);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit3.setImageResource(R.drawable.digit_3);
                        simulateKey(0, 32);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit4.setImageResource(R.drawable.digit_4_sel);
                        simulateKey(1, 33);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit4.setImageResource(R.drawable.digit_4);
                        simulateKey(0, 33);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit5.setImageResource(R.drawable.digit_5_sel);
                        simulateKey(1, 34);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit5.setImageResource(R.drawable.digit_5);
                        simulateKey(0, 34);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit6.setImageResource(R.drawable.digit_6_sel);
                        simulateKey(1, 35);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit6.setImageResource(R.drawable.digit_6);
                        simulateKey(0, 35);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit7.setImageResource(R.drawable.digit_7_sel);
                        simulateKey(1, 36);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit7.setImageResource(R.drawable.digit_7);
                        simulateKey(0, 36);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit8.setImageResource(R.drawable.digit_8_sel);
                        simulateKey(1, 37);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit8.setImageResource(R.drawable.digit_8);
                        simulateKey(0, 37);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit9.setImageResource(R.drawable.digit_9_sel);
                        simulateKey(1, 38);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit9.setImageResource(R.drawable.digit_9);
                        simulateKey(0, 38);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mDigit0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigit0.setImageResource(R.drawable.digit_0_sel);
                        simulateKey(1, 39);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigit0.setImageResource(R.drawable.digit_0);
                        simulateKey(0, 39);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Delete follows the same press-then-release pattern as the digits, with code 41.
        mDigitDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigitDelete.setImageResource(R.drawable.digit_delete_sel);
                        simulateKey(1, 41);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigitDelete.setImageResource(R.drawable.digit_delete);
                        simulateKey(0, 41);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // OK also sends a press and a release message, with code 40.
        mDigitOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDigitOK.setImageResource(R.drawable.digit_ok);
                    // Sends the press message for OK on ACTION_DOWN, like the digit keys.
                    simulateKey(1, 40);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDigitOK.setImageResource(R.drawable.digit_ok_sel);
                        simulateKey(0, 40);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * state is 1 for press and 0 for release, and keyCode is one of the values set in
     * setOnClickListener. Each call builds a new two-byte array, so no buffer is shared between
     * events.
     */
    private void simulateKey(int state, int keyCode) {
        // The controller comes from getInstance() on every call, so this activity keeps no
        // connection state of its own.
        CloudController cloudController = CloudController.getInstance();
        byte[] key_code = new byte[2];
        key_code[0] = (byte) state;
        // The cast keeps only the low 8 bits. The codes used here (30 to 41) fit unchanged, but a
        // code above 127 would become a negative byte.
        key_code[1] = (byte) keyCode;
        cloudController.sendKeyValue(key_code);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded each time the screen comes to the front, not only when it is
        // first created.
        AlnoniaWebDissector.getInstance().trackPageView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A heartbeat is recorded each time the screen leaves the foreground, pairing with the
        // page view in onResume.
        AlnoniaWebDissector.getInstance().trackHeartBeat();
    }
}
