/*
 * Lets a user set a new password after phone verification: the phone number and SMS code arrive as
 * extras in the launching Intent, and the two typed passwords are checked on the device before
 * anything is sent. The button handler validates the input and calls requestDeta, which builds
 * sorted parameters, signs them with an MD5 authKey and submits them. onHttpSuccess reads the JSON
 * reply and either opens ZhaoHuiActivity or shows the server's message. Page-view and heartbeat
 * tracking run on resume and pause.
 */
package com.selvezo.gehua.view.activity;

import android.content.Intent;
import android.os.Bundle;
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

import io.selvezo.player.utils.MD5Encryption;

import java.util.TreeMap;

public class UserNewPassword extends BaseActivity
{
	private EditText register_textpass, register_textpass2;//第一次输入的密码和确认输入的密码
	private TextView tishiyu_NewPassword; //设置密码提示语
	private String password1, password2; //password1第一次输入的密码，password2确认输入的密码
	private String smsNumber, phone;
	private Button btnRegister;
	private TextView titleView;
	private HttpTask mHttpTask = new HttpTask();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_newpassword_activity);
		// 拿到手机号和验证码
		Intent intent = getIntent();
		// getStringExtra returns null when an extra is missing, and that null is then put into the
		// request parameters.
		smsNumber = intent.getStringExtra("smsNumber");
		phone = intent.getStringExtra("phone");
		findViews();
	}

	public void findViews()
	{
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);//没有遥控器
		titleView = (TextView) ((RelativeLayout) findViewById(R.id.top_bar)).findViewById(R.id.title_text);
		titleView.setText("设置新密码");
		titleView.setOnClickListener(this);
		register_textpass = (EditText) findViewById(R.id.register_textpass); //第一次输入的密码
		register_textpass2 = (EditText) findViewById(R.id.register_textpass2); //确认输入的密码
		tishiyu_NewPassword = (TextView) findViewById(R.id.tishiyu_NewPassword); //设置密码提示语
		btnRegister = (Button) findViewById(R.id.btnRegister); //完成按钮
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.back_button:
			finish();
			break;
		case R.id.btnRegister:
			password1 = register_textpass.getText().toString().trim();
			password2 = register_textpass2.getText().toString().trim();
			// The checks run in order and only the first failing one sets the hint text; because
			// the inputs were trimmed, input made only of spaces counts as empty.
			if (password1.equals(""))
			{
				tishiyu_NewPassword.setText("请输入设置密码");
			}
			else if (password2.equals(""))
			{
				tishiyu_NewPassword.setText("请输入确认密码");
			}
			else if (!password2.equals(password1))
			{
				tishiyu_NewPassword.setText("密码输入不一致");
			}
			else if (password1.length() <= 5 || password1.length() >= 17)
			{
				tishiyu_NewPassword.setText("您输入的密码格式不正确，请重新输入");
			}
			else
			{
				initDialog();
				requestDeta(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void requestDeta(boolean dialog)
	{
		super.requestDeta(dialog);
		// A TreeMap iterates its keys in sorted order, so the URL built from it always lists the
		// parameters in the same order, and the signature below is computed over that URL.
		TreeMap<String, String> rmap = new TreeMap<String, String>();
		rmap.put("newPassword", password1);
		rmap.put("userName", phone);
		rmap.put("validCode", smsNumber);
		rmap.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.USER_UPDATA_PASSWORD, rmap);
		try
		{
			// The URL is built before authKey is added, so the key is not part of its own hash; if
			// hashing throws, the request is still sent without authKey.
			String authKey1 = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			rmap.put("authKey", authKey1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mHttpTask.getUserPassword(InterfaceURL.USER_UPDATA_PASSWORD, rmap, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String responseInfo)
	{
		super.onHttpSuccess(responseInfo);
		JSONObject obj = JSON.parseObject(responseInfo);
		String result = obj.getString("ret");
		String info = obj.getString("retInfo");
		if (result.equals("0"))
		{
			Intent intent = new Intent(this, ZhaoHuiActivity.class);
			startActivity(intent);
			// Finishing here keeps the back button from returning to this screen after the
			// password has changed.
			finish();
		}
		else
		{
			IDFToast.makeTextLong(this, info);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
