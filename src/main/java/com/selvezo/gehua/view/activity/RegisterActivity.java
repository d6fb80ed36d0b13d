/*
 * Runs the phone sign-up screen. It validates the phone and password input, asks the server
 * whether the number can register, requests an SMS code and shows a 120-second resend countdown on
 * the send button, then posts the registration. After a successful registration it logs in with
 * the same credentials, copies the returned user fields into the shared Session singleton, fetches
 * the user profile, and finishes. The check, SMS, login and profile requests carry an authKey,
 * which is the MD5 of the full query URL plus a fixed suffix. The countdown lives in the countdown
 * field and is driven by a one-shot Timer that the handler re-arms on each tick.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.LoginJson;
import com.selvezo.gehua.view.module.vod.UserInfo;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private EditText registerEditPhone, registerPass, registerPass2,editSms;
	private Button startTimeBtn,btnRegister;
	private TextView titleView;
	/**
	 * phoneNumber is captured when the send-code button is pressed and is later reused as the SMS
	 * target, so the code goes to the number checked at that moment even if the field has been
	 * edited since.
	 */
	private String phoneNumber, password, password2;
	/**
	 * Seconds left before a code can be requested again. It is set to 120 when the number check
	 * succeeds, decremented on the Timer thread, and passed to the UI through the handler.
	 */
	private int countdown;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Replaced by the parsed profile in getUserInfo once login succeeds.
	 */
	private UserInfo userInfo = new UserInfo();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_activity);
		mContext = this;
		findViews();
	}

	private void findViews() {
		findViewById(R.id.back_button).setOnClickListener(this);
		
		// Hides the remote-control button of the shared top bar on this screen.
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		
		titleView = (TextView) ((RelativeLayout) findViewById(R.id.top_bar))
				.findViewById(R.id.title_text);
		titleView.setText(R.string.register_title);
		titleView.setOnClickListener(this);
		registerEditPhone = (EditText) findViewById(R.id.register_edit_user);
		registerPass = (EditText) findViewById(R.id.register_textpass);
		registerPass2 = (EditText) findViewById(R.id.register_textpass2);
		startTimeBtn = (Button) findViewById(R.id.startTimeBtn);
		startTimeBtn.setOnClickListener(this);
		editSms=(EditText) findViewById(R.id.edit_sms);
		btnRegister=(Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.startTimeBtn:
			phoneNumber = registerEditPhone.getText().toString().trim();
			password = registerPass.getText().toString().trim();
			password2 = registerPass2.getText().toString().trim();
			// Computed before the empty checks; isMobileNO returns false for an empty string, but
			// that case is caught first by the empty-phone branch.
			Boolean bool = isMobileNO(phoneNumber);
			if (phoneNumber.equals("")) {
				IDFToast.makeTextLong(this, "请输入手机号！");
			} else if (password.equals("") || password2.equals("")) {
				IDFToast.makeTextLong(this, "请输入您的密码！");
			} else if (!password.equals(password2)) {
				IDFToast.makeTextLong(this, "您输入的密码不一致！");
			} else if (password.length()<6 || password.length()>17) {
				IDFToast.makeTextLong(this, "密码长度有误，请重新输入！");
			} else {
				if (bool) {
					// Only the existence check starts here; the countdown and the SMS request are
					// started from its success callback.
					requestDetaPhoneNumber(phoneNumber);
					
				} else {
					IDFToast.makeTextLong(this, "请输入正确的手机号！");
				}

			}

			break;
		case R.id.btnRegister:
			String btnPhoneNumber = registerEditPhone.getText().toString().trim();
			String btnPassword = registerPass.getText().toString().trim();
			String btnPassword2 = registerPass2.getText().toString().trim();
			String sms=editSms.getText().toString().trim();
			Boolean btnBool = isMobileNO(btnPhoneNumber);
			// Any password character with code 255 or above aborts the click before the other
			// checks run. So a password with such characters gets this message even when the phone
			// field is empty.
			char[] ch=btnPassword.toCharArray();
			for(int i=0;i<ch.length;i++){
				if(ch[i]>=255){
					IDFToast.makeTextLong(this, "密码不能为中文");
					return;
				}
				System.out.println("输入正确");
			}
			if (btnPhoneNumber.equals("")) {
				IDFToast.makeTextLong(this, "请输入手机号！");
			} else if (btnPassword.equals("") || btnPassword2.equals("")) {
				IDFToast.makeTextLong(this, "请输入您的密码！");
			} else if (!btnPassword.equals(btnPassword2)) {
				IDFToast.makeTextLong(this, "您输入的密码不一致！");
			} else if (btnPassword.length()<=5 || btnPassword.length()>17) {
				IDFToast.makeTextLong(this, "密码长度有误，请重新输入！");
			} else if (sms.equals("")) {
				IDFToast.makeTextLong(this, "请输入验证码！");
			} else {
				if (btnBool) {
					// The SMS code is only checked for being non-empty here; its value goes to the
					// server as validCode.
					requestRegister(btnPhoneNumber,btnPassword,sms);
				} else {
					IDFToast.makeTextLong(this, "请输入正确的手机号！");
				}

			}
			break;
		default:
			break;
		}

	}
	//注册
	private void requestRegister(final String user,final String passwrod,String valid){
		try {
			StringBuilder url =new StringBuilder(String.valueOf(InterfaceURL.USER_INFO));
			
			MD5Encryption.getMD5(url.toString()+"aidufei");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
        	params.addBodyParameter("userName", user);
        	params.addBodyParameter("passwd", passwrod);
        	params.addBodyParameter("bindDeviceno", "_smartCardNum");
        	params.addBodyParameter("validCode", valid);
        	params.addBodyParameter("terminalType", "3");
        	params.addBodyParameter("version", "V002");
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.REGISTER_USER, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("嗨3---------！" + responseInfo.result);
					String result = responseInfo.result;
				    JSONObject root=JSON.parseObject(result);
					// A ret of "0" counts as a successful registration; any other value shows the
					// server's retInfo text to the user.
					String ret = root.getString("ret");
					String retInfo = root.getString("retInfo");
					if (ret.equals("0")) {
					    ArrayList<Pair<String,String>> pairs=new ArrayList<Pair<String,String>>();
						pairs.add(new Pair<String,String> ("页面","我的"));
						pairs.add(new Pair<String,String> ("栏目","注册"));
						pairs.add(new Pair<String,String> ("位置",""));
						pairs.add(new Pair<String,String> ("行为类型","点击"));
						// Records a click event with four labelled key/value pairs before the
						// automatic login.
						AlnoniaWebDissector.getInstance().
						trackEvent(RegisterActivity.this, "", "", "", 200, pairs);
						// Logs in with the same name and password. The screen closes only when
						// this chain reaches the profile request in getUserInfo.
						loginHttp(user,passwrod);
					}else {
						IDFToast.makeTextLong(RegisterActivity.this, retInfo);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	//登录
	private void loginHttp(final String userName, final String passwd) {
		// TreeMap iterates keys in sorted order (passwd, terminalName, userName, version), so the
		// URL built from it, and therefore its MD5, always has the same parameter order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("passwd", passwd);
		map.put("terminalName", "3");
		map.put("userName", userName);
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LOGIN_USER_PASSWORD, map);
		try {
			// The authKey is put into the map after the URL was built, so it is not part of its
			// own hash; it then goes to the server in the map passed to getBody.
			String authKey = MD5Encryption.getMD5(url + "aidufei");
			map.put("authKey", authKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, InterfaceURL.LOGIN_USER_PASSWORD, HttpTask.getBody(map),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> data) {
						Session session = Session.getInstance();
						String respon = data.result;
						String ret = com.alibaba.fastjson.JSON.parseObject(respon).getString("ret");
						if (ret.equals("0")) {
							LoginJson login = JsonAPI.getUserInit(respon);
							// Copies the login result into Session. deviceNo is set here and again
							// from the profile in getUserInfo.
							session.setDeviceNo(login.getUser()
									.getBindDeviceNo());
							session.setToken(login.getUser().getToken());
							session.setUserCode(login.getUser().getUserCode());
							session.setUserName(login.getUser().getUserName());
							session.setLogoUrl(login.getUser().getLogo());
							session.setDeviceNo(login.getUser()
									.getBindDeviceNo());
							session.setPassWord(passwd);
							session.setLogined(true);
							// An isBind of "0" maps to bound = true; any other value, or null,
							// maps to false.
							if (login.getUser().getIsBind() != null) {
								if (login.getUser().getIsBind().equals("0")) {
									session.setIsbind(true);
								} else {
									session.setIsbind(false);
								}
							} else {
								session.setIsbind(false);
							}
							
							// The profile request is sent first; the application thread and the
							// cloud SDK registration and connect start without waiting for it.
							getUserInfo(userName);
							new Thread(new MyApplication.MyThread()).start(); 
							// registerCloudSDK is called before connect, and both use the
							// application context.
							CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
							CloudController.getInstance().connect(MyApplication.mContext);
						}
					}

				});

	}

	//获取用户信息
	private void getUserInfo(String userName) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", userName);
		map.put("version", "V001");
		// The signature covers the sorted userName and version query.
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "aidufei");
			// Unlike the login POST, these GET requests carry the authKey as an extra query
			// parameter.
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				// The profile overwrites the device number and bind flag that were set from the
				// login response, using the same "0" means bound rule.
				userInfo = JsonAPI.getUserInfo(data);
				Session.getInstance().setDeviceNo(userInfo.getBindDeviceNo());
				if (userInfo.getIsBind().equals("0")) {
					Session.getInstance().setIsbind(true);
				} else {
					Session.getInstance().setIsbind(false);
				}
				// The activity finishes only here, after login and profile have both succeeded.
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	//获取验证码
	public void requestDetaSms(final String user){
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("codeType", "0");
		map.put("mobile", user);
		map.put("version", "V002");
		// The sorted keys codeType, mobile and version form the signed query.
		String url = HttpTask.getUrl(InterfaceURL.REGISTER_USER_SMS,map);
		System.out.println("拼接2"+url);
		try {
			String authKey = MD5Encryption.getMD5(url + "aidufei");
			System.out.println("加密结果2：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("验证码------嗨2！" + responseInfo.result);	
				String result = responseInfo.result;
			    JSONObject root=JSON.parseObject(result);
				String ret = root.getString("ret");
				String retInfo = root.getString("retInfo");
				// A ret of "0" tells the user to check their SMS; otherwise the server's retInfo
				// is shown.
				if (ret.equals("0")) {
					IDFToast.makeTextLong(RegisterActivity.this, "操作成功，请查看短信");										
				} else {
					IDFToast.makeTextLong(RegisterActivity.this, retInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	//验证用户是否存在
	public void requestDetaPhoneNumber(final String phone) {

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userName", phone);
		
		String url = HttpTask.getUrl(InterfaceURL.REGISTER_USER_YN, map);
		System.out.println("拼接1"+url);
		try {
			String authKey = MD5Encryption.getMD5(url + "aidufei");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						System.out.println("验证嗨！" + responseInfo.result);
						String result = responseInfo.result;
					    JSONObject root=JSON.parseObject(result);
						String ret = root.getString("ret");
						String retInfo = root.getString("retInfo");						
						if (ret.equals("0")) {						
							// The countdown starts and the button is disabled before the SMS is
							// requested, so repeated taps cannot start another check while the
							// countdown runs.
							countdown = 120;
							startTime();
							startTimeBtn.setClickable(false);
							// Sends the SMS to the phoneNumber field captured in onClick, not to
							// the phone parameter of this method.
							requestDetaSms(phoneNumber);							
						}else if(ret.equals("3105")){
							IDFToast.makeTextLong(RegisterActivity.this, retInfo);
						}else {
							IDFToast.makeTextLong(RegisterActivity.this, retInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * 验证手机格式：11位数字
	 */
	public boolean isMobileNO(String mobiles) {
		// The pattern [0-9]* used with matches() requires the whole string to be digits, and the
		// length test then demands exactly 11. For example, "13800000000" passes, while
		// "1380000000" (10 digits) and "1380000000a" fail. An empty string matches the pattern but
		// fails the length test.
		String telRegex = "[0-9]*";
		Pattern pattern = Pattern.compile(telRegex);
		Matcher isNum = pattern.matcher(mobiles);
		boolean b = isNum.matches() && mobiles.length() == 11;
		return b;
	}

	/**
	 * 验证码开始计时
	 */
	private void startTime() {
		// Each call creates a new Timer and schedules one run after 1000 ms. The handler calls
		// startTime again for every non-zero value, so the countdown advances one step per second.
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// When countdown is already 0, the task still posts 0 so the handler restores the
				// button.
				if (countdown != 0) {
					countdown--;
					Message me = handler.obtainMessage();
					me.arg1 = countdown;
					handler.sendMessage(me);
				} else {
					Message m = handler.obtainMessage();
					m.arg1 = countdown;
					handler.sendMessage(m);
				}

			}
		};
		// 执行timerTask，延迟1000ms
		timer.schedule(timerTask, 1000);
	}

	/**
	 * 更改UI
	 */
	private Handler handler = new Handler() {
		// A Handler built with no arguments binds to the Looper of the thread that creates it,
		// which here is the thread constructing the activity. handleMessage therefore runs there
		// and may touch views, while the TimerTask itself runs on the Timer thread.
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				startTimeBtn.setText("发送验证码");
				startTimeBtn.setClickable(true);
			} else {
				// Starting from 120, the first tick posts 119 and shows 119 seconds; after 120
				// ticks arg1 is 0, the original text returns and the button is clickable again.
				startTimeBtn.setText("重发验证" + msg.arg1 + "s");
				startTime();
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
		// floatView is a static view shared across screens. It is hidden while this screen is
		// resumed and shown again in onDestroy.
		if (BaseActivity.floatView != null) {
			BaseActivity.floatView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (BaseActivity.floatView != null) {
			BaseActivity.floatView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page views are reported on resume and heartbeats on pause.
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
