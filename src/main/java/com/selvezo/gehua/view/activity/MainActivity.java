/*
 * Keeps the live MainActivity in a static field so the static Check* methods can check a tab's
 * radio button from elsewhere. That check drives onCheckedChanged, which hides every tab fragment
 * created so far and adds or shows the chosen one in a single transaction. After a restore, the
 * fragments are found again by their tags. The pull and bind clicks need a login in Session, and
 * pulling also needs a bound box; otherwise a dialog leads to the login or binding screen. The
 * back key opens the exit dialog instead of closing the screen.
 */
package com.selvezo.gehua.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.utils.UiUtils;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.fragment.HomeFragment;
import com.selvezo.gehua.view.fragment.LiveFragment;
import com.selvezo.gehua.view.fragment.MyFragment;
import com.selvezo.gehua.view.fragment.VodFragment;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.alnonia.tracker.AlnoniaWebDissector;

/**
 * 主页: the tab host. The four tabs (首页, 直播, 点播, 我的) are fragments added once to
 * framelayout_mian and then only shown or hidden. Other screens switch tabs through the static
 * Check* methods; oneLive / oneVod tell a tab that is created by such a switch which page to open.
 * Pull-from-TV (laping_main) and binding (bangding_main) are handled here for the screens that
 * pass clicks of those items to their host.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** Set by HomeFragment before it opens the live tab; LiveFragment then jumps to its hot tab once. */
	public static boolean oneLive = false;
	/** Set by HomeFragment before it opens the VOD tab; VodFragment then opens VodFragment.numberCheck once. */
	public static boolean oneVod = false;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance does not clear a newer one. The Check* methods do nothing while
	 * it is null.
	 */
	private static MainActivity instance;

	private RadioGroup radioGroup;
	private RadioButton homeBtn, liveBtn, vodBtn, myBtn;

	private HomeFragment homeFragment;
	private LiveFragment liveFragment;
	private VodFragment vodFragment;
	private MyFragment myFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;

		radioGroup = (RadioGroup) findViewById(R.id.home_radioGroup_main);
		homeBtn = (RadioButton) findViewById(R.id.home_btn_tab);
		liveBtn = (RadioButton) findViewById(R.id.live_btn_tab);
		vodBtn = (RadioButton) findViewById(R.id.vod_btn_tab);
		myBtn = (RadioButton) findViewById(R.id.my_btn_tab);
		radioGroup.setOnCheckedChangeListener(this);

		// On a restore, the fragment manager recreates the tab fragments itself. Taking them back
		// by tag lets showTab show them instead of adding second copies under the same tags.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			homeFragment = (HomeFragment) fm.findFragmentByTag("home");
			liveFragment = (LiveFragment) fm.findFragmentByTag("live");
			vodFragment = (VodFragment) fm.findFragmentByTag("vod");
			myFragment = (MyFragment) fm.findFragmentByTag("my");
		}

		// Checking the first tab adds or shows the home fragment through onCheckedChanged.
		homeBtn.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
	}

	/**
	 * For example, on the first tap on live while home is showing, home is hidden and a new
	 * LiveFragment is added with tag "live". Later taps only show that fragment.
	 */
	private void showTab(int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideAll(ft);
		switch (checkedId) {
		case R.id.home_btn_tab:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.framelayout_mian, homeFragment, "home");
			} else {
				ft.show(homeFragment);
			}
			break;
		case R.id.live_btn_tab:
			if (liveFragment == null) {
				liveFragment = new LiveFragment();
				ft.add(R.id.framelayout_mian, liveFragment, "live");
			} else {
				ft.show(liveFragment);
			}
			break;
		case R.id.vod_btn_tab:
			if (vodFragment == null) {
				vodFragment = new VodFragment();
				ft.add(R.id.framelayout_mian, vodFragment, "vod");
			} else {
				ft.show(vodFragment);
			}
			break;
		case R.id.my_btn_tab:
			if (myFragment == null) {
				myFragment = new MyFragment();
				ft.add(R.id.framelayout_mian, myFragment, "my");
			} else {
				ft.show(myFragment);
			}
			break;
		default:
			break;
		}
		// This lets a switch requested after the state was saved, such as one from a Check* call,
		// go through instead of throwing, though the switch may be lost if the activity is
		// restored.
		ft.commitAllowingStateLoss();
	}

	private void hideAll(FragmentTransaction ft) {
		// Null entries are tabs that have not been opened yet.
		Fragment[] tabs = { homeFragment, liveFragment, vodFragment, myFragment };
		for (Fragment f : tabs) {
			if (f != null) {
				ft.hide(f);
			}
		}
	}

	/** 切换到"我的" */
	public static void CheckMy() {
		// Checking the button goes through onCheckedChanged, so the tab switches the same way as
		// after a tap. A button that is already checked does not fire the listener again.
		if (instance != null) {
			instance.myBtn.setChecked(true);
		}
	}

	/** 切换到直播 (热门直播) */
	public static void CheckLiveReMen() {
		if (instance != null) {
			instance.liveBtn.setChecked(true);
		}
	}

	/** 切换到点播 (电影/电视剧/综艺) */
	public static void CheckVodDianYing() {
		if (instance != null) {
			instance.vodBtn.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.laping_main: // 拉屏
			// Login is checked first: a logged-out user gets the login dialog, and a logged-in but
			// unbound user gets the bind dialog.
			if (Session.getInstance().isLogined()) {
				if (Session.getInstance().isIsbind()) {
					Session.getInstance().setToTV(1);
					// main=1 keeps this screen open when the pulled programme starts.
					Session.getInstance().setMain(1);
					// Session keeps this activity reference until another screen replaces it.
					Session.getInstance().setActivity(this);
					CloudController.getInstance().pullFromTV(this);
				} else {
					showBindDialog();
				}
			} else {
				showLoginDialog();
			}
			break;
		case R.id.bangding_main: // 绑定
			// Opening the binding screen needs only a login, not an existing binding.
			if (Session.getInstance().isLogined()) {
				startActivity(new Intent(this, BindSetUpActivity.class));
			} else {
				showLoginDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button opens BindSetUpActivity; the negative button only dismisses the dialog.
	 */
	private void showBindDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否跳转到绑定页面");
		builder.setTitle("绑定提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(MainActivity.this, BindSetUpActivity.class));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("请先登录");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 stops a held back key from opening the dialog once per repeat.
		// Returning true stops the default handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			UiUtils.openExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page view is reported on every resume, and a heartbeat on every pause.
		AlnoniaWebDissector.getInstance().trackPageView(MainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}

	@Override
	protected void onDestroy() {
		// The static reference is released before super, so the Check* methods stop reaching this
		// activity once it is being destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
