/*
 * Lets a user reset a forgotten password with a phone number: they request an SMS code, then
 * submit the code and a new password entered twice. Tapping the send button checks the number,
 * signs and sends the code request through HttpTask, and starts a countdown that keeps the button
 * disabled. The countdown is a chain of one-shot timer tasks: each tick changes countdown on a
 * timer thread and posts it to a Handler, which updates the button and schedules the next tick
 * until it reaches zero. Submitting checks the fields locally, then POSTs the reset and opens
 * ZhaoHuiActivity when the server answers ret "0".
 */
package com.selvezo.gehua.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserResetPWDInputPhoneNumActivity extends BaseActivity {
	/** 用于输入手机号的EditText */
	private EditText user_phonenum;
	private Button user_next_step;
	/** 用于输入手机短信验证码的Edittext */
	private EditText edit_sms;
	/** 点击开始计时Button */
	private Button startTimeBtn;
	/** 新密码 验证 **/
	private EditText register_textpass;
	/** 确认新密码 验证 **/
	private EditText register_textpass2;
	/* 提示语 */
	private TextView tishiyu_NewPassword;
	/**
	 * Untrimmed phone text read at submit time and sent as userName, unlike PhoneNumber.
	 */
	private String phone;
	private String password1;
	private String password2;
	private String SmsNumber;
	/**
	 * Trimmed number read when a code is requested; requestDeta sends it as mobile.
	 */
	private String  PhoneNumber;	
	/**设置计数器*/
	private int countdown;
	/**
	 * Replaced with a new Timer on every tick, so each one runs a single task.
	 */
	private Timer timer;
	/**设置计时器*/
	private TimerTask timerTask;
	/** 标题语 **/
	private TextView titleView;

	private HttpTask mHttpTask=new HttpTask();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reset_password_input_phone_num);

		findViews();
	}

	public void findViews() {
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		
		titleView = (TextView)((RelativeLayout)findViewById(R.id.top_bar)).findViewById(R.id.title_text);
		titleView.setText("忘记密码");
		titleView.setOnClickListener(this);
		tishiyu_NewPassword = (TextView) findViewById(R.id.tishiyu_NewPassword);
		user_phonenum = (EditText) findViewById(R.id.user_phonenum);
		edit_sms = (EditText) findViewById(R.id.edit_sms);
		startTimeBtn = (Button) findViewById(R.id.startTimeBtn);
		user_next_step = (Button) findViewById(R.id.user_next_step);
		register_textpass = (EditText) findViewById(R.id.register_textpass);
		register_textpass2 = (EditText) findViewById(R.id.register_textpass2);
		//设置监听
		startTimeBtn.setOnClickListener(this);
		user_next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		
		case R.id.startTimeBtn:
			
			PhoneNumber=user_phonenum.getText().toString().trim();
			if (PhoneNumber.equals("")) {
				IDFToast.makeTextLong(this, "请输入手机号");
			}else {
				if (isMobileNO(PhoneNumber)) {
					// countdown is set before startTime so the first tick decrements 60 to 59; the
					// button stays unclickable until the handler sees zero.
					initDialog();
					countdown=60;
					startTime();//调用计时器任务
					requestDeta(true);
					startTimeBtn.setClickable(false);
				}else {
					IDFToast.makeTextLong(this, "请输入正确的手机号！");
				}
			}
			
			break;
		case R.id.user_next_step:
			SmsNumber = edit_sms.getText().toString().trim();
			phone = user_phonenum.getText().toString();
			password1 = register_textpass.getText().toString().trim();
			password2 = register_textpass2.getText().toString().trim();
			if (phone.equals("")) {
				tishiyu_NewPassword.setText("请输入手机号码");
			} else if (SmsNumber.equals("")) {
				tishiyu_NewPassword.setText("请输入验证码");
			} else if (password1.equals("")) {
				tishiyu_NewPassword.setText("请输入设置密码");
			} else if (password2.equals("")) {
				tishiyu_NewPassword.setText("请输入确认密码");
			} else if (!password2.equals(password1)) {
				tishiyu_NewPassword.setText("密码输入不一致");
			} else if (password1.length() > 5 && password1.length() < 17) {
				tishiyu_NewPassword.setText("");
				initDialog();
				requestData2();
			} else {
				tishiyu_NewPassword
						.setText("您输入的密码格式不正确，请重新输入");
			}
			break;

		}
		
	}

	
	 /**
     * 手机号正则检测
     */
    public boolean isMobileNO(String mobiles) {

        // Needs exactly 11 digits: 13, 14, 17, 18 or 19 followed by any digit, or 15 followed by a
        // digit other than 4. For example, 15812345678 matches and 15412345678 does not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
	@Override
	protected void requestDeta(boolean mShowDialog) {
		super.requestDeta(mShowDialog);
		// TreeMap keeps the keys in alphabetical order: codeType, mobile, version.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("codeType", "3");
		map.put("mobile", PhoneNumber);
		map.put("version", "V002");
		String url = mHttpTask.getUrl(InterfaceURL.REGISTER_USER_SMS, map);
		System.out.println("拼接1"+url);
		// md5加密(MD5(url+盐值))
		try {
			// The digest covers the built URL plus the salt, before authKey itself is appended. If
			// hashing throws, the request still goes out without authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_KEY_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);

			url = url+"&authKey="+authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHttpTask.getSms(url, requestCallBack);
	}
	
	@Override
	protected void onHttpSuccess(String arg0) {
		super.onHttpSuccess(arg0);

		JSONObject mData = JSON.parseObject(arg0);

		String ret = mData.getString("ret");
		String retInfo = mData.getString("retInfo");
		
		// Only ret "0" counts as success; any other code shows the server's retInfo text.
		if(ret.equals("0")){
			
			IDFToast.makeTextLong(this, "操作成功，请查看短信");
		}else {
			IDFToast.makeTextLong(this, retInfo);
		}
	}
	
	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}
	/**
	 * 开始计时，计时器
	 */
	private void startTime() {
		// Schedules a single run one second later. Continuing the countdown depends on the handler
		// calling this method again.
		timer=new Timer();
		timerTask=new TimerTask() {
			public void run() {
				// The zero branch posts 0 without decrementing. Normally a tick that takes
				// countdown from 1 to 0 ends the chain, so 60 gives 60 ticks, about a minute.
				if (countdown==0) {
					//当计时器到0时表示时间完毕
					Message m=handler.obtainMessage();
					m.arg1=countdown;
					handler.sendMessage(m);
				}else {
					//否则就发送消息
					countdown--;
					Message me=handler.obtainMessage();
					me.arg1=countdown;
					handler.sendMessage(me);
				}
			};
		};
		//1秒后向Handler发送一条消息
		timer.schedule(timerTask, 1000);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * can change the button that the timer thread must not touch.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.arg1==0) {
				//计时完毕的方法
				startTimeBtn.setText("发送验证码");
				// Ends the chain: startTime is not called again, and the user can request another
				// code.
				startTimeBtn.setClickable(true);
			}else {
				//更新倒计时
				startTimeBtn.setText("重发验证"+msg.arg1+"s");
				startTime();
			}
		};
	};
	/*****
	 * 忘记密码接口
	 * */
	public void requestData2() {
		try {

			MD5Encryption.getMD5(InterfaceURL.USER_INFO 
				+ "AUTH_KEY_SALT_PLACEHOLDER");

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// Sends the checked new password with the untrimmed phone text and the trimmed SMS
			// code.
			params.addBodyParameter("newPassword", password1);
			params.addBodyParameter("userName", phone);
			params.addBodyParameter("validCode", SmsNumber);
			params.addBodyParameter("version", "V002");

			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.USER_UPDATA_PASSWORD,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							onHttpFailure();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String data = responseInfo.result;
							JSONObject mData = JSON.parseObject(data);
							String ret = mData.getString("ret");
							String retInfo = mData.getString("retInfo");
							// On success the next screen opens and this one finishes, so Back does
							// not return to the filled-in form.
							if (ret.equals("0")) {

								Intent itent = new Intent(
										UserResetPWDInputPhoneNumActivity.this,
										ZhaoHuiActivity.class);
								startActivity(itent);
								finish();
							} else {
								IDFToast.makeTextLong(
										UserResetPWDInputPhoneNumActivity.this,
										retInfo);
							}

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records a page view with the tracker each time the screen comes to the front.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sends a tracker heartbeat whenever the screen leaves the foreground.
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
