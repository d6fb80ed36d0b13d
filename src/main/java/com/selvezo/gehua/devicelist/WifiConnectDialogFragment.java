/*
 * Shows a modal dialog that follows the phone's attempt to join a chosen Wi-Fi device and reports
 * progress, success, failure or a wrong password. The fragment stays subscribed to
 * MyApplication.eventBus from onCreate to onDestroy. Each WifiDevice event, and the password-error
 * string, is turned into a Handler message, so view changes run on the thread that built the
 * fragment. Refreshes read the shared static DeviceDto.wifiState rather than the event payload.
 * Views are bound in onCreateDialog using the context captured in onAttach, and the action button
 * only dismisses the dialog.
 */
package com.selvezo.gehua.devicelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.devicelist.log.DeviceLog;
import com.selvezo.gehua.devicelist.wifidevice.WifiDevice;

/**
 * The suppression covers the private one-argument constructor; when the system re-creates the
 * fragment it uses the public no-argument one, which leaves mDevice null.
 */
@SuppressLint("ValidFragment")
public class WifiConnectDialogFragment extends DialogFragment implements View.OnClickListener
{
    private static final String TAG = WifiConnectDialogFragment.class.getSimpleName();

    /**
     * Message codes for mHandler: REFRESHDIALOG redraws from DeviceDto.wifiState, and
     * PASSWORDERROR shows the password-error text.
     */
    private static final int REFRESHDIALOG = 1;

    private static final int PASSWORDERROR = 2;

    private TextView tv_title;

    private LinearLayout ll_connect;

    private ProgressBar pb;

    private TextView tv_connectstate;

    private TextView tv_result;

    private Button bt_action;

    /**
     * Set only through newInstance.
     */
    private WifiDevice mDevice;

    /**
     * Captured in onAttach, which runs before onCreateDialog, its only reader.
     */
    private Context mContext;

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the fragment;
     * bus callbacks post here so that views are touched only on that thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case REFRESHDIALOG:
                    refreshDialog();
                    break;
                // Hides the spinner and progress text and shows the error result; the dialog stays
                // open until the button is pressed.
                case PASSWORDERROR:
                    pb.setVisibility(View.GONE);
                    tv_connectstate.setVisibility(View.GONE);
                    tv_result.setVisibility(View.VISIBLE);
                    tv_result.setText("密码错误，请输入正确的密码...");
                    break;
                default:
                    break;
            }
        };
    };
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Paired with the unregister in onDestroy, so the bus stops delivering once the fragment
        // is gone.
        MyApplication.eventBus.register(this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy()
    {
        MyApplication.eventBus.unregister(this);
        super.onDestroy();
    }
    
    /**
     * The payload is ignored: any device event only triggers a redraw from DeviceDto.wifiState.
     */
    public void onEvent(WifiDevice wifi)
    {
        String functionName = "onEvent device";
        DeviceLog.showLog(TAG, functionName, "");
        mHandler.sendEmptyMessage(REFRESHDIALOG);
    }
    
    /**
     * Every String event posted on the bus lands here; only the password error is shown.
     */
    public void onEvent(String passwordError)
    {
        // Comparing from the literal makes a null or any other string a no-op.
        if (!"eventbus_wifi_pwderror".equals(passwordError)) return;
        String functionName = "onEvent passwordError";
        DeviceLog.showLog(TAG, functionName, "");
        mHandler.sendEmptyMessage(PASSWORDERROR);
    }
    
    /**
     * CONNECTED shows the success text. SCANNING, CONNECTING, AUTHENTICATING and OBTAINING_IPADDR
     * show the spinner with connecting text. IDLE, DISCONNECTED, FAILED and SUSPENDED show the
     * failure text, and DISCONNECTING shows the spinner with disconnecting text. Any other state
     * leaves the views unchanged. Views are touched, so this must run on the handler's thread
     * after onCreateDialog.
     */
    public void refreshDialog()
    {
        if (DetailedState.CONNECTED == DeviceDto.wifiState)
        {
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("连接成功");
            pb.setVisibility(View.GONE);
            tv_connectstate.setVisibility(View.GONE);
        }
        else if (DetailedState.SCANNING == DeviceDto.wifiState || DetailedState.CONNECTING == DeviceDto.wifiState || DetailedState.AUTHENTICATING == DeviceDto.wifiState
                 || DetailedState.OBTAINING_IPADDR == DeviceDto.wifiState)
        {
            tv_result.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            tv_connectstate.setVisibility(View.VISIBLE);
            tv_connectstate.setText("连接中...");
        }
        else if (DetailedState.IDLE == DeviceDto.wifiState || DetailedState.DISCONNECTED == DeviceDto.wifiState || DetailedState.FAILED == DeviceDto.wifiState
                 || DetailedState.SUSPENDED == DeviceDto.wifiState)
        {
            pb.setVisibility(View.GONE);
            tv_connectstate.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("连接失败...");
        }
        else if (DetailedState.DISCONNECTING == DeviceDto.wifiState)
        {
            tv_result.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            tv_connectstate.setVisibility(View.VISIBLE);
            tv_connectstate.setText("断开连接中...");
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        mContext = activity;
        super.onAttach(activity);
    }
    
    public WifiConnectDialogFragment()
    {
    }
    
    private WifiConnectDialogFragment(WifiDevice device)
    {
        this.mDevice = device;
    }
    
    public static WifiConnectDialogFragment newInstance(WifiDevice device)
    {
        WifiConnectDialogFragment f = new WifiConnectDialogFragment(device);
        return f;
    }
    
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Forces the dialog window to wrap its width, take a fixed 800-pixel height and sit
        // centred.
        if (getDialog() != null)
        {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();  
            params.width=WindowManager.LayoutParams.WRAP_CONTENT;  
            params.height = 800;
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);  
        }
        // The inherited implementation supplies no view, so the content stays the one set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    };
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wificonnect, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title); 
        // A re-created fragment has no device, so the title then omits the name.
        tv_title.setText("正在连接" + (mDevice != null ? mDevice.getName() : "") + "...");
        ll_connect = (LinearLayout) view.findViewById(R.id.ll_connect);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        tv_connectstate = (TextView) view.findViewById(R.id.tv_connectstate);
        tv_result = (TextView) view.findViewById(R.id.tv_result);
        bt_action = (Button) view.findViewById(R.id.bt_action);
        bt_action.setOnClickListener(this);
        // A plain Dialog with the transparentDialog style carries the inflated layout.
        Dialog dialog = new Dialog(mContext, R.style.transparentDialog);
        dialog.setContentView(view);
        // Tapping outside does not close it; the action button does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_action:
                if (getDialog() != null)
                {
                    getDialog().dismiss();
                }
                break;
            
            default:
                break;
        }
    }
    
}
