/*
 * Shows a centered popup with two VR options and acts on whichever row is tapped. The first row
 * launches an installed external app, found by its package name, and passes it the stream URL. The
 * second row first checks that a user name is stored in Session. With a name, it runs a chain of
 * GET requests: getFriendSms, then getFriendCreate, which reads a six-character direct code, fires
 * getFriendCreate2 and opens PhoneNumberList. Both rows then send a tracking event built from the
 * page, column and asset values that the constructor stores.
 */
package com.selvezo.gehua.view.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.PhoneNumberList;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Registers itself as the click listener for both rows, so onClick tells them apart by view id.
 */
public class PatternWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Inflated once in the constructor and used as the whole popup content, including both
     * clickable rows.
     */
    private View conentView;

    /**
     * Must be an Activity and not a plain Context, because the constructor reads its window
     * manager; it also starts activities, shows toasts and dialogs, and serves as the tracker's
     * context.
     */
    private Activity mContext;
    private String PlayerUrl;
    private String number;
    /**
     * lujing1 and lujing2 become the page and column values of both tracking events; assteID is
     * passed as the tracker's asset argument.
     */
    private String lujing1,lujing2,assteID;
    public PatternWindow(final Activity context,String PlayerUrl,String number,String lujing1,String lujing2,String assteID) {
        this.mContext = context;
        this.PlayerUrl = PlayerUrl;
        this.number = number;
        this.lujing1 = lujing1;
        this.lujing2 = lujing2;
        this.assteID = assteID;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root size is not applied; the popup size
        // is set to WRAP_CONTENT below.
        conentView = inflater.inflate(R.layout.pattern_vr_popwindow, null);

        // The rows must be looked up after inflation; the field is declared further down, which
        // Java allows for fields.
        Linear_vr1 = (LinearLayout)conentView.findViewById(R.id.Linear_vr1);
        Linear_vr1.setOnClickListener(this);
        Linear_vr2 = (LinearLayout)conentView.findViewById(R.id.Linear_vr2);
        Linear_vr2.setOnClickListener(this);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With setFocusable(true) and the background set below, a touch outside the popup closes
        // it.
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(R.color.white);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
    private LinearLayout Linear_vr1,Linear_vr2;

    /** 显示popupWindow */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: calling this while the popup is shown closes it instead of showing it
        // again.
        if (!this.isShowing()) {
            // 居中显示popupwindow
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Linear_vr1:
                System.out.println("111111111111VR"+ PlayerUrl);
                Intent in = new Intent();
                PackageManager packageManager =mContext.getPackageManager();
                // Returns null when no app with that package is installed, or it has no launch
                // activity; that case shows the toast instead.
                in=packageManager.getLaunchIntentForPackage("com.vr.activity");
                if (in!=null) {
                    in.putExtra("roomNumber","");
                    in.putExtra("LiveUrl", PlayerUrl);

                    // Pattern "0" marks this direct launch; the invite path in getFriendCreate
                    // sends "1".
                    in.putExtra("Pattern","0");
                    // A fixed suffix is appended to the user name; if Session holds no name,
                    // string concatenation yields the text "null" followed by the suffix.
                    in.putExtra("UserName", Session.getInstance().getUserName()+"$GeHuaYunFeiShi");
                    mContext.startActivity(in);
                }else {
                    Toast.makeText(mContext,"您未安装此应用",Toast.LENGTH_LONG).show();
                }
                // The event is tracked whether or not the app was found.
                ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String, String>>();
                pairs1.add(new Pair<String, String>("页面",lujing1));
                pairs1.add(new Pair<String, String>("栏目",lujing2));
                pairs1.add(new Pair<String, String>("位置",""));
                pairs1.add(new Pair<String, String>("行为类型","VR体验模式"));
                AlnoniaWebDissector.getInstance().trackEvent(mContext,"", assteID,"", 200, pairs1);
                break;
            case R.id.Linear_vr2:
                // Both null and empty user names count as not logged in; the popup is closed
                // before the login dialog opens.
                if (Session.getInstance().getUserName() == null || Session.getInstance().getUserName().equals("")) {
                    dismiss();
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("请先登录");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // Starts the request chain; the popup stays open while it runs.
                    getFriendSms();
                }
                // Tracked in both branches, so a tap while logged out is recorded too.
                ArrayList<Pair<String, String>> pairs2 = new ArrayList<Pair<String, String>>();
                pairs2.add(new Pair<String, String>("页面",lujing1));
                pairs2.add(new Pair<String, String>("栏目",lujing2));
                pairs2.add(new Pair<String, String>("位置",""));
                pairs2.add(new Pair<String, String>("行为类型","VR邀请模式"));
                AlnoniaWebDissector.getInstance().trackEvent(mContext,"", assteID,"", 200, pairs2);
                break;
        }
    }

    private void OnDismissListener(){

    }
    /**
     *  请求ZHUCE_USER_VR接口，成功后调用getFriendCreate
     */
    public void getFriendSms() {

        // 保存参数map集合
        TreeMap<String, String> map = new TreeMap<String, String>();
        // 第一步 把参数添加到map集合中

        map.put("SigninName",Session.getInstance().getUserName());
        // 通过httptask工具类将参数与url进行拼接
        String url = HttpTask.getUrl(InterfaceURL.ZHUCE_USER_VR,map);
        // 第二步 拼接新的字符串
        url += "$GeHuaYunFeiShi";
        // The fixed suffix is appended after the query string is built, so it ends up at the very
        // end of the URL.
        System.out.println("拼接1"+url);
        // 第三步 将url传递到工具类中 做网络请求
        // 通过xutils框架--》httputils--》send()-》回调接口-》多加了个泛型
        HttpUtils http = new HttpUtils();
        // The callbacks run asynchronously after the request completes; onFailure is empty, so a
        // network error ends the chain without any message.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            // 请求开始执行
            public void onStart() {
            }
            @Override
            // 请求过程中不断执行的
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            // 请求执行成功
            public void onSuccess(ResponseInfo<String> responseInfo) {

                System.out.println(responseInfo.result);
                String codeValue = "2";
                String quotedCodeValue='"' + (codeValue) + '"';
                String codeParam = "Code="+ quotedCodeValue;

                String codeValue1 = "0";
                String quotedCodeValue1='"' + (codeValue1) + '"';
                String codeParam1 = "Code="+ quotedCodeValue1;
                // The reply is searched as plain text, not parsed, so a match anywhere in the body
                // counts; the closing quote means Code="20" does not match Code="2".
                Boolean YN = responseInfo.result.contains(codeParam);
                Boolean YN1 = responseInfo.result.contains(codeParam1);
                // Code为"2"或"0"时继续创建
                if (YN||YN1) {
                 // Only a "2" or "0" code moves on to the next request; any other reply shows a
                 // retry toast.
                 getFriendCreate();
                }else{
                    IDFToast.makeTextLong( mContext,"请求失败，请重试！");
                    return;
                }
            }

            @Override
            // 请求失败
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * 获取创建的直接码
     */
    public void getFriendCreate() {

        // 保存参数map集合
        TreeMap<String, String> map = new TreeMap<String, String>();
        // 第一步 把参数添加到map集合中

        map.put("SigninName",Session.getInstance().getUserName());
        // 通过httptask工具类将参数与url进行拼接
        String url  = HttpTask.getUrl(InterfaceURL.CHUANGJIAN_USER,map);
        // 第二步 拼接新的字符串
        url += "$GeHuaYunFeiShi";
        System.out.println("拼接1"+url);
        // 第三步 将url传递到工具类中 做网络请求
        // 通过xutils框架--》httputils--》send()-》回调接口-》多加了个泛型
        HttpUtils http = new HttpUtils();
        // Runs only after getFriendSms has accepted the reply; as before, a failed request does
        // nothing.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            // 请求开始执行
            public void onStart() {
            }
            @Override
            // 请求过程中不断执行的
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            // 请求执行成功
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 解析
                String resul = responseInfo.result;
                String codeValue = "0";
                String quotedCodeValue='"' + (codeValue) + '"';
                String codeParam = "Code="+ quotedCodeValue;
                // Only Code="0" continues here, unlike the previous step, which also accepts "2".
                Boolean YN = resul.contains(codeParam);

                if (YN) {
                    String RoomNum ="";
                     // "DirectCode=" is 11 characters, so +12 also skips the opening quote and the
                     // slice takes the next 6 characters: DirectCode="123456" gives 123456. If the
                     // marker is absent, indexOf returns -1 and the slice becomes characters 11 to
                     // 16 of the body; a body shorter than 17 characters throws
                     // StringIndexOutOfBoundsException.
                     RoomNum = resul.substring(resul.indexOf("DirectCode=") + 12, resul.indexOf("DirectCode=") + 18);
                    // This check is sent without waiting for its reply; PhoneNumberList opens
                    // right away.
                    getFriendCreate2( RoomNum);

                    Intent  intent = new Intent(mContext, PhoneNumberList.class);
                    // The room number is the direct code followed by the number passed to the
                    // constructor, for example "123456" + number.
                    intent.putExtra("roomNumber",RoomNum+number);
                    intent.putExtra("LiveUrl", PlayerUrl);
                    intent.putExtra("Pattern","1");
                    intent.putExtra("UserName",Session.getInstance().getUserName());
                    mContext.startActivity(intent);
                    System.out.println("111111111111"+ PlayerUrl);
                }
            }
            @Override
            // 请求失败
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * Sends the direct code back with the user name; the reply is only printed, and nothing else
     * depends on it.
     */
    public void getFriendCreate2(String RoomNum) {

        // 保存参数map集合
        TreeMap<String, String> map = new TreeMap<String, String>();
        // 第一步 把参数添加到map集合中

        map.put("SigninName",Session.getInstance().getUserName()+"$GeHuaYunFeiShi");
        // Here the suffix goes into the SigninName value before the URL is built, whereas the two
        // earlier requests append it to the finished URL.
        map.put("DirectCode",RoomNum);
        // 通过httptask工具类将参数与url进行拼接
        String url  = HttpTask.getUrl(InterfaceURL.ZHIJIEMA_JIANCHA,map);
        System.out.println("直接检查"+url);
        // 将url传递到工具类中 做网络请求
        // 通过xutils框架--》httputils--》send()-》回调接口-》多加了个泛型
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            // 请求开始执行
            public void onStart() {
            }
            @Override
            // 请求过程中不断执行的
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            // 请求执行成功
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result.toString());
            }
            @Override
            // 请求失败
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}
