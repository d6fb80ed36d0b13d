/*
 * Shows the settings screen, with three on/off switches stored per user, links to the binding and
 * about screens, a cache-clearing button and the installed version label. onCreate opens a
 * SharedPreferences file named after the session's user code and reads the three flags. findViews
 * then routes clicks from those views to onClick, which switches on the view id. Each toggle
 * inverts its field, commits it under the key it was read from and swaps the icon, so field,
 * stored value and image stay in step.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.DataCleanManager;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.alnonia.tracker.AlnoniaWebDissector;

import java.util.ArrayList;

public class SetUpActivity extends BaseActivity{
	private RelativeLayout linearLayout_setUp_about;
	private RelativeLayout mLinearBind;

	private TextView titleText;
	private ImageView mSend;
	private ImageView mWife;
	private ImageView mPass;
	private Button clearData;
	private TextView item_linear_update_hao;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * These mirror the keys "sendSwitch", "wifeSwitch" and "passSwitch" in sp; they are read once
	 * in onCreate and rewritten on each toggle.
	 */
	private boolean mSendSwitch;
	private boolean mWifeSwitch;
	private boolean mPassSwitch;
	Session session = Session.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		// The preferences file is named by the session's user code, so each user code keeps its
		// own switch values.
		sp = getSharedPreferences(session.getUserCode(),
				Context.MODE_PRIVATE);
		editor = sp.edit();
		// Defaults apply only when a key has never been written: the first two start on and the
		// third starts off, so a new user sees on, on, off.
		mSendSwitch = sp.getBoolean("sendSwitch", true);
		mWifeSwitch = sp.getBoolean("wifeSwitch", true);
		mPassSwitch = sp.getBoolean("passSwitch", false);
		// Views must be bound before the icons below are set, because mSend, mWife and mPass are
		// still null until findViews runs.
		findViews();
		// kai_setup is shown for true and guan_setup for false, the same mapping onClick uses
		// after a toggle.
		if (mSendSwitch) {
			mSend.setImageResource(R.drawable.kai_setup);
		} else {
			mSend.setImageResource(R.drawable.guan_setup);

		}
		if (mWifeSwitch) {
			mWife.setImageResource(R.drawable.kai_setup);

		} else {
			mWife.setImageResource(R.drawable.guan_setup);
		}

		if (mPassSwitch) {
			mPass.setImageResource(R.drawable.kai_setup);
		} else {
			mPass.setImageResource(R.drawable.guan_setup);
		}

	}
	/**
	 * Prepends the version_name string resource to the package's versionName; on any exception it
	 * prints the trace and returns "", leaving the label blank.
	 */
	public String getVersion() {
		String version1 = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			String version = pi.versionName;
			version1 = getString(R.string.version_name)+version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version1;
	}
	/**
	 * Registers this activity as the click listener for the back button, bind row, three switches,
	 * clear button and about row, hides the remote-control button and fills the version label.
	 */
	public void findViews() {
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		RelativeLayout top_bar = (RelativeLayout) findViewById(R.id.top_bar);
		linearLayout_setUp_about = (RelativeLayout) findViewById(R.id.linearLayout_setUp_about);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.user_setting_bind);
		mSend = (ImageView) findViewById(R.id.setup_switch_send);
		mWife = (ImageView) findViewById(R.id.setup_switch_wifi);
		mPass = (ImageView) findViewById(R.id.setup_switch_skep);
		clearData = (Button) findViewById(R.id.cleardata);
		mLinearBind = (RelativeLayout) findViewById(R.id.linearLayout_setUp_bind);
		mLinearBind.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mWife.setOnClickListener(this);
		mPass.setOnClickListener(this);
		clearData.setOnClickListener(this);
		linearLayout_setUp_about.setOnClickListener(this);
		item_linear_update_hao = (TextView) findViewById(R.id.item_linear_update_hao);
		String hao = getVersion();
		item_linear_update_hao.setText(hao);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// With a null or empty user name, a dialog offers to open LoginActivity; otherwise
		// BindSetUpActivity opens directly, and both intents carry the same two path extras.
		case R.id.linearLayout_setUp_bind:
			if (session.getUserName() == null
					|| session.getUserName().equals("")) {
				CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
				mBuilder.setMessage("请先登录");
				mBuilder.setTitle("提示");
				mBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										SetUpActivity.this,
										LoginActivity.class);
								intent.putExtra("lujing1", "系统设置");
								intent.putExtra("lujing2", "绑定设置");
								startActivity(intent);
							}
						});
				mBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mBuilder.create().show();
			} else {
				Intent intent = new Intent(SetUpActivity.this,
						BindSetUpActivity.class);
				intent.putExtra("lujing1", "系统设置");
				intent.putExtra("lujing2", "绑定设置");
				startActivity(intent);
			}
			// Tracking runs after either branch, so the click is recorded whether or not the user
			// is logged in; the four pairs label page, column, an empty position and the action
			// type.
			ArrayList<Pair<String, String>> pagebingd = new ArrayList<Pair<String, String>>();
			pagebingd.add(new Pair("页面", "系统设置"));
			pagebingd.add(new Pair("栏目", "绑定设置"));
			pagebingd.add(new Pair("位置", ""));
			pagebingd.add(new Pair("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(SetUpActivity.this, "",
					"", "", 200, pagebingd);
			break;
		case R.id.setup_switch_send:
			// commit writes synchronously before the icon changes; for example true becomes false,
			// false is stored under "sendSwitch", and guan_setup is shown.
			mSendSwitch = switchOpenOrClose(mSendSwitch);
			editor.putBoolean("sendSwitch", mSendSwitch);
			editor.commit();
			if (mSendSwitch) {
				mSend.setImageResource(R.drawable.kai_setup);
			} else {
				mSend.setImageResource(R.drawable.guan_setup);
			}
			break;
		case R.id.setup_switch_wifi:
			mWifeSwitch = switchOpenOrClose(mWifeSwitch);
			editor.putBoolean("wifeSwitch", mWifeSwitch);
			editor.commit();
			if (mWifeSwitch) {
				mWife.setImageResource(R.drawable.kai_setup);
			} else {
				mWife.setImageResource(R.drawable.guan_setup);
			}
			break;
		case R.id.setup_switch_skep:
			mPassSwitch = switchOpenOrClose(mPassSwitch);
			editor.putBoolean("passSwitch", mPassSwitch);
			editor.commit();
			if (mPassSwitch) {
				mPass.setImageResource(R.drawable.kai_setup);
			} else {
				mPass.setImageResource(R.drawable.guan_setup);
			}
			break;

		case R.id.linearLayout_setUp_about:
			Intent intent2 = new Intent(this, AboutActivity.class);
			startActivity(intent2);
			break;
		case R.id.linearLayout_setUp_update:
			finish();
			break;
		case R.id.cleardata:
			// The four cleanups run in this order, and the toast appears once they all return.
			DataCleanManager.cleanInternalCache(this);
			DataCleanManager.cleanSharedPreference(this);
			DataCleanManager.cleanFiles(this);
			DataCleanManager.cleanExternalCache(this);
			Toast.makeText(this, "清理缓存成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.back_button:
			finish();
			break;
		}

	}

	/**
	 * 开关的开和关
	 */
	public boolean switchOpenOrClose(boolean mySwitch) {
		return !mySwitch;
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
