/*
 * Shows whether the logged-in user has a set-top box bound, and lets them bind one by scanning a
 * QR code or unbind it with the same button. On create it queries the user's info over HTTP. The
 * network callbacks update hasBind and the shared Session, then post a code to mHandler, which
 * switches the screen between the bound and not-bound layouts. A tap either launches the scanner,
 * whose result feeds addDevice, or calls deleteDevice, and logs a tracking event either way.
 * onResume redraws from Session's bind flag, so the screen shows the last known state before any
 * reply arrives.
 */
package com.selvezo.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.UserInfo;
import com.google.zxing.client.android.CaptureActivity;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.TreeMap;

public class BindSetUpActivity extends BaseActivity {
	protected static final String TAG = "BindSetUpActivity";
	private ImageView face;
	private TextView bottomTips, top_tip;
	private Button bindButton;
	private TextView titleText;
	private Context mContext;
	private String QRurl;
	/**
	 * Mirrors the bind flag that the network callbacks write to Session; onClick reads it to
	 * choose between unbinding and scanning. It starts false, so a tap before the first query
	 * returns opens the scanner.
	 */
	private boolean hasBind = false;
	/**
	 * Message codes handled by mHandler. The HTTP callbacks post them so that view changes run on
	 * the thread that built this activity and its handler.
	 */
	public static final int BIND_SUCCESS = 800;
	public static final int UNBIND_SUCCESS = 802;
	public static final int UNBIND_FAILED = 803;
	public static final int ERROR_INFO = 804;
	public static final int REFLUSH = 805;
	String errorStr;
	Session session = Session.getInstance();
	/**
	 * Page and column values sent with the tracking events; onCreate may replace both from the
	 * intent extras lujing1 and lujing2.
	 */
	private String lujing1 = "系统设置";
	private String lujing2 = "绑定设置";
	/**
	 * Replaced whole by each successful user-info reply; its bind device number is copied into
	 * Session for deleteDevice to send.
	 */
	private UserInfo userInfo = new UserInfo();
	// 监听数据回调
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// UNBIND_FAILED and ERROR_INFO only pick a layout: the first shows the bound layout,
			// the second the unbound one. The query and unbind callbacks reuse them for exactly
			// that.
			switch (msg.what) {
			case BIND_SUCCESS:
				IDFToast.makeTextShort(BindSetUpActivity.this,
						getResources().getString(R.string.bind_success));
				hasBindedUI();
				// After a bind, fetches user info again so Session gets the newly bound device
				// number, which a later unbind sends.
				getUserInfo(Session.getInstance().getUserName());

				break;
			case UNBIND_SUCCESS:
				IDFToast.makeTextShort(BindSetUpActivity.this,
						getResources().getString(R.string.unbind_success));
				hasNotBindedUI();
				break;
			case UNBIND_FAILED:
				hasBindedUI();
				break;
			case ERROR_INFO:
				hasNotBindedUI();
				break;
			case REFLUSH:
				refreshBindInfo();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_bind_setup);
		// lujing2 is read only when lujing1 is present, so a missing lujing2 then becomes null.
		if (getIntent().getStringExtra("lujing1") != null) {
			lujing1 = getIntent().getStringExtra("lujing1");
			lujing2 = getIntent().getStringExtra("lujing2");
		}
		findViews();

		// Queries only for a non-empty user name; otherwise the layout comes only from the Session
		// flag in onResume.
		if (session.getUserName() != null && !session.getUserName().equals("")) {
			getUserInfo2(session.getUserName());
		}
	}

	public void findViews() {
		top_tip = (TextView) this.findViewById(R.id.top_tip);
		face = (ImageView) this.findViewById(R.id.user_face);
		bottomTips = (TextView) this.findViewById(R.id.bottom_tips);
		bindButton = (Button) this.findViewById(R.id.add_device);
		bindButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText(R.string.setup_item_bind);
		this.findViewById(R.id.back_button).setOnClickListener(this);
		this.findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.add_device:
			// Decides by the local hasBind, not by Session. The unbind request goes out before the
			// event is logged, and the layout changes only when its reply arrives.
			if (hasBind) {
				deleteDevice();

				ArrayList<Pair<String, String>> pairs3 = new ArrayList<Pair<String, String>>();
				pairs3.add(new Pair<String, String>("页面", lujing1));
				pairs3.add(new Pair<String, String>("栏目", lujing2));
				pairs3.add(new Pair<String, String>("位置", ""));
				pairs3.add(new Pair<String, String>("行为类型", "取消绑定"));
				AlnoniaWebDissector.getInstance().trackEvent(BindSetUpActivity.this, "", "",
						"",
						200, pairs3);
			} else {
				Intent intent = new Intent(mContext, CaptureActivity.class);
				intent.putExtra("scantype", "scan QRCode for binding device");
				// Request code 3 is matched in onActivityResult to pick up the scanned code.
				startActivityForResult(intent, 3);

				ArrayList<Pair<String, String>> pairs3 = new ArrayList<Pair<String, String>>();
				pairs3.add(new Pair<String, String>("页面", lujing1));
				pairs3.add(new Pair<String, String>("栏目", lujing2));
				pairs3.add(new Pair<String, String>("位置", ""));
				pairs3.add(new Pair<String, String>("行为类型", "绑定"));
				AlnoniaWebDissector.getInstance().trackEvent(BindSetUpActivity.this, "", "",
						"",
						200, pairs3);
			}
			break;
		}
	}

	public void hasNotBindedUI() {
		face.setImageResource(R.drawable.hasnotbinded);
		top_tip.setText(getResources().getString(R.string.user_bind_no_bind));
		bindButton.setText(getResources().getString(R.string.user_bind_bind_plus));
		bindButton.setBackgroundResource(R.drawable.user_no_bind);
		bottomTips.setVisibility(View.VISIBLE);
	}

	public void hasBindedUI() {
		face.setImageResource(R.drawable.hasbinded);
		top_tip.setText(getResources().getString(R.string.user_bind_has_bind_tip));
		bindButton.setText(getResources().getString(R.string.user_bind_to_unbind));
		bindButton.setBackgroundResource(R.drawable.login_selector);
		bottomTips.setVisibility(View.GONE);
	}

	/**
	 * Called only from the REFLUSH case of mHandler.
	 */
	private void refreshBindInfo() {
		getUserInfo2(Session.getInstance().getUserName());
	}

	UserInfo mUserInfo = null;

	/**
	 * 查询用户信息接口
	 */
	private void getUserInfo2(String userName) {
		// TreeMap hands the parameters to HttpTask.getUrl in key order, userName before version,
		// so the signed URL is built the same way each time.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			// authKey is the MD5 of the full query URL plus a fixed suffix, appended as the last
			// parameter. If hashing throws, the request goes out without it.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("绑定设备2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						userInfo = JsonAPI.getUserInfo(data);
						session.setDeviceNo(userInfo.getBindDeviceNo());
						// An isBind of "0" is treated as bound here and any other value as not
						// bound. Each branch posts a code only to redraw: UNBIND_FAILED shows the
						// bound layout, ERROR_INFO the unbound one.
						if (userInfo.getIsBind().equals("0")) {
							hasBind = true;
							session.setIsbind(true);
							Session.getInstance().setIsbind(true);
							mHandler.sendEmptyMessage(UNBIND_FAILED);
						} else {
							hasBind = false;
							session.setIsbind(false);
							Session.getInstance().setIsbind(false);
							mHandler.sendEmptyMessage(ERROR_INFO);
						}
					}

					// A failed query leaves hasBind, Session and the layout as they were.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * 查询用户信息接口
	 */
	private void getUserInfo(String userName) {
		// Same request as getUserInfo2, but the reply only refreshes userInfo and the device
		// number in Session; bind state and layout are left alone.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("绑定设备2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						userInfo = JsonAPI.getUserInfo(data);
						session.setDeviceNo(userInfo.getBindDeviceNo());
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * 机顶盒绑定接口
	 * 
	 * @param bindDeviceno
	 *            绑定码
	 */
	void addDevice(String bindDeviceno) {// 绑定
		try {
			// Unlike the query, this authKey hashes the endpoint URL plus the fixed suffix, not
			// the parameters, and travels as a body field.
			String authKey = MD5Encryption.getMD5(InterfaceURL.BIND_SET_UP
					+ "AUTH_SALT_PLACEHOLDER");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("bindDeviceno", bindDeviceno);
			// optType "0" asks for binding; deleteDevice sends "1" to the same endpoint.
			params.addBodyParameter("optType", "0");
			params.addBodyParameter("passwd", session.getPassWord());
			params.addBodyParameter("userName", session.getUserName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.BIND_SET_UP,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							String set = JSON.parseObject(jsonStr).getString(
									"ret");
							// ret "0" means success, "9999" gets a fixed message, and any other
							// reply is shown raw in a long toast. Only success changes hasBind and
							// Session, and its BIND_SUCCESS message then triggers a fresh
							// user-info fetch.
							if (set.equals("0")) {
								hasBind = true;
								session.setIsbind(true);
								Session.getInstance().setIsbind(true);
								mHandler.sendEmptyMessage(BIND_SUCCESS);
								System.out.println("绑定信息====="+jsonStr);
							} else if (set.equals("9999")) {
								IDFToast.makeTextLong(BindSetUpActivity.this,
										"该机顶盒已绑定2个账号");
							}else {
								IDFToast.makeTextLong(BindSetUpActivity.this,
										jsonStr);
							}
						}
					});
		} catch (Exception e) {
			// Exceptions while building or sending the request are printed and swallowed, so the
			// user sees nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 机顶盒解绑定接口
	 */
	void deleteDevice() {// 解绑
		try {
			String authKey = MD5Encryption.getMD5(InterfaceURL.BIND_SET_UP
					+ "AUTH_SALT_PLACEHOLDER");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// Sends the device number that the last user-info reply stored in Session.
			params.addBodyParameter("bindDeviceno", session.getDeviceNo());
			params.addBodyParameter("optType", "1");
			params.addBodyParameter("passwd", session.getPassWord());
			params.addBodyParameter("userName", session.getUserName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.BIND_SET_UP,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							String set = JSON.parseObject(jsonStr).getString(
									"ret");
							// Only ret "0" changes state. Any other reply, or a failure, leaves
							// the screen showing the bound layout with no message.
							if (set.equals("0")) {
								hasBind = false;
								session.setIsbind(false);
								Session.getInstance().setIsbind(false);
								mHandler.sendEmptyMessage(ERROR_INFO);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request code 3 with RESULT_OK; cancelling the scanner does nothing.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				QRurl = data.getStringExtra("QRurl");
				System.out.println("绑定码：" + QRurl);
				// Keeps the text after the first '='. For "a=b=c" the index is 1 and the code
				// becomes "b=c". With no '=' the index is -1, so the whole string is kept.
				int index = QRurl.indexOf("=");
				QRurl = QRurl.substring(index + 1);
				addDevice(QRurl);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the Session flag each time the screen returns, which can lag the server
		// until the query from onCreate replies.
		if (Session.getInstance().isIsbind()) {
			hasBindedUI();
		} else {
			hasNotBindedUI();
		}
		AlnoniaWebDissector.getInstance().trackPageView(BindSetUpActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}

}
