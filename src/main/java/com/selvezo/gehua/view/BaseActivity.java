/*
 * Base screen for the app's activities: it fixes a titleless portrait window, registers and
 * unregisters each instance with UiUtils, and offers toast helpers plus a loading dialog driven by
 * an xUtils string request callback. It also owns one static floating remote-control button, added
 * to the window manager with the application context so it outlives any single activity. onCreate
 * and onResume create the button once or show it again, and onStop hides it when the app process
 * is no longer in the foreground. The static resumedActivity tracks the screen in front so that
 * dialogs raised from the button attach to it. Subclasses must call initDialog before using the
 * request hooks.
 */
package com.selvezo.gehua.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.utils.UiUtils;
import com.selvezo.gehua.view.activity.BindSetUpActivity;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.RemoteControlActivity;
import com.selvezo.gehua.view.remote.FloatView;
import com.selvezo.gehua.view.widget.LoadingDialog;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Shared by every subclass instance; it stays null until the first onCreate or onResume
     * creates it and is never reset to null here, so later screens only toggle its visibility.
     */
    public static FloatView floatView = null;
    private static final String dialogTips = "请求发送中，请稍后...";
    /**
     * Resolves to the concrete subclass name, e.g. LoginActivity, because getClass runs on the
     * runtime instance.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Null until initDialog runs; onHttpFailure, onHttpSuccess and requestDeta dereference it
     * without a check, so calling them first throws a NullPointerException.
     */
    protected LoadingDialog dialog;
    private WindowManager windowManager = null;
    private LayoutParams windowManagerParams = null;
    /**
     * Last instance to pass onResume; the floating button's click handler uses it as the owner of
     * its dialogs.
     */
    private static BaseActivity resumedActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window requests come before super.onCreate and any setContentView, since the
        // no-title feature must be requested before content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        UiUtils.createActivity(this);
        super.onCreate(savedInstanceState);
        // The null check keeps a single button in the window manager across all activities;
        // onResume repeats the same create-or-show step.
        if (floatView == null) {
            createView();
        } else {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        UiUtils.destroyActivity(this);
        // Cleared only when this instance is the recorded one, so destroying an older screen after
        // a newer one has resumed keeps the newer reference.
        if (resumedActivity == this) {
            resumedActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded after super.onResume, so the button's dialogs target whichever subclass screen
        // resumed most recently.
        resumedActivity = this;
        if (floatView == null) {
            createView();
        } else {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onTextChangedListener(String str) {

    }

    protected void showTips(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showTips(String tips) {
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }

    // 初始化dialog
    protected void initDialog() {
        // Touching outside does not cancel the dialog, so it stays up until a hook calls dismiss.
        dialog = new LoadingDialog(this, dialogTips, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
    }

    // 设置返回建不能点击
    private OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first back-key event (repeat count 0); held-down repeats and every
            // other key return false and are handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    // 请求失败相应的处理类
    protected void onHttpFailure() {
        // Subclasses that override this and still want the dialog closed and the failure toast
        // shown must call super.
        dialog.dismiss();
        Toast.makeText(this, "访问服务器失败", Toast.LENGTH_LONG).show();
    }

    // 请求成功的相应的处理
    protected void onHttpSuccess(String result) {
        dialog.dismiss();
    }

    // 请求数据时候调用，是否带有dialog
    protected void requestDeta(boolean showDialog) {
        // With false nothing happens, and the caller sends its request with no visible loading
        // state.
        if (showDialog)
            dialog.show();
    }

    /**
     * Passed to xUtils HTTP sends; it routes failure and success into the overridable hooks and
     * hands onHttpSuccess the response body string.
     */
    protected RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            onHttpFailure();
        }

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            onHttpSuccess(arg0.result);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Moving between two screens of this app keeps the button because the process still
        // reports foreground; it is hidden only when the whole app leaves the front.
        if (floatView != null && !isAppOnForeground()) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the process whose name equals the package name, the default main process, is
        // matched.
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null list from the system counts as background.
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    private void createView() {
        // Built on the application context so the view is not tied to the window of the activity
        // that created it.
        floatView = new FloatView(getApplicationContext());
        floatView.setImageResource(R.drawable.logo_contro_remote);
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The params object comes from MyApplication and is changed in place rather than created
        // here.
        windowManagerParams = MyApplication.getWindowParams();
        // TYPE_PHONE places the button in a system-level window above activities; not-focusable
        // plus not-touch-modal lets touches outside it reach the screen below.
        windowManagerParams.type = LayoutParams.TYPE_PHONE; // 设置window type
        windowManagerParams.format = PixelFormat.RGBA_8888; // 设置图片格式
        // 设置Window flag
        windowManagerParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
        // Example on a 720x1280 display: x = 720 - 100 = 620 and y = 1280 - 250 = 1030 from the
        // top-left gravity origin, width = 720 / 7.2 = 100 and height = 1280 / 12.8 = 100, giving
        // a 100x100 button near the bottom right.
        windowManagerParams.x = getScreenWidth(this) - 100;
        windowManagerParams.y = getScreenHeight(this) - 250;

        windowManagerParams.width = (int) (getScreenWidth(this) / 7.2f);// 设置悬浮窗口长宽数据
        windowManagerParams.height = (int) (getScreenHeight(this) / 12.8f);

        windowManager.addView(floatView, windowManagerParams); // 创建显示或更新悬浮窗口
        // The listener captures the activity that created the button, and that capture does not
        // change as other screens open; Intents start from that instance while dialogs use
        // resumedActivity.
        floatView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Pair<String, String>> customVars = new ArrayList<Pair<String, String>>();
                customVars.add(new Pair<String, String>("页面", ""));
                customVars.add(new Pair<String, String>("栏目", ""));
                customVars.add(new Pair<String, String>("位置", ""));
                customVars.add(new Pair<String, String>("行为类型", "点击"));
                // Every tap is logged first as a click event with the same category label and
                // value 200, whatever branch follows.
                AlnoniaWebDissector.getInstance().trackEvent(BaseActivity.this,
                        "", "遥控器", "", 200, customVars);

                // Hidden while the flow is decided; each dialog button shows it again, but the
                // direct remote-control branch leaves it hidden until the next onCreate or
                // onResume.
                floatView.setVisibility(View.GONE);
                // Three outcomes: logged in and bound opens the remote control, logged in but
                // unbound offers the binding page, and not logged in offers the login page.
                if (Session.getInstance().isLogined()) {
                    if (Session.getInstance().isIsbind()) {
                        Intent intent = new Intent(BaseActivity.this,
                                RemoteControlActivity.class);
                        startActivity(intent);
                    } else {
                        // A dialog needs an activity context, and resumedActivity is the screen
                        // currently in front rather than the captured creator.
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                resumedActivity);
                        builder.setMessage("是否跳转到绑定页面");
                        builder.setTitle("绑定提示");
                        builder.setPositiveButton("确定",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(
                                                BaseActivity.this,
                                                BindSetUpActivity.class);
                                        startActivity(intent);

                                        // The button returns before the confirm event is logged,
                                        // so a tracker failure would leave it visible.
                                        floatView.setVisibility(View.VISIBLE);

                                        ArrayList<Pair<String, String>> customVars = new ArrayList<Pair<String, String>>();
                                        customVars.add(new Pair<String, String>(
                                                "页面", ""));
                                        customVars.add(new Pair<String, String>(
                                                "栏目", ""));
                                        customVars.add(new Pair<String, String>(
                                                "位置", ""));
                                        customVars.add(new Pair<String, String>(
                                                "行为类型", "确认"));
                                        AlnoniaWebDissector.getInstance()
                                                .trackEvent(BaseActivity.this,
                                                        "", "遥控器", "", 200,
                                                        customVars);
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                        // Cancelling only restores the button and logs a cancel
                                        // event; no screen is opened.
                                        floatView.setVisibility(View.VISIBLE);

                                        ArrayList<Pair<String, String>> customVars = new ArrayList<Pair<String, String>>();
                                        customVars.add(new Pair<String, String>(
                                                "页面", ""));
                                        customVars.add(new Pair<String, String>(
                                                "栏目", ""));
                                        customVars.add(new Pair<String, String>(
                                                "位置", ""));
                                        customVars.add(new Pair<String, String>(
                                                "行为类型", "取消"));
                                        AlnoniaWebDissector.getInstance()
                                                .trackEvent(BaseActivity.this,
                                                        "", "遥控器", "", 200,
                                                        customVars);
                                    }
                                });
                        builder.create().show();
                    }

                } else {
                    // The login prompt logs no tracker events on either button, unlike the binding
                    // prompt.
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            resumedActivity);
                    builder.setMessage("请先登录");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(BaseActivity.this,
                                            LoginActivity.class);
                                    startActivity(intent);
                                    floatView.setVisibility(View.VISIBLE);
                                }
                            });
                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    floatView.setVisibility(View.VISIBLE);
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }

    // 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        // Returns the default display's width in pixels; createView calls it with the creating
        // activity.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return screenWidth;
    }

    // 获取屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Height of the default display in pixels, used for the button's y offset and height.
        int screenHeight = display.getHeight();
        return screenHeight;
    }

}
