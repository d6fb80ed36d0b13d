/*
 * Screen where the signed-in user changes their password. Taps on the back and submit buttons
 * reach onClick. Submit copies the three inputs into fields and runs a chain of checks that stops
 * at the first failure with a toast. If every check passes, requestDeta builds a signed parameter
 * map and sends it. onHttpSuccess then reads the reply and, on a result of "0", stores the new
 * password in the session and closes. Page views and heartbeats go to a tracker on resume and
 * pause.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFTextUtil;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.alnonia.tracker.AlnoniaWebDissector;

import io.selvezo.player.utils.MD5Encryption;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpDataPassword extends BaseActivity {

	private TextView title_text;
	private EditText oldPasswordEditText;
	private EditText newPasswordEditText;
	private EditText confirmPasswordEditText;
	private Button mSubmitBtn;
	private Context mContext;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	private HttpTask mHttpTask = new HttpTask();
	/**
	 * Shared session singleton: it supplies the user name for the request and receives the new
	 * password after a successful change.
	 */
	Session session = Session.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_activity);
		mContext = this;
		initUI();
	}

	public void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		oldPasswordEditText = (EditText) findViewById(R.id.old_password_number_input);
		newPasswordEditText = (EditText) findViewById(R.id.new_password_number_input);
		confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_number_input);
		mSubmitBtn = (Button) findViewById(R.id.submit_button);
		title_text.setText(R.string.updata_password_title);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.submit_button:
			// Kept in fields rather than locals because requestDeta and onHttpSuccess read them
			// after this handler returns.
			oldPassword = oldPasswordEditText.getText().toString();
			newPassword = newPasswordEditText.getText().toString();
			confirmPassword = confirmPasswordEditText.getText().toString();
			if (IDFTextUtil.isNull(oldPassword)) {
				IDFToast.makeTextShort(UpDataPassword.this, getResources()
						.getString(R.string.old_password_caonot_null));
				break;
			}

			if (IDFTextUtil.isNull(newPassword)) {
				IDFToast.makeTextShort(UpDataPassword.this, getResources()
						.getString(R.string.new_password_cannot_null));
				break;
			}

			// Runs before the length check, so any new password holding a character other than an
			// ASCII letter or digit stops here whatever its length.
			if (!(isAvailable(newPassword))) {
				IDFToast.makeTextShort(UpDataPassword.this,
						R.string.user_getback_confirmPassword_too_short);
				break;
			}
			if (IDFTextUtil.isNull(confirmPassword)) {
				IDFToast.makeTextShort(UpDataPassword.this, getResources()
						.getString(R.string.reinput_password_cannot_null));
				break;
			}

			if (!newPassword.equals(confirmPassword)) {
				IDFToast.makeTextShort(UpDataPassword.this, getResources()
						.getString(R.string.passwords_not_the_same));
				break;
			}

			// All three values must be 6 to 16 characters inclusive. For example, a five-character
			// old password such as "abc12" is rejected even when the new one fits.
			if (!(oldPassword.length() >= 6 && oldPassword.length() <= 16
					&& newPassword.length() >= 6 && newPassword.length() <= 16
					&& confirmPassword.length() >= 6 && confirmPassword
					.length() <= 16)) {
				IDFToast.makeTextShort(UpDataPassword.this, getResources()
						.getString(R.string.user_change_password_requirement));
				break;
			}
			if (!(newPasswordEditText.getText().toString()
					.equals(confirmPasswordEditText.getText().toString()))) {
				IDFToast.makeTextShort(UpDataPassword.this, getResources()
						.getString(R.string.user_getback_confirmPassword_is_error));
				break;
			}
			// The dialog is set up before the request, which passes showDialog=true on to the base
			// class.
			initDialog();
			requestDeta(true);
			break;

		}
	}

	/**
	 * Matches the whole string, and the + needs at least one character, so "" fails, "abc123"
	 * passes and "abc_123" fails.
	 */
	public boolean isAvailable(String pwd) {
		Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher m = p.matcher(pwd);
		return m.matches();
	}

	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);
		// TreeMap keeps its keys in sorted order, so the map is iterated as newPassword,
		// oldPassword, userName, version whatever the insertion order.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("newPassword", newPassword);
		params.put("oldPassword", oldPassword);
		params.put("userName", session.getUserName());
		params.put("version", "V002");
		// The URL is built before authKey is put into the map, so the hash covers only the four
		// earlier parameters. If hashing throws, the request is still sent, without authKey.
		String url = HttpTask.getUrl(InterfaceURL.USER_UPDATA, params);
		try {
			String authKey = MD5Encryption.getMD5(url + "SALT_PLACEHOLDER");
			params.put("authKey", authKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getUserPassword(InterfaceURL.USER_UPDATA, params, requestCallBack);
	}

	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		// A result field of "0" marks success. Otherwise the second extracted field is shown to
		// the user as the error text.
		String ret = JsonAPI.getJsonAll(data);
		String Info = JsonAPI.getJsonAll2(data);
		if (ret.equals("0")) {
			IDFToast.makeTextShort(UpDataPassword.this, getResources()
					.getString(R.string.updata_password_ok));
			// The session password changes only after the server has accepted the change.
			session.setPassWord(newPassword);
			finish();
		} else {
			IDFToast.makeTextShort(UpDataPassword.this, Info);
		}
	}

	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
