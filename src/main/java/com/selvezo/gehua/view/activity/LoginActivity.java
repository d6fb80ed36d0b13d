/*
 * Runs a sign-in screen that takes an account name and password, checks them on the device, and
 * POSTs them to the login endpoint along with an MD5 auth key. The HTTP callback sends the parsed
 * LoginJson, or null on failure, to a main-thread Handler as message 100. analysisLoginResult then
 * either clears the shared Session or fills it, saves the credentials, broadcasts LOGIN_SUCCESS
 * and starts background services. A follow-up user-info GET refreshes the bind flag and device
 * number and closes the screen when it succeeds. The static userName and userPass fields carry the
 * entered values from the click to the asynchronous result.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.service.TimeService;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.OSSystemUtil;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.LoginJson;
import com.selvezo.gehua.view.module.vod.UserInfo;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private String TAG = "LoginActivity";
	private EditText accountInputEditText;
	private EditText passwordInputEditText;
	/**
	 * True while the password is shown as plain text; each press of the eye button or the switch
	 * row flips it.
	 */
	boolean isShow = false;
	private TextView loginTipsText;
	protected Activity mActivity;
	private TextView titleView;
	private Button loginButton;
	private ProgressBar progressBar;
	private Context mContext;
	private SharedPreferences share;
	/**
	 * Set in onClick just before loginHttp and read again in analysisLoginResult once the reply
	 * arrives, to fill Session and the saved preferences.
	 */
	public static String userName;
	public static String userPass = null;
	/**
	 * Set to true after a successful login.
	 */
	public static boolean showDialog = false;
	private UserInfo userInfo = new UserInfo();

	Session session = Session.getInstance();
	private SharedPreferences sp;
	private RelativeLayout rl_qiehuan;
	private ImageView qingli_btn_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mActivity = this;
		mContext = this;
		// Needs the layout inflated above, or every findViewById in findViews returns null.
		findViews();
	}

	public void findViews() {
		qingli_btn_password = (ImageView) findViewById(R.id.qingli_btn_password);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
		titleView = (TextView) topbar.findViewById(R.id.title_text);
		titleView.setText(R.string.login);
		titleView.setOnClickListener(this);
		//切换密码
		rl_qiehuan = (RelativeLayout) findViewById(R.id.rl_qiehuan);
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		
		topbar.findViewById(R.id.back_button).setOnClickListener(this);
		

		findViewById(R.id.forgotPassword).setOnClickListener(this);
		findViewById(R.id.regist_text).setOnClickListener(this);
		// Overrides the earlier GONE, so the button is not drawn but keeps its space in the
		// layout.
		findViewById(R.id.remote_control_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.qingli_btn_ure).setOnClickListener(this);
		qingli_btn_password.setOnClickListener(this);
		
		
		accountInputEditText = (EditText) findViewById(R.id.account_number_input);
		// Both fields share one watcher, so an edit in either re-checks whether the login button
		// is clickable.
		accountInputEditText.addTextChangedListener(textWatcher);
		passwordInputEditText = (EditText) findViewById(R.id.password_number_input);
		passwordInputEditText.addTextChangedListener(textWatcher);
		progressBar = (ProgressBar) findViewById(R.id.loading_bar);
		loginTipsText = (TextView) findViewById(R.id.login_tips_text);
	}

	/**
	 * Keeps the login button enabled but clickable only while both fields hold text. For example,
	 * account "abc" with an empty password gives a non-clickable button with the grey search
	 * background.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			loginButton.setEnabled(true);
			if (accountInputEditText.getText().toString().length() > 0
					&& passwordInputEditText.getText().toString().length() > 0) {
				loginButton.setClickable(true);
				loginButton.setBackgroundResource(R.drawable.login_selector);
			} else {
				loginButton.setClickable(false);
				loginButton.setBackgroundResource(R.drawable.left_menu_search_bg_img);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views.
	 * Message 100 carries a LoginJson, or null when the request failed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				LoginJson result = (LoginJson) msg.obj;
				analysisLoginResult(result);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the back arrow and the title text close the screen.
		if (id == R.id.back_button || id == R.id.title_text) {
			finish();
		} else if (id == R.id.login_button) {
			// The fields are copied into the static userName and userPass only when the network is
			// up; otherwise a toast is shown and no request is made.
			if (OSSystemUtil.isNetworkAvailable(mActivity)) {
				userName = accountInputEditText.getText().toString();
				userPass = passwordInputEditText.getText().toString();
				loginHttp(userName, userPass);
				
			} else {
				IDFToast.makeTextShort(mActivity, R.string.login_network_error);
			}
		} else if (id == R.id.forgotPassword) {
			Intent intent = new Intent(mActivity, UserResetPWDInputPhoneNumActivity.class);
			startActivity(intent);
		} else if (id == R.id.regist_text) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else if (id == R.id.qingli_btn_ure) {
			accountInputEditText.setText("");
		} else if (id == R.id.qingli_btn_password) {
	    	// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
	    	// shows it plainly; the icon changes to match, and isShow ends up flipped either way.
	    	if (isShow) {
				isShow = true;
				passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				qingli_btn_password.setImageResource(R.drawable.password_nosee);
				isShow = false;
			} else {
				passwordInputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				qingli_btn_password.setImageResource(R.drawable.icon_mingwen);
				isShow = true;
			}
		} else if (id == R.id.rl_qiehuan) {
			if (isShow) {
				isShow = true;
				passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				qingli_btn_password.setImageResource(R.drawable.password_nosee);
				isShow = false;
			} else {
				passwordInputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				qingli_btn_password.setImageResource(R.drawable.icon_mingwen);
				isShow = true;
			}
		}
	}

	/**
	 * 登录方法
	 * @param userName
	 * @param passwd
	 */
	private void loginHttp(String userName, String passwd) {
		// The tip depends on which field is empty: both empty gives code_and_name_cannot_empty,
		// only the password gives code_empty, only the name gives name_empty.
		if (IDFTextUtil.isNull(userName)|| IDFTextUtil.isNull(passwd)) {		//判断不能为空
			loginTipsText.setVisibility(View.VISIBLE);
			if (IDFTextUtil.isNull(passwd) && IDFTextUtil.isNull(userName)) {
				loginTipsText.setText(R.string.code_and_name_cannot_empty);
			} else if (IDFTextUtil.isNull(passwd) && !IDFTextUtil.isNull(userName)) {
				loginTipsText.setText(R.string.code_empty);
			} else if (!IDFTextUtil.isNull(passwd) && IDFTextUtil.isNull(userName)) {
				loginTipsText.setText(R.string.name_empty);
			}
		} else if (passwd.length() < 6) {	//密码长度不能小于6个字符
			loginTipsText.setVisibility(View.VISIBLE);
			loginTipsText.setText(R.string.user_getback_confirmPassword_error);
		} else {
			loginTipsText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE); 
			
			// A TreeMap keeps the parameters in key order: passwd, terminalName, userName,
			// version.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("passwd", passwd);
			map.put("terminalName", "3");
			map.put("userName", userName);
			map.put("version", "V002");
			
			// The URL is built before authKey is added, so the hash covers only the four login
			// parameters.
			String url = HttpTask.getUrl(InterfaceURL.LOGIN_USER_PASSWORD,
					map);

			try {
				// The auth key is the MD5 of that URL followed by a fixed salt string.
				String authKey = MD5Encryption.getMD5(url + "AUTH_KEY_SALT_PLACEHOLDER");
				// authKey goes into the map here, so it travels in the POST body and not in the
				// hashed URL.
				map.put("authKey", authKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpUtils http = new HttpUtils();
			// Both outcomes end up at mHandler message 100, so the result is handled on the UI
			// thread rather than on the HTTP thread.
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.LOGIN_USER_PASSWORD, HttpTask.getBody(map),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String respon = responseInfo.result;
							LoginJson login = JsonAPI.getUserInit(respon);
							Message msg = mHandler.obtainMessage(100, login);
							mHandler.sendMessage(msg);
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// A null payload makes analysisLoginResult show login_failed and clear
							// the session.
							mHandler.sendMessage(mHandler.obtainMessage(100, null));
						}
					});
		}
	}
	/**
	 * 解析登录返回来的结果
	 * @param result
	 */

	private void analysisLoginResult(LoginJson result) {
		// Shown first for every outcome; only the success branch hides it again.
		loginTipsText.setVisibility(View.VISIBLE);
		// Null means the request failed or no parse result arrived, so the session is reset to
		// logged out.
		if (result == null) {
			String tips = mActivity.getString(R.string.login_failed);
			loginTipsText.setText(tips);
			session.setLogined(false);
			session.setUserCode("");
			session.setUserName("");
			progressBar.setVisibility(View.INVISIBLE); 
		} else {
			int ret = result.getRet();
			String tips = result.getRetInfo();
			// A ret of 0 is success. The tracking event and junction point are sent before the
			// other session fields are filled.
			if (ret == 0) {
				ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
				pairs.add(new Pair<String, String>("页面", "我的"));
				pairs.add(new Pair<String, String>("栏目", "登录"));
				pairs.add(new Pair<String, String>("位置", ""));
				pairs.add(new Pair<String, String>("行为类型", "点击"));
				AlnoniaWebDissector.getInstance().trackEvent(
						LoginActivity.this, "", "", "", 200, pairs);
				
				// Must come before trackJunctionPoint, which reads the user name back from
				// Session.
				session.setUserName(userName);
				//登录设置用户id
				AlnoniaWebDissector.getInstance().trackJunctionPoint(
						Session.getInstance().getUserName(), 2);
				
				session.setLogined(true);
				session.setUserCode(result.getUserCode());
				session.setPassWord(userPass);
				session.setToken(result.getToken());
				session.setLogoUrl(result.getUser().getLogo());
				// A value of "0" marks the account as bound. An empty or null value leaves the
				// previous bind flag unchanged.
				String is = result.getUser().getIsBind();
				if (!TextUtils.isEmpty(is)) {
					if (is.equals("0")) {
						session.setIsbind(true);
					} else {
						session.setIsbind(false);
					}
				}
				// Runs asynchronously; its success callback is what closes this screen.
				getUserInfo(session.getUserName());
				// Saves the name and password in the "test" preferences file; commit writes them
				// synchronously before continuing.
				share = getSharedPreferences("test", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = share.edit();
				e.putString("userName", userName);
				e.putString("userPass", userPass);
				e.commit();
				tips = getString(R.string.userloginsuccess);
				loginTipsText.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE); 
				Intent intent=new Intent();
				intent.setAction("LOGIN_SUCCESS");
				// Tells other components that hold a receiver for LOGIN_SUCCESS that the user is
				// now logged in.
				mActivity.sendBroadcast(intent);
				showDialog = true;
				
				sp = getSharedPreferences(session.getUserCode(), Context.MODE_PRIVATE);
				
				// Starts TimeService, the application worker thread and the cloud controller's
				// registration and connection, using the application context so they do not depend
				// on this screen.
				Intent it = new Intent(this, TimeService.class);
			    startService(it);
				
				new Thread(new MyApplication.MyThread()).start();
				CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
				CloudController.getInstance().connect(MyApplication.mContext);
			} else if (3103 == ret) {
				session.setLogined(false);
				session.setUserCode("");
				session.setUserName("");
				loginTipsText.setText(tips);
				progressBar.setVisibility(View.INVISIBLE); 
			} else {
				loginTipsText.setText(tips);
				session.setLogined(false);
				session.setUserCode("");
				session.setUserName("");
				IDFToast.makeTextShort(mActivity, R.string.login_failed);
				progressBar.setVisibility(View.INVISIBLE); 
			}
		}
	}

	/***
	 * 获取用户信息
	 * 
	 * @param userName
	 */
	private void getUserInfo(String userName) {
		// Uses version V001, unlike login's V002. The auth key is appended to the GET query string
		// instead of being sent in a body.
		TreeMap<String, String> map = new TreeMap<>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask
				.getUrl(InterfaceURL.QUERY_USERINFO, map);

		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_KEY_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,	new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}

			// The bind flag from this reply replaces the one set at login; "0" again means bound.
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				userInfo = JsonAPI.getUserInfo(data);
				session.setDeviceNo(userInfo.getBindDeviceNo());
				if (userInfo.getIsBind().equals("0")) {
					Session.getInstance().setIsbind(true);
				} else {
					Session.getInstance().setIsbind(false);
				}
				// 获取用户信息结束后关闭登录页
				finish();
			}
			// On failure nothing is changed and the screen stays open, with the progress bar
			// already hidden by the success path.
			@Override
			public void onFailure(HttpException error, String msg) {
			} 
		});
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shows the shared floating view again that onResume hid.
		if (BaseActivity.floatView != null) {
			BaseActivity.floatView.setVisibility(View.VISIBLE);
		}
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Records a page view and hides the floating view while this screen is in front.
		AlnoniaWebDissector.getInstance().trackPageView(this);
		if (BaseActivity.floatView != null) { 
			BaseActivity.floatView.setVisibility(View.GONE);
		}
	}
    @Override
	protected void onPause() {
		super.onPause();
		// Sends a tracker heartbeat each time the screen leaves the foreground.
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
