/*
 * Binds a device to the logged-in account from a code typed by the user. A click on add_device
 * reads the text box and shows a toast if it is empty; otherwise addDevice posts the code, the
 * session's user name and password, and an MD5 authKey to BIND_SET_UP through xUtils. If the JSON
 * reply's "ret" is "0", the session's bind flag is set true, and any other value sets it false.
 * Either way retInfo is toasted and the activity finishes.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.google.zxing.client.android.HelpImageActivity;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

/**
 * 手动绑定
 * 
 */
public class UserAccountBindNotAutoActivity extends BaseActivity {
	private Context mContent;

	private TextView titleText;
	EditText inputBox;
	private Button Btn_OK;
	/**
	 * The three codes run upward from 900: BIND_FAILED is 901 and ERROR_INFO is 902.
	 */
	public static final int BIND_SUCCESS = 900;
	public static final int BIND_FAILED = BIND_SUCCESS + 1;
	public static final int ERROR_INFO = BIND_SUCCESS + 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guser_bind_device_not_auto_layout);
		mContent = this;

		initViews();
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("手动绑定");
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.input_tips).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		
		Btn_OK = (Button) findViewById(R.id.add_device);
		Btn_OK.setOnClickListener(this);
		inputBox = (EditText) findViewById(R.id.input_cardNum);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
					switch (v.getId()) {
					case R.id.add_device:
						// Only the exact empty string is rejected, so a code made only of spaces
						// is still sent.
						String number = inputBox.getText().toString();
						if(!number.equals("")){
							addDevice(number);
						}else{
							IDFToast.makeTextLong(mContent, "请输入绑定码！");
						}
						break;
					case R.id.input_tips:
						 Intent intent = new Intent(UserAccountBindNotAutoActivity.this, HelpImageActivity.class);
						 startActivity(intent);
						 break;
					case R.id.back_button:
						finish();
						break;
					}
			}
	void addDevice(String bindDeviceno){
		try {
			// The key is the MD5 of the endpoint URL joined with a fixed suffix, so it stays the
			// same for every request to that URL.
			String authKey = MD5Encryption
					.getMD5(InterfaceURL.BIND_SET_UP + "SALT_PLACEHOLDER");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("bindDeviceno", bindDeviceno);
			// optType "0" and version "V002" are sent as fixed values with every bind request.
			params.addBodyParameter("optType", "0");
			params.addBodyParameter("passwd",Session.getInstance().getPassWord());
			params.addBodyParameter("userName",Session.getInstance().getUserName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.BIND_SET_UP, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The reply is parsed with fastjson; "ret" is read as a string and
							// compared to "0".
							String jsonStr = responseInfo.result;
							JSONObject root = JSON.parseObject(jsonStr);
							String set = root.getString("ret");
							String retInfo = root.getString("retInfo");
							if (set.equals("0")) {
								IDFToast.makeTextLong(mContent, retInfo);
								Session.getInstance().setIsbind(true);
								finish();
							} else {
								IDFToast.makeTextLong(mContent, retInfo);
								Session.getInstance().setIsbind(false);
								finish();
							}
						}
						// Nothing happens on an HTTP failure, so the screen stays open and the
						// session's bind flag keeps its previous value.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}
					});

		} catch (Exception e) {
			// Exceptions thrown while building or sending the request are printed and dropped, and
			// the screen stays open.
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		  // A page view is sent on every resume and a heartbeat on every pause.
		  AlnoniaWebDissector.getInstance().trackPageView(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
