/*
 * Plays one on-demand title, either a film or a series episode, and shows info, related-program
 * and episode-list tabs under the player. onCreate reads the launch Intent and starts a chain of
 * requests. Films go requestNumber then requestDetadianYing, and series go requestList then
 * requestDetadianshiju. A successful play-URL response is kept in vodUPlayerUrl and posts message
 * 1 to han, which calls initVideoView to open a tracking session through guoshuang and start the
 * VideoView. Much state is static so guoshuang and the tracker's position callback can read it,
 * and onPause, onStop and onDestroy save progress, post history and close tracking.
 */
package com.selvezo.gehua.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.service.MessageService;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.DateUtility;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.activity.BindSetUpActivity;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetInfos;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.Catalog;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.window.ShareModel;
import com.selvezo.gehua.view.window.SharePopupWindow;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.listener.OnCallbackListener;
import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.MD5Encryption;
import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import m.framework.utils.UIHandler;

/**
 * 点播主页面
 */
public class VodPlayerActivity extends FragmentActivity implements
		OnClickListener, PlatformActionListener, Callback {
	/**
	 * Tab fragments, each created lazily by setTabSelection the first time its tab is chosen and
	 * afterwards hidden or shown rather than replaced.
	 */
	private Fragment vodTable1Fragment, vodTable2Fragment, vodTable3Fragment; // 定义三个Fragment
	private FragmentManager fragmentManager;
	/**
	 * Per-user preferences file named after the session user code. The keys are the asset name
	 * (saved position in ms), the asset name plus "1" (saved episode index), and lastName and
	 * lastTime, which onPause writes.
	 */
	private static SharedPreferences sp;
	/**
	 * Static so the position provider built in the static guoshuang can query the player. It is
	 * reassigned by findViewById in onCreate, initUI and the requestList response.
	 */
	public static VideoView videoView; // 视频视图
	private RadioButton radioBtn1, radioBtn2, radioBtn3; // 上面三个按钮
	private RadioGroup radioGroup;
	private FrameLayout mHomeContent;
	private ImageView bufferView;// 加载显示图片
	/**
	 * Filled with the player duration in ms when the first prepared callback runs.
	 */
	private long duration;//时长
	/**
	 * 0 lets the first prepared callback resume the saved episode or position.
	 * requestDetadianshiju(int) sets it to 111.
	 */
	public int isHistory = 0;
	private ImageView mShoucang, mFenxiang;// 底部收藏分享按钮
	private SharePopupWindow share;
	private String title = "星河";
	public static TextView tv_name;
	private RelativeLayout rl_vodback;
	private int i = 0;
	private ImageView vod_tuiping, vod_laping;
	/**
	 * Holds the first play URL of the latest play-URL response; han hands it to initVideoView as
	 * the video path.
	 */
	private String assetName; // 点播播放链接
	private AssetInfos mAssetinfos = new AssetInfos(); // 获取详细点播
	private List<Catalog> mainCatalogs = new ArrayList<Catalog>();
	/**
	 * Singleton session that supplies the user code and name for preferences, requests, history
	 * and the player.
	 */
	Session session = Session.getInstance();
	/**
	 * resourceCode given to the related-program tab; it is set only after a details or
	 * episode-list response arrives.
	 */
	private String resourceCode1; // 传给精彩节目页的resourceCode
	/**
	 * Series episodes parsed from requestList. count indexes it for playback and titles, and
	 * pushes to the TV always use element 0.
	 */
	private List<AssetList> list = new ArrayList<AssetList>();
	/**
	 * Last position reported to the tracker, in seconds. getPosition returns it unchanged while
	 * the video is not playing.
	 */
	public static double playingTime; // 记录视频播放的位置
	/**
	 * Raw series JSON, handed unparsed to the episode-list fragment.
	 */
	private String jsonListDianShiJu; // 请求电视剧数据
	/**
	 * From the Intent extra "new". When true, tab 3 adds a fresh VodTableNumber on every selection
	 * instead of showing the existing one.
	 */
	private boolean isNew = false; // 标记是否为新点播
	private Context context;
	/**
	 * Intent extra passed to videoView.setPlayType.
	 */
	private String LiveVod; // 区分点播还是直播
	/**
	 * Latest play-URL response. Its URL list supplies the path, the tracker URL and the bitrate
	 * choices given to the player through setVideoMaLv.
	 */
	private static VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
	/**
	 * Position in ms shared by both prepared listeners and the tracker callback. It is reset to 0
	 * before the next episode loads.
	 */
	private static long pos = 0;
	private RelativeLayout imageview_vod;// 图片等其他视频播放
	/**
	 * Zero-based episode index into list. It comes from the Intent extra "count" and grows by one
	 * when an episode completes.
	 */
	public static int count = 0; // 电视剧 默认集数为0
	/**
	 * The title being played; static because guoshuang is static. For films the detailed record
	 * from requestNumber replaces it.
	 */
	private static AssetList asset = new AssetList();
	private static VideoInfo videoinfo;// 配置信息
	/**
	 * Path labels from the Intent extras. They feed the tracker's web channel, the event pairs and
	 * the share popup.
	 */
	private static String lujing1 = "", lujing2 = "", lujing3 = "",
			lujing4 = "";
	/**
	 * Tracking session opened in guoshuang and closed in onDestroy. onResume and onPause only
	 * toggle its visibility when it exists.
	 */
	public static VodPlay vodPlay;
	public static VideoTracker tracker;
	/**
	 * Label written by getNetworkType and sent as extendProperty3.
	 */
	static String strNetworkType = "";
	/**
	 * True when the play-URL response has more than one URL. onDestroy reports it as
	 * bitrate-changeable when the session ends.
	 */
	private static boolean MaLvBool = true;
	/**
	 * Appended to the asset name to form the series VideoName in guoshuang.
	 */
	public static String number = "01";
	/**
	 * Intent extra "Platform": "0" plays in the VideoView, and any other non-null value shows the
	 * image panel instead.
	 */
	private String Platform; // 标记视频和图片视频
	public static String VersionName = "";// 版本
	/**
	 * False until tab 0 has been re-shown once; only re-shows after that send a click event.
	 */
	private boolean OnJieMu = false; // 标记节目
	/**
	 * Label of the current tab. setTabSelection sets it, and it is sent as the position in every
	 * tracked event and in the share popup.
	 */
	private String DiduBiaoPian = "";// 统计用的位置名称
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity. Message 1,
	 * posted after a play URL arrives, fills the title and starts playback.
	 */
	Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 获取点播播放接口
				String name = asset.getAssetName();
				// Film titles longer than 8 characters are cut to 8 and followed by "...". For
				// example, a 10-character name shows its first 8 characters plus "...".
				if (asset.getType().equals("0")) {
					if (name != null && name.length() > 8) {
						name = name.substring(0, 8);
						tv_name.setText(name + "...");
					} else {
						tv_name.setText(name);
					}
				} else {
					// For series, the saved episode index is read from key name+1, where string
					// concatenation turns "ABC" into "ABC1", defaulting to 0. The label adds "_"
					// plus the last two characters of that episode's resourceCode, so a code
					// ending in "05" shows "_05". Names over 7 characters are cut to 7, with "..."
					// after the suffix.
					int count=sp.getInt(name+1, 0);
					if (name != null && name.length() > 7) {
						name = name.substring(0, 7);
						tv_name.setText(name + "_"+list.get(count).getResourceCode().substring(list.get(count).getResourceCode().length()-2, list.get(count).getResourceCode().length())+"...");
					} else {
						tv_name.setText(name + "_"+list.get(count).getResourceCode().substring(list.get(count).getResourceCode().length()-2, list.get(count).getResourceCode().length()));
					}
				}
				// Fetches the fragment manager again and re-checks tab 1 before initVideoView
				// starts the player.
				fragmentManager = getSupportFragmentManager();// 初始化fragmentManager
				radioGroup.check(R.id.vod_btn_tab1);
				initVideoView(assetName);
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Requires the Intent to carry a Bundle under "bundle" holding a Serializable "assetlist". The
	 * other extras may be absent. If Platform is null, no request is sent and only the UI is
	 * built; otherwise the type-dependent request chain starts before initUI runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化Vitamio库
		Vitamio.isInitialized(getApplicationContext());
		// Must be called before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vod_activity_request);
		context = this;
		VersionName = getVersion();
		// 初始化视频统计
		tracker = VideoTracker.getInstance("YOUR_GVD_ID", "YOUR_GSD_ID", this);
		VideoTracker.setMfrs(android.os.Build.MODEL);
		VideoTracker.setDevice("Android");
		VideoTracker.setChip(Build.VERSION.RELEASE);
		// Called for its side effect of setting strNetworkType before guoshuang reads it; the
		// boolean result is ignored.
		getNetworkType(context);
		ShareSDK.initSDK(this);
		fragmentManager = getSupportFragmentManager();
		// One preferences file per user code, so saved positions and episodes are kept apart for
		// each account.
		sp = getSharedPreferences(session.getUserCode(), MODE_PRIVATE);
		Intent intent = getIntent();// 接收参数
		LiveVod = intent.getStringExtra("LiveVod");
		lujing1 = intent.getStringExtra("lujing1");
		lujing2 = intent.getStringExtra("lujing2");
		lujing3 = intent.getStringExtra("lujing3");
		lujing4 = intent.getStringExtra("lujing4");
		Platform = intent.getStringExtra("Platform");// 标记视频还是图片
		// Episode index to start from; it is used only once list has been loaded.
		count = intent.getIntExtra("count", 0); // 集数 默认为0
		Bundle bundle = intent.getBundleExtra("bundle");
		isNew = intent.getBooleanExtra("new", false);
		asset = (AssetList) bundle.getSerializable("assetlist");
		System.out.println("點播asset:" + asset.toString());
		// Video mode hides the image panel and shows the VideoView. Films (type "0") hide the
		// episode tab and fetch details, and series fetch the episode list.
		if (Platform != null) { // "0"为视频，否则为图片
			if (Platform.equals("0")) {
				imageview_vod = (RelativeLayout) this
						.findViewById(R.id.imageview_vod);
				imageview_vod.setVisibility(View.GONE);
				videoView = (VideoView) this.findViewById(R.id.videoView); // 初始化视频播放视图
				videoView.setVisibility(View.VISIBLE);
				radioBtn3 = (RadioButton) this.findViewById(R.id.vod_btn_tab3);
				radioBtn3.setVisibility(View.VISIBLE);
				if (asset.getType().equals("0")) {
					radioBtn3.setVisibility(View.GONE);
					requestNumber(asset.getResourceCode());
				} else {
					radioBtn3.setVisibility(View.VISIBLE);
					requestList(); // 请求电视剧数据
					System.out.println("电视剧++++++++++++++" + asset);
				}
			} else {
				// Image mode shows the image panel instead of the player. Details or the episode
				// list are still fetched so the tabs and title get filled.
				imageview_vod = (RelativeLayout) this
						.findViewById(R.id.imageview_vod);
				imageview_vod.setVisibility(View.VISIBLE);
				videoView = (VideoView) this.findViewById(R.id.videoView); // 初始化视频播放视图
				videoView.setVisibility(View.GONE);
				radioBtn3 = (RadioButton) this.findViewById(R.id.vod_btn_tab3);
				radioBtn3.setVisibility(View.GONE);
				System.out.println("type:" + asset.getType());
				imageview_vod.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tap needs a logged-in session and a bound box; otherwise a dialog
						// offers the login or binding screen. Films push their own IDs, and series
						// push list element 0, each with code "125", 100-second time strings and
						// flags 1, 0, 1.
						if (Session.getInstance().isLogined()) {
							// 判断是否绑定
							if (Session.getInstance().isIsbind()) {
								if (asset.getType().equals("0")) {
									CloudController.getInstance().pushVodToTv(
											asset.getAssetID(),
											asset.getProviderID(), "125",
											DateUtility.secondToTimeStr(100),
											DateUtility.secondToTimeStr(100),
											asset.getAssetName(), 1, 0, 1);
								} else {
									CloudController
											.getInstance()
											.pushVodToTv(
													list.get(0).getAssetID(),
													list.get(0).getProviderID(),
													"125",
													DateUtility
															.secondToTimeStr(100),
													DateUtility
															.secondToTimeStr(100),
													list.get(0).getAssetName(),
													1, 0, 1);
								}
							} else {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										VodPlayerActivity.this);
								builder.setMessage("账号未与盒子绑定,需要绑定吗?");
								builder.setTitle("提示");
								builder.setPositiveButton(
										"确定",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent intent = new Intent(
														VodPlayerActivity.this,
														BindSetUpActivity.class);
												startActivity(intent);
											}
										});

								builder.setNegativeButton(
										"取消",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						} else {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									VodPlayerActivity.this);
							builder.setMessage("请先登录");
							builder.setTitle("提示");
							builder.setPositiveButton(
									"确定",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent(
													VodPlayerActivity.this,
													LoginActivity.class);
											startActivity(intent);
										}
									});

							builder.setNegativeButton(
									"取消",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();

						}
					}
				});
				if (asset.getType().equals("0")) {
					radioBtn3.setVisibility(View.GONE);
					requestNumber(asset.getResourceCode());
				} else {
					radioBtn3.setVisibility(View.VISIBLE);
					requestList(); // 请求电视剧数据
					System.out.println("电视剧++++++++++++++" + asset);
				}
			}
		}
		// initUI binds the views and the tab listener. Checking tab 1 then runs
		// setTabSelection(0), which creates the info fragment from the current asset.
		initUI(); // 初始化点播UI界面
		radioGroup.check(R.id.vod_btn_tab1);

	}

	/**
	 * Sorts the active connection into a label stored in strNetworkType. It returns false only for
	 * the five 2G subtypes; Wi-Fi, 3G, 4G, other mobile subtypes and no connection all return
	 * true. With no connected network the label keeps its previous value, initially "".
	 */
	public static Boolean getNetworkType(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = "WIFI";
				Log.d("logger", "Network Type : " + strNetworkType);
				return true;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The subtype name is the fallback label for subtypes the switch does not list.
				String _strSubTypeName = networkInfo.getSubtypeName();
				Log.e("logger", "Network getSubtypeName : " + _strSubTypeName);
				int networkType = networkInfo.getSubtype();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					strNetworkType = "2G";
					Log.e("logger", "Network Type : " + strNetworkType);
					return false;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					strNetworkType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					strNetworkType = "4G";
					break;
				// An unlisted subtype counts as 3G when its name matches one of the three 3G
				// standard names, ignoring case; otherwise the raw subtype name becomes the label.
				default:
					// 中国移动 联通 电信 三种3G制式
					if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
							|| _strSubTypeName.equalsIgnoreCase("WCDMA")
							|| _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
						strNetworkType = "3G";
					} else {
						strNetworkType = _strSubTypeName;
					}
					break;
				}
				Log.e("logger", "Network getSubtype : "
						+ Integer.valueOf(networkType).toString());
			}
		}
		Log.e("logger", "Network Type : " + strNetworkType);
		return true;
	}

	// 获取电视剧接口
	public void requestList() {
		// TreeMap keeps the query parameters sorted by key.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("curPage", "1");
		map.put("pageSize", "999");
		map.put("resolution", "640*1136");
		map.put("resourceCode", asset.getResourceCode() + "");
		map.put("terminalType", "0");
		map.put("version", "V002");
		// HttpTask builds the request URL from the endpoint and the map; that URL is what gets
		// signed below.
		String url = HttpTask.getUrl(InterfaceURL.VOD_INIT_TVSHOW, map);
		try {
			// authKey is the MD5 of the full URL followed by a fixed suffix, appended as the last
			// parameter. If hashing throws, the request is still sent without it.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("电视剧========" + url);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						jsonListDianShiJu = respon;
						// 解析数据
						list = JsonAPI.getVodTypeList(respon);
						System.out.println("电视剧list:" + list);
						// Assigned only after the response is parsed, so the related-program tab
						// gets the series code.
						resourceCode1 = asset.getResourceCode() + "";// 在获取到list之后赋值
						// Only a non-null, non-empty episode summary replaces the asset's own
						// summary.
						if (list.size() != 0
								&& list.get(0).getSummaryLong() != null
								&& !list.get(0).getSummaryLong().equals("")) {// 获取到电视剧的简介
																				// 然后set到asset中
							asset.setSummaryLong(list.get(0).getSummaryLong());
						}
						if (list.size() > 0) {
							// Platform "1" on episode 0 switches the page to image mode, the same
							// set-up as the non-"0" branch of onCreate, and no play URL is
							// requested.
							if (list.get(0).getPlatform().equals("1")) {
								imageview_vod = (RelativeLayout) VodPlayerActivity.this
										.findViewById(R.id.imageview_vod);
								imageview_vod.setVisibility(View.VISIBLE);
								videoView = (VideoView) VodPlayerActivity.this
										.findViewById(R.id.videoView); // 初始化视频播放视图
								videoView.setVisibility(View.GONE);
								radioBtn3 = (RadioButton) VodPlayerActivity.this
										.findViewById(R.id.vod_btn_tab3);
								radioBtn3.setVisibility(View.GONE);
								System.out.println("type:" + asset.getType());
								imageview_vod
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (Session.getInstance()
														.isLogined()) {
													// 判断是否绑定
													if (Session.getInstance()
															.isIsbind()) {
														if (asset.getType()
																.equals("0")) {
															CloudController
																	.getInstance()
																	.pushVodToTv(
																			asset.getAssetID(),
																			asset.getProviderID(),
																			"125",
																			DateUtility
																					.secondToTimeStr(100),
																			DateUtility
																					.secondToTimeStr(100),
																			asset.getAssetName(),
																			1,
																			0,
																			1);
														} else {
															CloudController
																	.getInstance()
																	.pushVodToTv(
																			list.get(
																					0)
																					.getAssetID(),
																			list.get(
																					0)
																					.getProviderID(),
																			"125",
																			DateUtility
																					.secondToTimeStr(100),
																			DateUtility
																					.secondToTimeStr(100),
																			list.get(
																					0)
																					.getAssetName(),
																			1,
																			0,
																			1);
														}
													} else {
														CustomDialog.Builder builder = new CustomDialog.Builder(
																VodPlayerActivity.this);
														builder.setMessage("账号未与盒子绑定,需要绑定吗?");
														builder.setTitle("提示");
														builder.setPositiveButton(
																"确定",
																new android.content.DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																		Intent intent = new Intent(
																				VodPlayerActivity.this,
																				BindSetUpActivity.class);
																		startActivity(intent);
																	}
																});

														builder.setNegativeButton(
																"取消",
																new android.content.DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																	}
																});
														builder.create().show();
													}
												} else {
													CustomDialog.Builder builder = new CustomDialog.Builder(
															VodPlayerActivity.this);
													builder.setMessage("请先登录");
													builder.setTitle("提示");
													builder.setPositiveButton(
															"确定",
															new android.content.DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();
																	Intent intent = new Intent(
																			VodPlayerActivity.this,
																			LoginActivity.class);
																	startActivity(intent);
																}
															});

													builder.setNegativeButton(
															"取消",
															new android.content.DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();
																}
															});
													builder.create().show();

												}
											}
										});
								// With type "0" this path fetches film details; for a series it
								// only shows the episode tab.
								if (asset.getType().equals("0")) {
									radioBtn3.setVisibility(View.GONE);
									requestNumber(asset.getResourceCode());
								} else {
									radioBtn3.setVisibility(View.VISIBLE);
									System.out.println("电视剧++++++++++++++"
											+ asset);
								}
							} else {
								// Video platform: requests the play URL for episode count, which
								// must be a valid index into list.
								requestDetadianshiju();
							}
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException msg, String error) {

					}
				});
	}

	// 点播详细
	public void requestNumber(String resourceCode) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("resolution", "1280*720");
		map.put("resourceCode", resourceCode + "");
		map.put("terminalType", "3");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V001");
		// Uses the same signing scheme as the other requests: MD5 of URL plus suffix appended as
		// authKey.
		String url = HttpTask.getUrl(InterfaceURL.SCHOOL_NUMBER_INIF, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("拼接2" + url);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						mAssetinfos = JsonAPI.getNumberSchool(respon);
						// Replacing asset here means the title, tracking, history and sharing all
						// use the detailed record from now on.
						asset = mAssetinfos.getAssetInfo(); // 详细电影的对象
						System.out.println("请求出的asset:" + asset.toString());
						resourceCode1 = asset.getResourceCode();
						requestDetadianYing();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException msg, String error) {
					}
				});
	}

	// 点播接口
	public void requestDetadianYing() {
		// 添加参数
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", asset.getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", asset.getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		// Uses the same endpoint and fixed parameters as both episode variants; only the asset and
		// provider IDs differ.
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("拼接" + url);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon); // 全局赋值，传给播放器用
						System.out.println("vodUPlayerUrl:" + vodUPlayerUrl);
						if (vodUPlayerUrl.getRet().equals("0")) {
							if (vodUPlayerUrl.getBitPlayUrlList() != null) {
								// The first URL becomes the path; the full list still reaches the
								// player through setVideoMaLv in initVideoView.
								assetName = vodUPlayerUrl.getBitPlayUrlList()
										.get(0).getUrl();
								Message msg = new Message();
								msg.what = 1;
								han.sendMessage(msg);
							}
						} else {
							// 请求失败时重新初始化界面
							initUI();
							radioGroup.check(R.id.vod_btn_tab1);
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException msg, String error) {
					}
				});
	}

	// 对应电视剧 点播播放接口
	public void requestDetadianshiju() {
		// 添加参数
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(count).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(count).getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("拼接" + url);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon); // 全局赋值，传给播放器用
						// Only ret "0" with a non-empty URL list starts playback.
						if (vodUPlayerUrl.getRet().equals("0")) {
							if (vodUPlayerUrl.getBitPlayUrlList() != null
									&& !vodUPlayerUrl.getBitPlayUrlList().isEmpty()) {
								assetName = vodUPlayerUrl.getBitPlayUrlList()
										.get(0).getUrl();
								Message msg = new Message();
								msg.what = 1;
								han.sendMessage(msg);
							}
						} else {
							// 请求失败时重新初始化界面
							initUI();
							radioGroup.check(R.id.vod_btn_tab1);
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException msg, String error) {
					}
				});
	}

	/**
	 * Binds the views and click handlers and sizes the three tab icons to 1/18 of screen width by
	 * 1/37 of screen height. For example, a 1080×1920 display gives 60×51 pixels after integer
	 * division. It also runs again after a failed play-URL response, rebinding the same views.
	 */
	private void initUI() {
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		rl_vodback = (RelativeLayout) findViewById(R.id.rl_vodback);
		rl_vodback.setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.videoView); // 初始化视频播放视图
		vod_tuiping = (ImageView) findViewById(R.id.vod_tuiping);
		vod_tuiping.setOnClickListener(this);
		vod_laping = (ImageView) findViewById(R.id.vod_laping);
		vod_laping.setOnClickListener(this);
		mHomeContent = (FrameLayout) findViewById(R.id.framelayout_vod);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_vod); // 获取页面上放三个按钮的地方
		radioBtn1 = (RadioButton) findViewById(R.id.vod_btn_tab1);
		radioBtn2 = (RadioButton) findViewById(R.id.vod_btn_tab2);
		radioBtn3 = (RadioButton) findViewById(R.id.vod_btn_tab3);
		Drawable drawable = getResources().getDrawable(
				R.drawable.vod_table_init);
		drawable.setBounds(0, 0, screenWidth / 18, screenHeight / 37);
		radioBtn1.setCompoundDrawables(null, drawable, null, null);
		Drawable drawable2 = getResources().getDrawable(
				R.drawable.vod_table_jingcai);
		drawable2.setBounds(0, 0, screenWidth / 18, screenHeight / 37);
		radioBtn2.setCompoundDrawables(null, drawable2, null, null);
		Drawable drawable3 = getResources().getDrawable(
				R.drawable.vod_table_juji);
		drawable3.setBounds(0, 0, screenWidth / 18, screenHeight / 37);
		radioBtn3.setCompoundDrawables(null, drawable3, null, null);
		mShoucang = (ImageView) findViewById(R.id.vod_shoucang);
		mFenxiang = (ImageView) findViewById(R.id.vod_feixiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		mShoucang.setOnClickListener(this);
		mFenxiang.setOnClickListener(this);
		// Films have no episode list, so the third tab is hidden.
		if (asset.getType().equals("0")) {
			radioBtn3.setVisibility(View.GONE);
		}
		// Maps the radio buttons to tab indexes 0 to 2 for setTabSelection.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.vod_btn_tab1:
					setTabSelection(0); // 如果是第一个按钮 让其选中第一个视图
					break;
				case R.id.vod_btn_tab2:
					setTabSelection(1);
					break;
				case R.id.vod_btn_tab3:
					setTabSelection(2);
					break;
				}
			}
		});
	}

	/**
	 * 将所有的Fragment都置为隐藏状态
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (vodTable1Fragment != null) {
			transaction.hide(vodTable1Fragment);
		}
		if (vodTable2Fragment != null) {
			transaction.hide(vodTable2Fragment);
		}
		if (vodTable3Fragment != null) {
			transaction.hide(vodTable3Fragment);
		}
	}

	/**
	 * 下面三个按钮对应的fragment
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			// Set first so any event tracked in this branch, and later collect, push, pull and
			// share events, carry this tab's label.
			DiduBiaoPian="节目信息";
			if (vodTable1Fragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				vodTable1Fragment = new VodTableInformation();
				Bundle args = new Bundle();
				args.putString("director", asset.getDirector());
				args.putString("leadingActor", asset.getLeadingActor());
				args.putString("summaryLong", asset.getSummaryLong());
				vodTable1Fragment.setArguments(args);
				transaction.add(R.id.framelayout_vod, vodTable1Fragment);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(vodTable1Fragment);

				// The first re-show only sets OnJieMu. Each later re-show records a click with the
				// page, column, position and action pairs.
				if (OnJieMu) {
					ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();

					Pair<String, String> pair2 = new Pair<String, String>(
							"页面", lujing1);
					pairs.add(pair2);

					Pair<String, String> pair3 = new Pair<String, String>(
							"栏目", lujing2);
					pairs.add(pair3);

					Pair<String, String> pair4 = new Pair<String, String>(
							"位置", DiduBiaoPian);
					pairs.add(pair4);
					Pair<String, String> pair5 = new Pair<String, String>(
							"行为类型", "点击");
					pairs.add(pair5);
					AlnoniaWebDissector.getInstance().trackEvent(this, "",
							asset.getAssetName(), "", 200, pairs);
				}
				OnJieMu = true;
			}

			break;
		case 1:
			DiduBiaoPian="精彩节目";
			if (vodTable2Fragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				vodTable2Fragment = new VodTableProgram();
				Bundle bundle = new Bundle();
				// Program tab arguments: resourceCode1, which stays null until a details or
				// episode-list response has arrived, plus the first two path labels.
				bundle.putString("resourceCode", resourceCode1);
				bundle.putString("lujing1", lujing1);
				bundle.putString("lujing2", lujing2);
				System.out.println("resourceCode1:" + resourceCode1);
				vodTable2Fragment.setArguments(bundle);
				transaction.add(R.id.framelayout_vod, vodTable2Fragment);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(vodTable2Fragment);
				ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();

				Pair<String, String> pair2 = new Pair<String, String>("页面",
						lujing1);
				pairs.add(pair2);

				Pair<String, String> pair3 = new Pair<String, String>("栏目",
						lujing2);
				pairs.add(pair3);

				Pair<String, String> pair4 = new Pair<String, String>("位置",
						DiduBiaoPian);
				pairs.add(pair4);
				Pair<String, String> pair5 = new Pair<String, String>("行为类型",
						"点击");
				pairs.add(pair5);
				AlnoniaWebDissector.getInstance().trackEvent(this, "",
						asset.getAssetName(), "", 200, pairs);
			}
			break;
		case 2:
			DiduBiaoPian="剧集列表";
			// Reuses the episode fragment only while isNew is false; otherwise a new one is added
			// on every selection.
			if (vodTable3Fragment != null && !isNew) {
				// 已创建且不是新点播时直接显示
				transaction.show(vodTable3Fragment);
				ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();

				Pair<String, String> pair2 = new Pair<String, String>("页面",
						lujing1);
				pairs.add(pair2);

				Pair<String, String> pair3 = new Pair<String, String>("栏目",
						lujing2);
				pairs.add(pair3);

				Pair<String, String> pair4 = new Pair<String, String>("位置",
						DiduBiaoPian);
				pairs.add(pair4);
				Pair<String, String> pair5 = new Pair<String, String>("行为类型",
						"点击");
				pairs.add(pair5);
				AlnoniaWebDissector.getInstance().trackEvent(this, "",
						asset.getAssetName(), "", 200, pairs);
			} else {
				vodTable3Fragment = new VodTableNumber();
				Bundle bundle = new Bundle();
				// The episode tab parses the raw series JSON itself; the value is null if the list
				// response has not arrived yet.
				bundle.putString("jsonListDianShiJu", jsonListDianShiJu);
				bundle.putString("name", asset.getAssetName());
				vodTable3Fragment.setArguments(bundle);
				transaction.add(R.id.framelayout_vod, vodTable3Fragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Builds the tracker's VideoInfo for the current asset and opens a tracking session. Type "0"
	 * uses the plain asset name, and other types append number. vodUPlayerUrl must hold at least
	 * one URL, because the first one is read directly. The web channel is four slash-separated
	 * levels built from lujing1 to lujing3, with fixed paths for a few known labels.
	 */
	public static void guoshuang(String type) {
		videoinfo = new VideoInfo(asset.getResourceCode());
		if (type.equals("0")) {
			videoinfo.VideoName = asset.getAssetName();
		} else {
			videoinfo.VideoName = (asset.getAssetName() + number);
		}
		videoinfo.VideoUrl = vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl();
		// Two or more URLs mean several bitrates are on offer; onDestroy reports this flag.
		if (vodUPlayerUrl.getBitPlayUrlList().size() > 1) {
			MaLvBool = true;
		} else {
			MaLvBool = false;
		}
		videoinfo.Cdn = "-";
		videoinfo.VideoTVChannel = "-";
		// Film channel: the known labels in lujing1 or lujing2 map to fixed paths; otherwise, for
		// example, labels "A", "B", "C" give "A/B/C/null".
		if (type.equals("0")) {
			if ("首页_歌华专属".equals(lujing1)) {
				videoinfo.VideoWebChannel = "首页/星河专属/" + lujing2 + "/null";
			} else if ("搜索".equals(lujing2)) {
				videoinfo.VideoWebChannel = "搜索/" + lujing2 + "/null/null";
			}else if ("观看记录".equals(lujing2)) {
				videoinfo.VideoWebChannel = "观看纪录/null/null/null";
			}else if ("标签推荐".equals(lujing2)) {
				videoinfo.VideoWebChannel = "标签推荐/null/null/null";
			} else {
				videoinfo.VideoWebChannel = lujing1 + "/" + lujing2 + "/"
						+ lujing3 + "/" + "null";
			}

		} else { // 电视剧
			if ("搜索".equals(lujing2)) {
				videoinfo.VideoWebChannel = "搜索/"+lujing2+"/null/" + asset.getAssetName();
			}
			if ("观看记录".equals(lujing2)) {
				videoinfo.VideoWebChannel = "观看纪录/null/null/" +asset.getAssetName();
			}else {
				videoinfo.VideoWebChannel = lujing1 + "/" + lujing2 + "/"
						+ lujing3 + "/" + asset.getAssetName();
			}
		}
		videoinfo.extendProperty1 = "星河视频_Android";
		videoinfo.extendProperty2 = "星河视频_Android" + VersionName;
		System.out.println(VersionName + "[]]]]]]]]]]]]]");
		videoinfo.extendProperty3 = strNetworkType;

		// The tracker reads the position through this provider; frame rate and bitrate are always
		// reported as 0.
		IVodInfoProvider liveInfoProwider = new IVodInfoProvider() {

			@Override
			public double getPosition() {
				// Reads the player only while it plays and otherwise returns the last value.
				// Milliseconds become seconds, so 90500 ms reports 90.5.
				if (videoView.isPlaying()) {
					pos = videoView.getCurrentPosition();
					if (pos == 0) {
						playingTime = 0;
					} else {
						playingTime = pos / 1000.0;
					}

					System.out.println(playingTime + "-----开始看的位置" + pos);

				}
				return playingTime;
			}

			@Override
			public double getFramesPerSecond() {
				return 0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}
		};
		// The null check skips beginPerparing when the tracker returns no session.
		vodPlay = tracker.newVodPlay(videoinfo, liveInfoProwider);

		if (vodPlay != null) {
			vodPlay.beginPerparing();
			System.out.println("beginPerparing+++++++++++调起");
		}
	}

	/**
	 * 获取当前版本信息
	 * 
	 * @return
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 视频播放 必须设置播放地址
	 */
	private void initVideoView(String assetName2) {
		guoshuang(asset.getType());
		// Static flag on VideoView, so it affects every VideoView in the process.
		VideoView.showControllerOnPrepared = true;
		String path2 = "";
		// 播放地址
		path2 = assetName2;
		System.out.println("要播放的path2:" + path2);
		videoView.setVideoPath(path2);
		videoView.setVideoTitle(asset.getAssetName());
		videoView.setUserCode(session.getUserCode());
		videoView.setUserName(session.getUserName());
		videoView.setResourceCode(asset.getResourceCode());// 设置个resourceCode
		videoView.setCaptionName(asset.getAssetName());
		videoView.setPlayType(LiveVod);
		videoView.setPlayType2(asset.getType());// 传过去电视剧还是电影的type
		// A new controller on each call, replacing the previous one; onPause saves the position
		// only once this exists.
		mediaController = new MediaController(this);
		mediaController.setUserCode(session.getUserCode());
		videoView.setMediaController(mediaController);
		// The whole play-URL response goes to the player, which handles switching between the
		// listed URLs.
		videoView.setVideoMaLv(vodUPlayerUrl);// 把码率设置给播放器，让播放器来处理
		videoView.setScreenOrientation(true, -1);
		videoView.setGuideVisibility(View.GONE);
		videoView.setMonitorVolumeKey(true);
		videoView.setVideoTitleVisibility(View.VISIBLE);
		mediaController.setCurrentTimeVisibility(View.VISIBLE);
		videoView.setHintBrightnessVisibility(View.GONE);
		videoView.setHintVolumeVisibility(View.GONE);// 亮度和音量显示
		videoView.setVideoHeight(200);
		videoView.setRlTopControllerVisibility(View.VISIBLE);
		videoView.setLockscreenBtnVisibility(View.VISIBLE);
		// Registers with id 1; onCallbackListener handles callback types 2, 3 and 4.
		videoView.setOnCallbackListener(onCallbackListener, 1);// 为播放器注册监听接口；
		videoView.requestFocus();
		videoView.start();
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// On the first preparation, a saved episode index other than 0 switches to that
				// episode through requestDetadianshiju(int), which resumes at pos. Otherwise
				// playback seeks to the saved position; for example, a stored 120000 ms resumes at
				// 2:00.
				if (isHistory == 0) {// 不是从历史进入时 进行续播处理
					// 得到上一次的播放位置
					pos = sp.getLong(asset.getAssetName(), 0);
					duration = videoView.getDuration();
					System.out.println("posget-----------------------" + pos);
					System.out.println("duration-----------------" + videoView.getDuration());
					int count=sp.getInt(asset.getAssetName()+1, 0);
					if (count!=0) {
						System.out.println("集数count:"+count);
						requestDetadianshiju(count);
					}else {
						videoView.start();
						videoView.seekTo(pos);
					}
				}
				// 图标使用方式 通过videoView.getX()获取对应的按钮；
				if (videoView.getShareBtn() != null) {
					videoView.getShareBtn().requestFocus();
					videoView.getShareBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									showShare(); // 弹出分享控件
								}
							});
				}
				// 当对应的图标存在时 才对其进行监听

				if (videoView.getBack() != null) {
					videoView.getBack().requestFocus();
					videoView.getBack().bringToFront();
					videoView.getBack().setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// In landscape the back buttons rotate to portrait and apply
									// layout 10 with ratio 1.6 instead of leaving; in portrait
									// they close the activity.
									if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

										((Activity) context)
												.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
										videoView
												.setVideoLayout(
														10,
														1.6f);
									} else {

										VodPlayerActivity.this.finish();
									}
								}
							});
				}
				if (videoView.getBackBtn() != null) {
					videoView.getBackBtn().requestFocus();
					videoView.getBackBtn().setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										((Activity) context)
												.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
										videoView
												.setVideoLayout(
														10,
														1.6f);
									} else {

										VodPlayerActivity.this.finish();
									}
								}
							});
				}
				// Up button: pushes to the bound TV with the same login, binding,
				// film-or-episode-0 rules as the image panel.
				if (videoView.upBtn() != null) {
					videoView.upBtn().requestFocus();
					videoView.upBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 盒子投屏的调用接口
									if (Session.getInstance().isLogined()) {
										// 判断是否绑定
										if (Session.getInstance().isIsbind()) {
											if (asset.getType().equals("0")) {
												CloudController
														.getInstance()
														.pushVodToTv(
																asset.getAssetID(),
																asset.getProviderID(),
																"125",
																DateUtility
																		.secondToTimeStr(100),
																DateUtility
																		.secondToTimeStr(100),
																asset.getAssetName(),
																1, 0, 1);
											} else {
												CloudController
														.getInstance()
														.pushVodToTv(
																list.get(0)
																		.getAssetID(),
																list.get(0)
																		.getProviderID(),
																"125",
																DateUtility
																		.secondToTimeStr(100),
																DateUtility
																		.secondToTimeStr(100),
																list.get(0)
																		.getAssetName(),
																1, 0, 1);
											}
										} else {
											CustomDialog.Builder builder = new CustomDialog.Builder(
													VodPlayerActivity.this);
											builder.setMessage("账号未与盒子绑定,需要绑定吗?");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确定",
													new android.content.DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	VodPlayerActivity.this,
																	BindSetUpActivity.class);
															startActivity(intent);
														}
													});

											builder.setNegativeButton(
													"取消",
													new android.content.DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
										}
									} else {
										CustomDialog.Builder builder = new CustomDialog.Builder(
												VodPlayerActivity.this);
										builder.setMessage("请先登录");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Intent intent = new Intent(
																VodPlayerActivity.this,
																LoginActivity.class);
														startActivity(intent);
													}
												});

										builder.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}
							});
				}
				if (videoView.downBtn() != null) {
					videoView.downBtn().requestFocus();
					videoView.downBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Pauses before any check, so the video stays paused even when
									// a login or binding dialog appears instead of pulling.
									videoView.pause();
									if (Session.getInstance().isLogined()) {
										// 判断是否绑定
										if (Session.getInstance().isIsbind()) {
											// With login and binding, marks the session as
											// TV-bound and registers this activity before
											// pullFromTV runs.
											Session.getInstance().setToTV(1);
											finish();
											Session.getInstance().setActivity(
													VodPlayerActivity.this);
											CloudController.getInstance()
													.pullFromTV(
															VodPlayerActivity.this);
										} else {
											CustomDialog.Builder builder = new CustomDialog.Builder(
													VodPlayerActivity.this);
											builder.setMessage("账号未与盒子绑定,需要绑定吗?");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确定",
													new android.content.DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	VodPlayerActivity.this,
																	BindSetUpActivity.class);
															startActivity(intent);
														}
													});

											builder.setNegativeButton(
													"取消",
													new android.content.DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
										}
									} else {
										CustomDialog.Builder builder = new CustomDialog.Builder(
												VodPlayerActivity.this);
										builder.setMessage("请先登录");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Intent intent = new Intent(
																VodPlayerActivity.this,
																LoginActivity.class);
														startActivity(intent);
													}
												});

										builder.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
															dialog.dismiss();
													}
												});
										builder.create().show();

									}
								}
							});
				}
				// Sets the static top-controller title to the asset name on each preparation.
				MediaControllerTop.titleView.setText(asset.getAssetName());
			}

		});
		// Returning true marks the error as handled, so only the short toast appears.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {// 播放出错的时候
				Toast toast = Toast.makeText(context, "播放出现错误",
						Toast.LENGTH_SHORT);
				toast.show();
				return true;
			}
		});
		// Films only show a toast. Series add one to count, and while count is below list.size()
		// they reset pos to 0 and load the next episode through requestDetadianshiju(int).
		videoView.setOnCompletionListener(new OnCompletionListener() {// 播放完成时
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完成后动作

				if (asset.getType().equals("0")) {
					Toast toast = Toast.makeText(context, "影片播放完成",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					count = count + 1;
					if (count < list.size()) {
						Toast toast = Toast.makeText(context, "播放完成,自动切换下一个视频",
								Toast.LENGTH_SHORT);
						toast.show();
						pos = 0;
						requestDetadianshiju(count);
						VodTableNumber number = (VodTableNumber) vodTable3Fragment;
					}
				}
			}
		});

	}

	/**
	 * 接受简单的回调信息
	 */
	private OnCallbackListener onCallbackListener = new OnCallbackListener() {

		@Override
		public void onCallback(int type, Object result) {
			// Callback types from the player: 2 shows the switch-screen button, 3 marks the item
			// as collected, and 4 installs a 100 by 100 buffering indicator image.
			switch (type) {
			case 2:
				videoView
						.setSwitchscreenVisibility(View.VISIBLE);
				break;
			case 3:
				videoView.setCollectYesIcon();
				break;
			case 4:
				bufferView = new ImageButton(VodPlayerActivity.this);
				bufferView
						.setBackgroundResource(R.drawable.mediacontroller_arrow_left);
				videoView.setMediaBufferingIndicator(bufferView, 100, 100);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the player's orientation settings before the framework handles the change.
		videoView.setScreenOrientation(true, -1);// 重新设状态栏和遥控切换
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 横屏时返回键先切回竖屏
		boolean isOnClick = false;
		// In landscape, Back is consumed: the screen rotates to portrait and the player layout
		// shrinks. Any other key, or Back in portrait, falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			videoView.setVideoLayout(10, (float) 1.6);
			return isOnClick = true;
		}
		return isOnClick == true ? true : super.onKeyDown(keyCode, event);
	}

	private MediaController mediaController;

	@Override
	public void onClick(View v) {
		// One dispatcher for the back bar, collect, share, push and pull views bound in initUI.
		switch (v.getId()) {
		case R.id.rl_vodback:
			finish(); // 结束当前页面
			break;
		case R.id.vod_shoucang:
			// The collect click is tracked whatever the request later returns.
			collection(); // 先看是否登录 登录了在看收藏接口的返回数据 没登录再弹层
			ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
			
			Pair<String, String> pair2 = new Pair<String, String>("页面",
					lujing1);
			pairs.add(pair2);

			Pair<String, String> pair3 = new Pair<String, String>("栏目",
					lujing2);
			pairs.add(pair3);

			Pair<String, String> pair4 = new Pair<String, String>("位置",
					DiduBiaoPian);
			pairs.add(pair4);
			Pair<String, String> pair5 = new Pair<String, String>("行为类型",
					"收藏");
			pairs.add(pair5);
			AlnoniaWebDissector.getInstance().trackEvent(this, "",
					asset.getAssetName(), "", 200, pairs);

			break;
		// 分享
		case R.id.vod_feixiang:
			showShare();
			break;
		case R.id.vod_tuiping: // 推屏
			if (Session.getInstance().isLogined()) {
				if (Session.getInstance().isIsbind()) {
					// Push: films push their own IDs and series push list element 0, with code
					// "133", a start time of 0 seconds and 100 seconds. An event is tracked only
					// after a push.
					if (asset.getType().equals("0")) {
						CloudController.getInstance()
								.pushVodToTv(asset.getAssetID(),
										asset.getProviderID(), "133",
										DateUtility.secondToTimeStr(0),
										DateUtility.secondToTimeStr(100),
										asset.getAssetName(), 1, 0, 0);
					} else {
						CloudController.getInstance().pushVodToTv(
								list.get(0).getAssetID(),
								list.get(0).getProviderID(), "133",
								DateUtility.secondToTimeStr(0),
								DateUtility.secondToTimeStr(100),
								list.get(0).getAssetName(), 1, 0, 0);
					}
					ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String, String>>();
					
					Pair<String, String> pair6 = new Pair<String, String>("页面",
							lujing1);
					pairs1.add(pair6);

					Pair<String, String> pair7 = new Pair<String, String>("栏目",
							lujing2);
					pairs1.add(pair7);

					Pair<String, String> pair8 = new Pair<String, String>("位置",
							DiduBiaoPian);
					pairs1.add(pair8);
					Pair<String, String> pair9 = new Pair<String, String>("行为类型",
							"推屏");
					pairs1.add(pair9);
					AlnoniaWebDissector.getInstance().trackEvent(this, "",
							asset.getAssetName(), "", 200, pairs1);
				} else {// 去绑定页面
					// Without binding, a dialog offers the binding screen; nothing is pushed or
					// tracked.
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton(
							"确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											VodPlayerActivity.this,
											BindSetUpActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton(
							"取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			} else { // 跳转登录
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton(
						"确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(VodPlayerActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						});

				builder.setNegativeButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.vod_laping:
			// Pull: pauses first. With login and binding it marks the session as TV-bound,
			// finishes, registers this activity, pulls from the TV and tracks the action.
			videoView.pause();
			if (Session.getInstance().isLogined()) {
				// 判断是否绑定
				if (Session.getInstance().isIsbind()) {
					Session.getInstance().setToTV(1);
					finish();
					Session.getInstance().setActivity(VodPlayerActivity.this);
					CloudController.getInstance().pullFromTV(
							VodPlayerActivity.this);
					ArrayList<Pair<String, String>> pairs2 = new ArrayList<Pair<String, String>>();
					Pair<String, String> pair10 = new Pair<String, String>("页面",
							lujing1);
					pairs2.add(pair10);

					Pair<String, String> pair11 = new Pair<String, String>("栏目",
							lujing2);
					pairs2.add(pair11);

					Pair<String, String> pair12 = new Pair<String, String>("位置",
							DiduBiaoPian);
					pairs2.add(pair12);
					Pair<String, String> pair13 = new Pair<String, String>("行为类型",
							"拉屏");
					pairs2.add(pair13);
					AlnoniaWebDissector.getInstance().trackEvent(this, "",
							asset.getAssetName(), "", 200, pairs2);
				} else {// 去绑定页面
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("账号未与盒子绑定,需要绑定吗?");
					builder.setTitle("提示");
					builder.setPositiveButton(
							"确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											VodPlayerActivity.this,
											BindSetUpActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton(
							"取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton(
						"确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(VodPlayerActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						});

				builder.setNegativeButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the title to the user's collection and shows the outcome. ret "0" shows success, "-1"
	 * offers the login screen, "20009" reports a duplicate, and any other ret shows retInfo. A
	 * network failure shows nothing.
	 */
	public void collection() {
		// 收藏接口
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		map.put("resourceCode", asset.getResourceCode());
		String url = HttpTask.getUrl(InterfaceURL.COLLECT, map);
		System.out.println("url:" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("收藏请求:" + url);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject jsonObject = JSON.parseObject(result);// 解析返回的数据
						String ret = jsonObject.getString("ret");
						// 登录状态 和 未登录状态
						System.out.println("ret:" + ret);
						if (ret.equals("0")) {
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT)
									.show();
						} else if (ret.equals("-1")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									context);
							builder.setMessage("请先登录");
							builder.setTitle("提示");
							builder.setPositiveButton(
									"确定",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent(context,
													LoginActivity.class);
											startActivity(intent);
										}
									});
							builder.setNegativeButton(
									"取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show(); // 显示弹层
						} else if (ret.equals("20009")) {
							Toast.makeText(context, "重复收藏", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context,
									jsonObject.getString("retInfo"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException msg, String error) {

					}
				});
	}

	/**
	 * 弹出分享框 点击分享按钮时调用
	 */
	private void showShare() {
		share = new SharePopupWindow(VodPlayerActivity.this, lujing1,
				lujing2,DiduBiaoPian,
				asset.getAssetName());
		ShareModel model = new ShareModel();
		// 获得海报中得posterinfo 的 localPath 用来加载使用
		model.setImageUrl(asset.getPosterInfo().get(0).getLocalPath());
		model.setText("我正在看" + asset.getAssetName()
				+ "（分享来自@星河视频）http://app.tvshare.example/index_web.html");
		model.setTitle(title);
		model.setUrl("http://app.tvshare.example/");
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) findViewById(R.id.ll_play), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 0;
	}

	/**
	 * Records a share event after a platform reports success.
	 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) { // 已经分享成功
		ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
	
		Pair<String, String> pair2 = new Pair<String, String>("页面", lujing1);
		pairs.add(pair2);

		Pair<String, String> pair3 = new Pair<String, String>("栏目", lujing2);
		pairs.add(pair3);

		Pair<String, String> pair4 = new Pair<String, String>("位置",DiduBiaoPian);
		pairs.add(pair4);
		Pair<String, String> pair5 = new Pair<String, String>("行为类型","分享");
		pairs.add(pair5);
		AlnoniaWebDissector.getInstance().trackEvent(this, "",
				asset.getAssetName(), "", 200, pairs);
	}

	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		// Sends message what 1 through UIHandler with this activity as the callback, so
		// handleMessage toasts the failure.
		Message msg = new Message();
		msg.what = 1;
		// 操作失败
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * What 1 shows the share-failure toast; any message closes the share popup. Returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

	// 加历史方法 add
	public void addHistory() {
		try {
			// This authKey signs the endpoint URL itself, not the body parameters.
			String authKey = MD5Encryption.getMD5(InterfaceURL.ADD_HISTORY
					+ "YOUR_AUTH_SALT");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("historyName", asset.getAssetName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("userCode", session.getUserCode());
			params.addBodyParameter("userName", session.getUserName());
			if (asset.getType().equals("0")) {
				params.addBodyParameter("resourceCode", asset.getResourceCode()
						+ "");
			} else {
				int count=sp.getInt(asset.getAssetName()+1, 0);
				params.addBodyParameter("resourceCode", list.get(count).getResourceCode());
			}
			params.addBodyParameter("bookMarkDesc", asset.getCaptionName());
			if (MediaController.mProgress != null) {
				int progress = MediaController.mProgress.getProgress();
				Float precent = progress / 1000f;
				int seconds = (int) (videoView.getDuration() / 1000 * precent);
				params.addBodyParameter("bookMark", seconds + "");
				params.addBodyParameter("authKey", authKey);
			}
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.ADD_HISTORY,
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							JSONObject root = JSON.parseObject(jsonStr);
							if (root.getString("ret").equals("0")) {
								System.out.println("历史记录添加成功");
							} else {
								System.out.println(root.getString("retInfo"));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 请求电视剧的接口 历史记录进入的
	public void requestDetadianshiju(int i) {
		// 添加参数
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(i).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(i).getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("拼接" + url);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon); // 全局赋值，传给播放器用
						if (vodUPlayerUrl.getRet().equals("0")) {
							System.out.println("请求成功");
							// An absent or empty URL list leaves the current video untouched.
							if (vodUPlayerUrl.getBitPlayUrlList() == null
									|| vodUPlayerUrl.getBitPlayUrlList().isEmpty()) {
								return;
							}
							assetName = vodUPlayerUrl.getBitPlayUrlList()
									.get(0).getUrl();
							videoView.setVideoPath(assetName);
							isHistory = 111;
							videoView.setOnPreparedListener(new OnPreparedListener() {
								public void onPrepared(MediaPlayer mp) {// 多媒体准备完成的监听
									System.out.println("posget-----------------------" + pos);
									System.out.println("duration-----------------" + videoView.getDuration());
									videoView.start();
									videoView.seekTo(pos);
								}
							});
						} else {
							initUI();
							radioGroup.check(R.id.vod_btn_tab1);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException msg, String error) {
					}
				});
	}

	/**
	 * Runs on every stop, not only on exit: serialises asset into the "vod" preferences under
	 * "vodplayer" and posts history.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		saveObject(context, "vodplayer", asset);
		addHistory(); // 退出页面时添加历史记录
	}
	
	/**
     * 保存对象
     * @param context
     * @param key
     * @param obj
     */
    public static void saveObject(Context context,String key ,Object obj){
        // Java-serialises obj, which must be Serializable, and stores the bytes as upper-case hex
        // under key in the "vod" preferences. commit writes synchronously. On IOException it logs
        // and stores nothing.
        try {
            SharedPreferences.Editor sharedata = context.getSharedPreferences("vod", Context.MODE_PRIVATE).edit();
            //创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(obj);
            //将字节流编码成十六进制字符串
            String base64OBj = bytesToHexString(baos.toByteArray());
            sharedata.putString(key, base64OBj);
            sharedata.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }
    /**
     * Returns null for null and "" for an empty array; otherwise two upper-case hex digits per
     * byte. For example, bytes {5, -1} give "05FF": 5 becomes "5" padded to "05", and 0xFF & -1 is
     * 255, which is "ff".
     */
    public static String bytesToHexString(byte[] bArray) {
        if(bArray == null){
          return null;
         }
           if(bArray.length == 0){
             return "";
            }
           StringBuffer sb = new StringBuffer(bArray.length);
          String sTemp;
           for (int i = 0; i < bArray.length; i++) {
                // Masking with 0xFF drops sign extension, so negative bytes map to 128 to 255
                // instead of an eight-digit hex string.
                sTemp = Integer.toHexString(0xFF & bArray[i]);
                if (sTemp.length() < 2)
                   sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
           return sb.toString();
      }
    
	/**
	 * Marks tracking visible, restarts the player, cancels MessageService notification 1, closes
	 * any share popup and hides the floating view.
	 */
	@Override
	protected void onResume() {// 恢复显示
		super.onResume();
		if (vodPlay != null) {
			vodPlay.setVisibility(true);
		}
		if (videoView != null) {
			videoView.start();
		}
		if (MessageService.nm != null) {
			MessageService.nm.cancel(1);
		}
		if (share != null) {
			share.dismiss();
		}
		if (BaseActivity.floatView != null) {
			BaseActivity.floatView.setVisibility(View.GONE);
		}

	}

	/**
	 * Pauses the player, stores the position under the asset name and, when a progress bar exists,
	 * stores lastName and lastTime as HH:MM:SS. The only commit is inside that progress branch, so
	 * the position is written to storage only together with it.
	 */
	@Override
	protected void onPause() {// 暂停
		super.onPause();
		if (vodPlay != null) {
			vodPlay.setVisibility(false);
		}
		videoView.pause();
		Editor editor = sp.edit(); // 获取编辑器
		if (videoView!= null && mediaController != null) {
			long pos = videoView.getCurrentPosition();
			System.out.println("posput---------------------" + pos);
			editor.putLong(asset.getAssetName(), pos); // 保存当前播放位置
			if (MediaController.mProgress != null) {
				int progress = MediaController.mProgress.getProgress();
				Float precent = progress / 1000f;
				long sstime = videoView.getDuration();
				// Elapsed time = duration × progress/1000. For example, 7,384,000 ms at progress
				// 500 gives 3,692,000 ms, which is 1 h, 1 min and 32 s, formatted "01:01:32".
				sstime = (long) (sstime * precent);
				int hour = (int) (sstime / 1000 / 60 / 60);
				int minute = (int) (sstime / 1000 / 60 % 60);
				int second = (int) (sstime / 1000 % 60);
				String hourString = "";
				if (hour < 10) {
					hourString = "0" + hour;
				} else {
					hourString = "" + hour;
				}
				String minString = "";
				if (minute < 10) {
					minString = "0" + minute;
				} else {
					minString = "" + minute;
				}
				String secondString = "";
				if (second < 10) {
					secondString = "0" + second;
				} else {
					secondString = "" + second;
				}
				editor.putString("lastName", asset.getAssetName());
				editor.putString("lastTime", hourString + ":" + minString + ":"
						+ secondString);
				editor.commit(); // 应用commit
			}
		}
	}

	/**
	 * Stops ShareSDK, clears the image loader's memory cache and shows the floating view again. It
	 * then ends the tracking session with endPlay, the "stopped" state and endPerparing carrying
	 * the bitrate flag.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		ImageLoader.getInstance().clearMemoryCache();
		BaseActivity.floatView.setVisibility(View.VISIBLE);
		if(vodPlay!=null){
		  vodPlay.endPlay();
		}
		if(vodPlay!=null){
			vodPlay.onStateChanged("stopped");
		}
		if(vodPlay!=null){
			VodMetaInfo vodMetaInfo=new VodMetaInfo();
			vodMetaInfo.setIsBitrateChangeable(MaLvBool);
			vodPlay.endPerparing(true, vodMetaInfo);
		}
		

        // Clearing the static reference keeps later lifecycle calls from touching the ended
        // session until guoshuang opens a new one.
        vodPlay=null;

	}
}
