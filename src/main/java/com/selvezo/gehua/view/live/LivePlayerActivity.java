/*
 * Plays a live channel, or a program that began earlier on that channel, in a video view, and lets
 * the user share it, push it to or pull it from a bound set-top box, or open it in a VR app.
 * onCreate reads the channel from the intent bundle and, depending on the Platform extra, asks the
 * server for a signed play URL. On success the main-thread handler builds the tab UI, starts the
 * player and fetches the channel-type lists that feed the player's channel maps. Much state is
 * static (channel info, play URL, tracker sessions, channel lists) so fragments and controller
 * widgets can reach it, and onDestroy resets part of it. Playback sessions go to VideoTracker and
 * user actions to an event tracker, tagged with the page and column values passed in the intent.
 */
package com.selvezo.gehua.view.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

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
import com.selvezo.gehua.view.module.vod.ChannelPrograms;
import com.selvezo.gehua.view.module.vod.Datas;
import com.selvezo.gehua.view.module.vod.ListChannelInfo;
import com.selvezo.gehua.view.module.vod.Program;
import com.selvezo.gehua.view.module.vod.VodFuTitle;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.window.PatternWindow;
import com.selvezo.gehua.view.window.ShareModel;
import com.selvezo.gehua.view.window.SharePopupWindow;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.ILiveInfoProvider;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.listener.OnCallbackListener;
import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.MD5Encryption;
import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import m.framework.utils.UIHandler;

/**
 * The activity is its own ShareSDK listener, its own click handler for the header icons and a
 * Handler.Callback for UIHandler, so share results come back through handleMessage on the main
 * thread.
 */
public class LivePlayerActivity extends FragmentActivity implements PlatformActionListener,View.OnClickListener,Handler.Callback{
	
	private FrameLayout mHomeContent;
	/**
	 * Both tab fragments are created lazily on their first selection and afterwards only hidden or
	 * shown, so each keeps its state across tab switches.
	 */
	private Fragment vodTable1Fragment;
	private Fragment vodTable2Fragment;
	private FragmentManager fragmentManager;
	/**
	 * Reused by setTabSelection, which always begins a fresh transaction before touching the
	 * fragments.
	 */
	private FragmentTransaction transaction;
	private List<ChannelPrograms> channelList = new ArrayList<ChannelPrograms>();
	private HttpTask mHttpTask = new HttpTask();
	private Session session = Session.getInstance();
	private ImageView live_feixiang,live_tuiping,live_laping;
	private String LiveVod;
	private RadioGroup radioGroup;
	private RadioButton radioBtn1;
	private RadioButton radioBtn2;
	private RelativeLayout rl_liveback,imageview_vod;
	/**
	 * Set to true by the player's live button; it is static, so its value outlives this activity
	 * instance.
	 */
	public static boolean liveBack = false;
	public static String channelName = null;
	/**
	 * Reset to 1 before every exit path and by the live button; being static, it carries over into
	 * the next screen that reads it.
	 */
	public static int seekType = 1;
	/**
	 * The current channel, read from the "assetlist" bundle entry in onCreate and shared
	 * statically with guoshuang and the tab fragments; getInfo returns this same object.
	 */
	public static ChannelInfo info = new ChannelInfo();
	private String Platform;
	/**
	 * list to list5 hold the channels of the first five channel types, in the order returned by
	 * requestTitleDeta; only the first two are also turned into name-to-ID maps for the player.
	 */
	public static List<ChannelInfo> list;
	public static List<ChannelInfo> list2;
	public static List<ChannelInfo> list3;
	public static List<ChannelInfo> list4;
	public static List<ChannelInfo> list5;
	/**
	 * Channel-type entries from the title request; each entry's key drives one requestDeta call
	 * and its value goes into channelType.
	 */
	static List<Datas> listDatas;
	public static String[] tabTitle = null;
	private ImageView live_vr;
	public String numberTitle;
	/**
	 * Display values of the channel types, rebuilt on every title response in the same order as
	 * listDatas.
	 */
	public static ArrayList<String> channelType;
	/**
	 * sp is a preferences file named after the session's user code; sp2 is the shared "config"
	 * file whose "liveCode" entry is read when leaving landscape.
	 */
	private SharedPreferences sp,sp2;
	private SharedPreferences.Editor editor;
	/**
	 * Built fresh on each showShare call; onResume and handleMessage dismiss it.
	 */
	private SharePopupWindow share;//分享
	private String title = "星河";//分享标题
	/**
	 * Replaced by each play-URL response; initVideoView reads its first entry and its bitrate
	 * count, so it must hold the latest response before that call.
	 */
	private VodPlayerUrl vodUPlayerUrl=new VodPlayerUrl();
	/**
	 * Static so the tracker's position provider in guoshuang can query it; onCreate and
	 * initVideoView both assign it from the same layout view.
	 */
	private static VideoView videoView;
	/**
	 * The signed URL from requestLive(), handed to the VR window; the program path never assigns
	 * it.
	 */
	public static String PlayerUrl;
	public static TextView tv_name;
	/**
	 * First play URL from a successful requestLive() response; the handler passes it to
	 * initVideoView.
	 */
	public static String assetName;
	private ImageView bufferView;
	private Context context;
	private Activity activity;
	 private SharedPreferences.Editor editor2;
	 Intent in = new Intent();
	 /**
	  * Rebuilt by every guoshuang call and kept only while the tracker session it was passed to is
	  * alive.
	  */
	 private static VideoInfo videoinfo; // 统计用的视频信息
	 /**
	  * Seconds into the catch-up stream, computed from pos by the position provider; keeps its
	  * last value while the video is paused.
	  */
	 public static  double playingTime; // 当前播放到点
	  public static  long pos;
	  /**
	   * vodPlay and livePlay hold the active tracker session; at most one is created per guoshuang
	   * call, and onDestroy ends both and sets them to null.
	   */
	  public static VodPlay vodPlay;// 点播领变量
	  public static LivePlay livePlay=null;
	  /**
	   * one and two map channel name to asset ID for the first and second channel types; being
	   * TreeMaps, a repeated name keeps the ID that was put last.
	   */
	  private Map<String,String> one;
	  private Map<String,String> two;
	  private Map<String,String> three;
	  /**
	   * Filled from intent extras in onCreate; lujing1 decides how guoshuang builds the
	   * web-channel path, and both are reported as page and column in every tracked event.
	   */
	  private static String lujing1="";
	  private static String lujing2="";
	  /**
	   * Filled by getNetworkType and copied into the tracker's third extension property; it stays
	   * empty if no connection was active.
	   */
	  static String strNetworkType = "";
	  private PatternWindow patternWindow;
	  private Program program;
	  /**
	   * First play URL of the latest response, refreshed on each initVideoView call.
	   */
	  public static String pathUrl="";
	  /**
	   * Names the selected tab ("节目单" or "推荐频道") and is reported as the position in tracked events
	   * and the share window.
	   */
	  private String dibuBianPian="节目单";
	  /**
	   * Starts false and becomes true after the first re-show of the program-list tab, which keeps
	   * that first re-show out of the event tracker.
	   */
	  private Boolean Nojiemudan=false;
	  /**
	   * Filled in onCreate from getVersion before any tracker session starts, since guoshuang
	   * appends it to the app-name property.
	   */
	  public static String VersionName="";
	  /**
	   * Created in onCreate and read statically by guoshuang to open sessions.
	   */
	  public static VideoTracker tracker;
	/**
	 * Sets up the window, network type, version, tracker and share SDK before reading the intent,
	 * because guoshuang later reads strNetworkType and VersionName. The intent must carry a
	 * "bundle" extra with a ChannelInfo under "assetlist", otherwise reading the channel throws.
	 * If Platform is null, no branch runs and no play request is sent.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(this);
		// Android requires window features to be requested before setContentView; called
		// afterwards, requestWindowFeature throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_activity_request);
		 // Called only for its side effect of filling strNetworkType; the returned flag is ignored
		 // here.
		 LivePlayerActivity.getNetworkType(LivePlayerActivity.this);//获取当前网络
		 VersionName=getVersion();
		 context=this;
		 activity=this;
		 // The device model, the literal "Android" and the OS release are recorded once on the
		 // shared tracker instance.
		 tracker = VideoTracker.getInstance("YOUR_GVD_ID", "YOUR_GSD_ID", this);//统计
	     tracker.setMfrs(Build.MODEL);
	     tracker.setDevice("Android");
	     tracker.setChip(Build.VERSION.RELEASE);
		 sp=getSharedPreferences(session.getUserCode(),
				 Activity.MODE_PRIVATE);
		 sp2=getSharedPreferences("config",
				 Activity.MODE_PRIVATE);
		 // Clears any liveCode left from an earlier visit, so the landscape back handlers only
		 // reload a code written during this visit.
		 editor2=sp2.edit();
		 editor2.putString("liveCode", "");
		 editor2.commit();
		 editor=sp.edit();
		 fragmentManager = getSupportFragmentManager();
		 //分享
		 ShareSDK.initSDK(this);
		Intent intent=getIntent();
		LiveVod=intent.getStringExtra("LiveVod");
		lujing1=intent.getStringExtra("lujing1");
		lujing2=intent.getStringExtra("lujing2");
		Bundle bundle = intent.getBundleExtra("bundle");
		info = (ChannelInfo) bundle.getSerializable("assetlist");
		channelName = info.getChannelName();
		Platform=intent.getStringExtra("Platform");
		// "1" shows a static tap-to-push panel with the video hidden, "10" plays a program that
		// already started, and any other non-null value plays the channel live.
		if (Platform!=null) {
			if (Platform.equals("1")) {
				imageview_vod=(RelativeLayout)findViewById(R.id.imageview_vod);
				imageview_vod.setVisibility(View.VISIBLE);
				videoView = (VideoView) findViewById(R.id.videoView_live);
				videoView.setVisibility(View.GONE);
				// A tap pushes the current content to the bound box: logged out leads to a login
				// dialog, unbound to a bind dialog, otherwise the ToHuikan flag decides between
				// pushing the live channel and pushing the program held by
				// MediaControllerButtomLive.
				imageview_vod.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Session.getInstance().isLogined()){
							if(Session.getInstance().isIsbind()){
								if(LiveTabInfoFragment.ToHuikan){
									// getChannelNumber must hold decimal digits, since parseInt
									// throws NumberFormatException on anything else.
									CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
								}else{
									// Without a selected program there is nothing to push back, so
									// only a failure toast appears.
									if(MediaControllerButtomLive.program!=null){
										CloudController.getInstance().pushBackToTv(MediaControllerButtomLive.program.getProviderID(), MediaControllerButtomLive.program.getAssetID(),MediaControllerButtomLive.program.getKeyWord(), MediaControllerButtomLive.program.getEventName(), MediaControllerButtomLive.program.getBeginTime(), "00:00:13", MediaControllerButtomLive.program.getEndTime(), 1, 0, 1, MediaControllerButtomLive.program.getChannelID());
									}else{
										Toast.makeText(LivePlayerActivity.this, "推屏失败", Toast.LENGTH_LONG).show();


									}
								}
							}else{
								CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
								builder.setMessage("账号未与盒子绑定,需要绑定吗?");
								builder.setTitle("提示");
								builder.setPositiveButton("确定",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												Intent intent = new Intent(LivePlayerActivity.this, BindSetUpActivity.class);
												startActivity(intent);
											}
										});
								builder.setNegativeButton("取消",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}else{
							CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
							builder.setMessage("请先登录");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											Intent intent = new Intent(LivePlayerActivity.this, LoginActivity.class);
											startActivity(intent);
										}
									});
							builder.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}

				});
				// The live request still runs here, so on success the tabs, player setup and
				// channel-type requests happen just as in the default branch.
				requestLive();
			}else if(Platform.equals("10")){
				imageview_vod=(RelativeLayout)findViewById(R.id.imageview_vod);
				imageview_vod.setVisibility(View.GONE);
				videoView = (VideoView) findViewById(R.id.videoView_live);
				videoView.setVisibility(View.VISIBLE);
				// Both the program and the channel are read from the same bundle, and the
				// program's begin time later sets the delay and the seek bar.
				program = (Program) bundle.getSerializable("program");
				info = (ChannelInfo) bundle.getSerializable("assetlist");
				//分发请求
				initUI();
				// Must follow initUI, which installs the change listener; the check then runs
				// setTabSelection(0) and adds the program-list fragment before any play URL
				// arrives.
				radioGroup.check(R.id.live_btn_tab1);
				requestLive(program);
			}else{
				imageview_vod=(RelativeLayout)findViewById(R.id.imageview_vod);
				imageview_vod.setVisibility(View.GONE);
				videoView = (VideoView) findViewById(R.id.videoView_live);
				videoView.setVisibility(View.VISIBLE);
				//分发请求
				requestLive();
			}
		}

	}

	/**
	 * Records the active connection in strNetworkType as "WIFI", "2G", "3G", "4G" or the raw
	 * subtype name, and returns false only for the 2G subtypes; WIFI, other mobile types and a
	 * missing connection all return true. With no active connection, strNetworkType keeps its
	 * previous value.
	 */
	public static Boolean getNetworkType(Context context) {
		Boolean _bReturn = true;
		  ConnectivityManager cm = (ConnectivityManager) context
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          // getActiveNetworkInfo returns null when no network is active, which the next check
          // handles.
          NetworkInfo networkInfo = cm.getActiveNetworkInfo();
          // 如果网络是可用的
          if (networkInfo != null && networkInfo.isConnected()) {
              // 判断是wifi还是GPRS
              if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            	  // Wi-Fi returns at once, so the subtype lookup below never runs for it.
            	  strNetworkType = "WIFI";
                  Log.d("logger", "Network Type : " + strNetworkType);
                  return true;
              } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            	  String _strSubTypeName = networkInfo.getSubtypeName();
      		   
      		           Log.e("logger", "Network getSubtypeName : " + _strSubTypeName);  
      		 
      		           // Maps the TelephonyManager subtype constant to a generation; for example
      		           // NETWORK_TYPE_HSDPA falls into the "3G" group, while NETWORK_TYPE_EDGE
      		           // leaves the method early with false.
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
      		           // Unlisted subtypes are classified by name: "TD-SCDMA", "WCDMA" or
      		           // "CDMA2000" in any letter case count as 3G, and any other name is stored
      		           // as it is.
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
      		            
      		           Log.e("logger", "Network getSubtype : " + Integer.valueOf(networkType).toString()); 
              }
          }
          Log.e("logger", "Network Type : " + strNetworkType);
		return _bReturn;
	}
	
	  /**
	   * Builds the signed live-play request for the current channel's asset ID, stores the URL in
	   * PlayerUrl and fetches it asynchronously. A reply with ret "0" stores the first play URL
	   * and posts message 1 to han, which builds the rest of the screen; any other ret closes the
	   * activity, and a network failure does nothing.
	   */
	  public void requestLive(){
	        // A TreeMap keeps the parameters in alphabetical key order, so the query string and
	        // the authKey computed from it come out the same for the same values.
	        TreeMap<String, String> params = new TreeMap<String, String>();
	        params.put("areaCode", "");
	        params.put("assetID", "");
	        params.put("bitRate", "");
	        params.put("catalogId", "");
	        params.put("delay", "");
	        params.put("deviceName", "");
	        params.put("fmt", "");
	        params.put("isSeekStatus", "");
	        // Live mode sends playType "2" with no ad and no delay, unlike the program request,
	        // which sends "4", isad "1" and a delay.
	        params.put("isad", "0");
	        params.put("playType", "2");
	        params.put("productCode", "");
	        params.put("providerID", "");
	        params.put("resolution", "1280*720");
	        params.put("resourceCode", info.getAssetID());
	        params.put("serviceId", "");
	        params.put("shiftend", "");
	        params.put("shifttime", "");
	        params.put("subID", "");
	        params.put("terminalType", "3");
	        params.put("timecode", "0");
	        params.put("userCode", "");
	        params.put("userName", "");
	        params.put("version", "V001");
	        
			String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_MAIN, params);
			try {
				// The key is an MD5 of the complete URL followed by a fixed salt, so any change to
				// a parameter value or to the parameter order gives a different key; if hashing
				// throws, the URL goes out unsigned.
				String authKey=MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
				 url=url + "&authKey=" + authKey;
				 PlayerUrl=url;
				 System.out.println("拼接2"+ url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// xUtils runs the request on a background thread, which is why the success callback
			// hands off to han instead of touching views itself.
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String respon = responseInfo.result;
							vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
							System.out.println("vodUPlayerUrl:" + vodUPlayerUrl.toString());
							// Only ret "0" counts as success; the list of bitrate URLs must then
							// hold at least one entry, because get(0) is read without a size
							// check.
							if (vodUPlayerUrl.getRet().equals("0")) {
								assetName = (vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
								Message msg = new Message();
								msg.what = 1;
								han.sendMessage(msg);
							}else{
								// Any other ret ends the activity, since without a URL there is
								// nothing to play.
								finish();
							}
						}

						@Override
						public void onStart() {
						}
					});

	    }
	/**
	 * Binds the header views and tab group, sizes the tab icons from the screen and routes tab
	 * changes to setTabSelection. It must run before radioGroup.check, because both call sites
	 * rely on the listener it installs.
	 */
	private void initUI() {
		tv_name=(TextView) findViewById(R.id.tv_name);
		String name=info.getChannelName();
		// Names longer than ten characters are cut to their first ten and given "...", so a
		// 12-character name shows as 10 characters plus the dots; a name of exactly ten characters
		// appears whole.
		if(name!=null){
			if(name.length()>10){
				name=name.substring(0, 10);
				tv_name.setText(name+"...");
			}else{
				tv_name.setText(name);
			}
		}
		rl_liveback=(RelativeLayout) findViewById(R.id.rl_liveback);
		rl_liveback.setOnClickListener(this);//监听
		mHomeContent = (FrameLayout) findViewById(R.id.framelayout_live);
		live_vr = (ImageView) findViewById(R.id.live_vr);
		live_vr.setOnClickListener(this);//监听
		live_tuiping = (ImageView) findViewById(R.id.live_tuiping);
		live_tuiping.setOnClickListener(this);//监听
		live_laping = (ImageView) findViewById(R.id.live_laping);
		live_laping.setOnClickListener(this);//监听
		radioGroup=(RadioGroup)findViewById(R.id.radioGroup_live);
		radioBtn1=(RadioButton)findViewById(R.id.live_btn_tab1);
		radioBtn2=(RadioButton)findViewById(R.id.live_btn_tab2);
		WindowManager wm = this.getWindowManager();
		//屏幕宽度
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		//屏幕高度
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();

		//按屏幕尺寸设置标签图标大小

		Drawable drawable1=getResources().getDrawable(R.drawable.live_table);
		// Icon size scales with the screen through integer division: on a 1080×1920 display,
		// 1080/18 = 60 wide and 1920/37 = 51 high (51.89 rounded down).
		drawable1.setBounds(0, 0, width/18, height/37);
		radioBtn1.setCompoundDrawables(null, drawable1, null, null);

		Drawable drawable2=getResources().getDrawable(R.drawable.live_table2);
		drawable2.setBounds(0, 0, width/18, height/37);
		radioBtn2.setCompoundDrawables(null, drawable2, null, null);



		live_feixiang = (ImageView) findViewById(R.id.live_feixiang);
		// Tab one maps to index 0 (program list) and tab two to index 1 (recommended channels);
		// other IDs do nothing.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.live_btn_tab1:
					setTabSelection(0);//选择第一个碎片
					
					break;
				case R.id.live_btn_tab2:
					setTabSelection(1);
					
					break;

				default:
					break;
				}
			}
		});
		live_feixiang.setOnClickListener(this);//监听

	}

	/**
	 * Hides whichever tab fragments already exist, so the one shown next is the only one visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (vodTable1Fragment != null) {
			transaction.hide(vodTable1Fragment);
		}
		if (vodTable2Fragment != null) {
			transaction.hide(vodTable2Fragment);
		}
	}
	/**
	 * Shows the chosen tab fragment, creating it on its first selection. Re-showing an existing
	 * fragment sends a click event to the event tracker, except the first re-show of the program
	 * list, which Nojiemudan holds back. Trace: select 0 creates it, select 1 creates the other,
	 * select 0 sends nothing and sets the flag, select 1 sends an event, select 0 sends an event.
	 */
	@SuppressWarnings("static-access")
	private void setTabSelection(int index){
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			dibuBianPian="节目单";
			//选择第一个碎片
			if(vodTable1Fragment == null){
				// The program-list fragment receives the asset ID as "arg" and the Platform value,
				// so it can tell a program launch ("10") from a live launch.
				vodTable1Fragment = new LiveTabInfoFragment();
				Bundle bundle = new Bundle();
				System.out.println("节目单的assetid:"+info.getAssetID());
				bundle.putString("arg",info.getAssetID());
				bundle.putString("Platform",Platform);
				vodTable1Fragment.setArguments(bundle);
				// Both fragments are added to the same container, so they stack, and hideFragments
				// decides which is visible.
				transaction.add(R.id.framelayout_live, vodTable1Fragment);
			}else{
				transaction.show(vodTable1Fragment);
				if(Nojiemudan){
					ArrayList<Pair<String, String>> params1 = new ArrayList<Pair<String, String>>();
					params1.add(new Pair<String, String>("页面",lujing1));
					params1.add(new Pair<String, String>("栏目",lujing2));
					params1.add(new Pair<String, String>("位置",dibuBianPian));
					params1.add(new Pair<String, String>("行为类型","点击"));
					AlnoniaWebDissector.getInstance().trackEvent(LivePlayerActivity.this, "", info.getChannelName(), "", 200, params1);

				}
				// Set only after the check above, so it first takes effect on the next re-show.
				Nojiemudan=true;

			}
			break;
		case 1:
			//选择第二个碎片
			dibuBianPian="推荐频道";
			// The recommended fragment receives only the asset ID, and its first creation is not
			// tracked.
			if(vodTable2Fragment == null){
				vodTable2Fragment = new LiveTabTuijianFragment();
				Bundle bundle = new Bundle();
				bundle.putString("arg",info.getAssetID());
				vodTable2Fragment.setArguments(bundle);
				transaction.add(R.id.framelayout_live, vodTable2Fragment);
			}else{
				transaction.show(vodTable2Fragment);
				ArrayList<Pair<String, String>> params2 = new ArrayList<Pair<String, String>>();
				params2.add(new Pair<String, String>("页面",lujing1));
				params2.add(new Pair<String, String>("栏目",lujing2));
				params2.add(new Pair<String, String>("位置",dibuBianPian));
				params2.add(new Pair<String, String>("行为类型","点击"));
				AlnoniaWebDissector.getInstance().trackEvent(LivePlayerActivity.this, "", info.getChannelName(), "", 200, params2);

			}
			break;
		default:
			break;
		}
		// One commit per call covers the hide, add or show and the fragment creation.
		transaction.commit();
	}
	/**
	 * Opens a VideoTracker session for the current channel: ZHlujing "回看" opens a VOD session
	 * named JieMuHK with a live position provider, and any other value opens a live session named
	 * after the channel. In this class it is called only from initVideoView with "直播", so the live
	 * branch is the one taken here. The tracker must already exist, so onCreate has to have run
	 * first.
	 */
	public static void guoshuang(String playUrl, String ZHlujing, boolean MaLvBool, String JieMuHK) {
		videoinfo = new VideoInfo(info.getAssetID());
		if (ZHlujing.equals("回看")) {
			videoinfo.VideoName = JieMuHK; // 视频名称,最好唯一
		}else{
			videoinfo.VideoName = info.getChannelName(); // 视频名称,最好唯一
		}
		videoinfo.VideoUrl = playUrl; // 视频链接
		videoinfo.Cdn = "-"; // 视频链接的cdn,如果没有，就不要填了
		videoinfo.VideoTVChannel = info.getChannelName(); // 电视频道或者直播名称或这vod，回看名称等。
		// If lujing1 is null the web-channel path is left unset. When lujing1 is "首页" the path
		// starts with it, so page "首页", column "X" and channel "C" give "首页/X/C/"; otherwise
		// ZHlujing takes the first slot.
		if (lujing1!=null) {
			if (lujing1.equals("首页")) {
				videoinfo.VideoWebChannel=lujing1+"/"+lujing2+"/"+info.getChannelName()+"/";// 栏目路径 ，/来分割
			}else{
				videoinfo.VideoWebChannel = ZHlujing + "/" + lujing2 + "/" + info.getChannelName() + "/";// 栏目路径 ，/来分割
			}
		}
		videoinfo.extendProperty1 = "星河视频_Android"; // 备用1,或者app名称
		videoinfo.extendProperty2 ="星河视频_Android"+ VersionName;// 备用2 app名称+app版本
		System.out.println(VersionName+"[]]]]]]]]]]]]]");
		// Reads whatever getNetworkType stored in onCreate; it is not refreshed if the connection
		// changes during playback.
		videoinfo.extendProperty3 = strNetworkType;// 备用3 网络类型
		if (ZHlujing.equals("回看")) {
			// Position is refreshed only while the video is playing; while paused it returns the
			// last computed value, so the tracker sees a frozen position.
			IVodInfoProvider liveInfoProwider = new IVodInfoProvider() {
				@Override
				public double getPosition() {
					if (videoView.isPlaying()) {
						pos = videoView.getCurrentPosition();// 获取已经播放的位置
						if (pos==0) {
							playingTime=0;
						}else{
							// Milliseconds become seconds: a position of 90500 gives 90.5.
							playingTime = pos / 1000.0; // 当前播放到点
						}
						System.out.println(playingTime + "-----开始看的位置" + pos);
					}
					return playingTime;
				}

				@Override
				public double getFramesPerSecond() {
					// 帧率，获取不到默认填0。
					return 0;
				}

				@Override
				public double getBitrate() {
					// 码率，默认填0
					return 0;
				}

			};
			// newVodPlay may return null, so preparing is skipped in that case and vodPlay stays
			// null for the lifecycle checks.
			vodPlay = tracker.newVodPlay(videoinfo, liveInfoProwider);
			if (vodPlay != null) {
				vodPlay.beginPerparing(); // 准备
				System.out.println("beginPerparing+++++++++++调起vodPlay");
			}
		}else{
			// Live sessions report no position; frame rate and bitrate are both reported as 0.
			ILiveInfoProvider liveInfoProwider = new ILiveInfoProvider() {
				@Override
				public double getFramesPerSecond() {//帧率
					// 直播的帧率，获取不到默认填0。
					return 0;
				}
				@Override
				public double getBitrate() {// 比特率
					// 直播码率，默认填0
					return 0;
				}
			};

			// livePlay is what onResume, onPause and onDestroy report visibility and end-of-play
			// to, so replacing it here drops the link to any earlier session.
			livePlay = tracker.newLivePlay(videoinfo, liveInfoProwider);
			if (livePlay != null) {
				livePlay.beginPerparing(); // 准备
				System.out.println("beginPerparing+++++++++++调起");
			}
		}
	}
	/**
	 * Returns the installed package's versionName, or an empty string if the package manager
	 * lookup fails.
	 */
	public  String getVersion() { 
	     try { 
	         PackageManager manager = this.getPackageManager(); 
	         PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0); 
	         String version = info.versionName; 
	         return version;
	     } catch (Exception e) { 
	         e.printStackTrace(); 
	         return ""; 
	     } 
	}
	/**
	 * Starts playback of path2 and configures the player's controls. The tracker session opens
	 * first, then the path and controller are set, and the prepared listener wires the
	 * controller's buttons once the player is ready. vodUPlayerUrl must already hold a successful
	 * response, since its first URL and bitrate count are read at the top.
	 */
	public void initVideoView(String path2) {
		pathUrl=vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl();
		Boolean isBool=true;
		Boolean MaLv=false;
		// More than one bitrate URL sets MaLv, which is passed on to guoshuang.
		if (vodUPlayerUrl.getBitPlayUrlList().size()>1) {
			MaLv=true;
		}else{
			MaLv=false;
		}
		guoshuang(path2, "直播", MaLv, "");
		// A static flag on VideoView, set before the path so the controller appears when this
		// video finishes preparing.
		VideoView.showControllerOnPrepared=true;
		videoView = (VideoView) findViewById(R.id.videoView_live);
		videoView.setVideoPath(path2);
		videoView.setPlayType(LiveVod);
		videoView.setChannelInfo(info);
		// A new controller is created on every call and replaces the previous one on the view.
		mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		mediaController.setUserName(session.getUserName());


		// Passing the whole response lets the player offer each bitrate URL it contains.
		if (vodUPlayerUrl != null) {
			videoView.setVideoMaLv(vodUPlayerUrl);
		}
		videoView.setScreenOrientation(true, -1);
		videoView.setGuideVisibility(View.GONE);
		videoView.setVolumeVisibility(View.VISIBLE);
		videoView.setMonitorVolumeKey(true);
		videoView.setHintBrightnessVisibility(View.GONE);
		videoView.setVideoTitleVisibility(View.VISIBLE);
		videoView.setLlBottomVisibility(View.VISIBLE);
		videoView.setHintVolumeVisibility(View.GONE);
		mediaController.setCurrentTimeVisibility(View.VISIBLE);
		videoView.setVideoHeight(200);
		videoView.setRlTopControllerVisibility(View.VISIBLE);
		videoView.setLockscreenBtnVisibility(View.VISIBLE);
		// Only callback code 1 is passed in as the requested set; onCallbackListener reacts to
		// codes 2 and 3.
		videoView.setOnCallbackListener(onCallbackListener, new int[]{1});
		videoView.requestFocus();
		// start() is called before the prepared listener below is set, so the button wiring
		// depends on preparation finishing after this line.
		videoView.start();
		// Each controller button is only available once the player has prepared, so every one is
		// null-checked before a click handler is attached.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (videoView.getShareBtn() != null) {
					videoView.getShareBtn().requestFocus();
					videoView.getShareBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("分享！！！");
							showShare();

						}
					});
				}
				// Back in landscape returns to portrait with layout mode 10 and ratio 1.7; in
				// portrait it resets seekType and finishes.
				if (videoView.getBackBtn() != null) {

					videoView.getBackBtn().requestFocus();
					videoView.getBackBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								videoView.setVideoLayout(10, 1.7f);
							} else {
								seekType = 1;
								finish();
							}
						}
					});

					}
					// The "up" button pushes to the box through the same login, bind and ToHuikan
					// checks as the header push icon.
					if (videoView.upBtn() != null) {
						videoView.upBtn().requestFocus();
						videoView.upBtn().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Session.getInstance().isLogined()) {
									if (Session.getInstance().isIsbind()) {
										if (LiveTabInfoFragment.ToHuikan) {
											CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
										} else {
											if (MediaControllerButtomLive.program != null) {
												CloudController.getInstance().pushBackToTv(MediaControllerButtomLive.program.getProviderID(), MediaControllerButtomLive.program.getAssetID(), MediaControllerButtomLive.program.getKeyWord(), MediaControllerButtomLive.program.getEventName(), MediaControllerButtomLive.program.getBeginTime(), "00:00:13", MediaControllerButtomLive.program.getEndTime(), 1, 0, 1, MediaControllerButtomLive.program.getChannelID());
											} else {
												Toast.makeText(LivePlayerActivity.this, "推屏失败", Toast.LENGTH_LONG).show();


											}
										}
									} else {
										CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
										builder.setMessage("账号未与盒子绑定,需要绑定吗?");
										builder.setTitle("提示");
										builder.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														Intent intent = new Intent(LivePlayerActivity.this, BindSetUpActivity.class);
														startActivity(intent);
													}
												});
										builder.setNegativeButton("取消",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								} else {
									CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
									builder.setMessage("请先登录");
									builder.setTitle("提示");
									builder.setPositiveButton("确定",
											new android.content.DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													Intent intent = new Intent(LivePlayerActivity.this, LoginActivity.class);
													startActivity(intent);
												}
											});
									builder.setNegativeButton("取消",
											new android.content.DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							}

						});
					}
					// The live button returns from a past program to live: seekType goes back to
					// 1, liveBack is set and the seek bar moves to 1000.
					if (videoView.liveBtn() != null) {
						videoView.liveBtn().requestFocus();
						videoView.liveBtn().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								seekType = 1;
								liveBack = true;
								System.out.println("回到直播...");
								MediaController.mProgress.setProgress(1000);
								// If the program-list fragment built rows and the bottom bar is
								// empty, the rows are put back into the bar in list order; when
								// the bar already has children nothing is added, which avoids
								// duplicates.
								if (!(LiveTabInfoFragment.ll_list.size() == 0)) {
									if (MediaControllerButtomLive.ll_bottom.getChildCount() == 0) {
										for (int i = 0; i < LiveTabInfoFragment.ll_list.size(); i++) {
											MediaControllerButtomLive.ll_bottom.addView(LiveTabInfoFragment.ll_list.get(i));
										}
									}
								}
							}

						});

					}
					// bringToFront keeps this back control above the overlay views so it can
					// receive taps.
					if (videoView.getBack() != null) {
						videoView.getBack().requestFocus();
						videoView.getBack().bringToFront();
						videoView.getBack().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Before rotating to portrait, a non-empty liveCode makes the
								// program-list fragment reload with that code; vodTable1Fragment
								// must then exist and be a LiveTabInfoFragment.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									String resourceCode = sp2.getString("liveCode", "");
									if (!(resourceCode.equals(""))) {
										((LiveTabInfoFragment) vodTable1Fragment).requestData2(resourceCode);
									}
									((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
									videoView.setVideoLayout(10, 1.7f);
								} else {
									finish();
									seekType = 1;
								}

							}
						});

					}
					// The "down" button pulls the box's content onto the phone: it marks the
					// session as receiving from TV and registers this activity before asking
					// CloudController.
					if (videoView.downBtn() != null) {
						videoView.downBtn().requestFocus();
						videoView.downBtn().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(Session.getInstance().isLogined()){
									if(Session.getInstance().isIsbind()){
										Session.getInstance().setToTV(1);
										Session.getInstance().setActivity(LivePlayerActivity.this);
										CloudController.getInstance().pullFromTV(LivePlayerActivity.this);
									}else{
										CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
										builder.setMessage("账号未与盒子绑定,需要绑定吗?");
										builder.setTitle("提示");
										builder.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														Intent intent=new Intent(LivePlayerActivity.this,BindSetUpActivity.class);
														startActivity(intent);
													}
												});
										builder.setNegativeButton("取消",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}else{
									CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
									builder.setMessage("请先登录");
									builder.setTitle("提示");
									builder.setPositiveButton("确定",
											new android.content.DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													Intent intent = new Intent(LivePlayerActivity.this,LoginActivity.class);
													startActivity(intent);
												}
											});
									builder.setNegativeButton("取消",
											new android.content.DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							}

						});

					}
				}
		});
		// Returning true marks the error handled, so the player's own error handling stops there
		// after the toast.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(LivePlayerActivity.this, "播放出现错误", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
	}
	/**
	 * Set by initVideoView; the prepared-state buttons and the current-time display hang off this
	 * instance.
	 */
	private MediaController mediaController;

	//横竖屏播放
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the player's orientation handling whenever a configuration change reaches the
		// activity instead of restarting it.
		videoView.setScreenOrientation(true, -1);
	}
	/**
	 * The back key mirrors the player's back button: landscape reloads the program list if
	 * liveCode is set and returns to portrait, while portrait resets seekType and finishes. Both
	 * cases consume the key; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				String resourceCode=sp2.getString("liveCode", "");
				if(!(resourceCode.equals(""))){
					((LiveTabInfoFragment)vodTable1Fragment).requestData2(resourceCode);
				}
				((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Leaving landscape with the key uses ratio 1.6, while the on-screen back buttons
				// use 1.7.
				videoView.setVideoLayout(10, 1.6f);
				onKeyDown =true;
			} else {
				seekType=1;
				finish();
				onKeyDown =true;
			}
		}else{
			onKeyDown =super.onKeyDown(keyCode, event);;
		}
		return onKeyDown;
}
	/**
	 * Callback code 2 shows the switch-screen control and code 3 switches to the collected icon;
	 * other codes are ignored.
	 */
	private OnCallbackListener onCallbackListener = new OnCallbackListener() {
		@Override
		public void onCallback(int wath, Object object) {
			switch (wath) {
				case 2:
					videoView.setSwitchscreenVisibility(View.VISIBLE);
					break;
				case 3:
					videoView.setCollectYesIcon();
					break;
			}

		}
	};
	//弹出分享窗口

	private void showShare() {
		//分享窗口
		share = new SharePopupWindow(this,lujing1, lujing2, dibuBianPian, info.getChannelName());
		// The share window gets the tracking page, column, tab position and channel name; the
		// model carries a snapshot of the current frame, a text naming the channel and a link.
		ShareModel model = new ShareModel();
		model.setBitmap(videoView.getCurrentFrame());
		model.setText("我正在看"+info.getChannelName()+"（分享来自@星河视频）"+"http://app.video.example/");
		model.setTitle(title);//标题
		model.setUrl("http://app.video.example/");//url地址
		share.initShareParams(model);
		share.showShareWindow();
		// Anchored at the centre of the ll_live_play layout.
		share.showAtLocation((View) findViewById(R.id.ll_live_play), Gravity.CENTER, 0, 0);
	}

	/**
	 * Handles the header icons: back, VR, share, push to the box and pull from the box.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_liveback:
			//返回
			finish();
			break;
		// Finds the channel's position in the session channel list and zero-pads it to two digits,
		// so index 3 becomes "03" and 12 stays "12". The loop does not stop at a match, so the
		// last matching name wins; with no match numberTitle keeps its previous value.
		case R.id.live_vr:
			    List<ChannelInfo> array=new ArrayList<ChannelInfo>();
		        array=Session.getInstance().getChannelList();
		       for (int i = 0; i < array.size(); i++) {
		    	   if (TextUtils.equals(array.get(i).getChannelName(), info.getChannelName())) {
		    		   if (i<10) {
		    			   String j="0"+i;
		    			   numberTitle=j;
					}else{
						numberTitle=i+"";
					}
				}
				}
		        // getLaunchIntentForPackage returns null when no launchable app with that package
		        // is installed, which selects the install-hint dialog.
		        PackageManager packageManager = getPackageManager();  
		        in = packageManager.getLaunchIntentForPackage("com.vr.activity");//判断此包名的APP是否已安装
		        if ( in != null) {
		        	 patternWindow = new PatternWindow(this,PlayerUrl,numberTitle,lujing1, lujing2, info.getChannelName());
		        	 patternWindow.showPopupWindow(videoView);
			        // Dims the activity window to 70% while the VR popup is open; the dismiss
			        // listener sets it back to 1.
			        WindowManager.LayoutParams lp = getWindow().getAttributes();  
			        lp.alpha = 0.7f;  
			       getWindow().setAttributes(lp);       
				        //弹窗关闭后恢复背景亮度  
				      patternWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
				          public void onDismiss() {  
				              WindowManager.LayoutParams lp = getWindow().getAttributes();  
				              lp.alpha = 1f;  
				              getWindow().setAttributes(lp);  
				          }  
				      });  
		        } else {//没有安装
		          //提示安装
		          CustomDialog.Builder builder = new CustomDialog.Builder(this);
				  builder.setMessage("请在【我的】页面，点击VR下载");
				  builder.setTitle("提示");
				  builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				  builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
		        }
			break;
		case R.id.live_feixiang:
			showShare();
			break;
		// The push-to-TV event is reported to the tracker after any bound-user attempt, including
		// the case where only the failure toast appeared.
		case R.id.live_tuiping:
			if(Session.getInstance().isLogined()){
				if(Session.getInstance().isIsbind()){
					if(LiveTabInfoFragment.ToHuikan){
						CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
					}else{
						if(MediaControllerButtomLive.program!=null){
							CloudController.getInstance().pushBackToTv(MediaControllerButtomLive.program.getProviderID(), MediaControllerButtomLive.program.getAssetID(),MediaControllerButtomLive.program.getKeyWord(), MediaControllerButtomLive.program.getEventName(), MediaControllerButtomLive.program.getBeginTime(), "00:00:13", MediaControllerButtomLive.program.getEndTime(), 1, 0, 1, MediaControllerButtomLive.program.getChannelID());
						}else{
							Toast.makeText(LivePlayerActivity.this, "推屏失败", Toast.LENGTH_LONG).show();

						}
					}
					ArrayList<Pair<String, String>> params2 = new ArrayList<Pair<String, String>>();
					params2.add(new Pair<String, String>("页面",lujing1));
					params2.add(new Pair<String, String>("栏目",lujing2));
					params2.add(new Pair<String, String>("位置",dibuBianPian));
					params2.add(new Pair<String, String>("行为类型","推屏"));
					AlnoniaWebDissector.getInstance().trackEvent(LivePlayerActivity.this, "", info.getChannelName(), "", 200, params2);


				}else{
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent(LivePlayerActivity.this, BindSetUpActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(LivePlayerActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}


		break;
		case R.id.live_laping:
			// The video pauses before the login check, so it also stays paused when a login or
			// bind dialog appears.
			videoView.pause();
			if(Session.getInstance().isLogined()){
				if(Session.getInstance().isIsbind()){
					Session.getInstance().setToTV(1);
					// finish() only schedules the close, so the session setup and pull request
					// below still run with this activity.
					finish();
					Session.getInstance().setActivity(this);
					CloudController.getInstance().pullFromTV(this);
					ArrayList<Pair<String, String>> params2 = new ArrayList<Pair<String, String>>();
					params2.add(new Pair<String, String>("页面",lujing1));
					params2.add(new Pair<String, String>("栏目",lujing2));
					params2.add(new Pair<String, String>("位置",dibuBianPian));
					params2.add(new Pair<String, String>("行为类型","拉屏"));
					AlnoniaWebDissector.getInstance().trackEvent(LivePlayerActivity.this, "", info.getChannelName(), "", 200, params2);
				}else{
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent=new Intent(LivePlayerActivity.this,BindSetUpActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(LivePlayerActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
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
	 * Runs on the main thread for UIHandler messages from the share callbacks: what 1 (sent by
	 * onError) shows a failure toast, and every message dismisses the share window. Returning
	 * false lets any default handling run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			
		}
		if(msg !=null){
			if(share!=null){
				
				share.dismiss();
			}
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg=new Message();
		msg.what=0;
	}

	/**
	 * Sends a message whose what stays 0, so handleMessage only dismisses the share window with no
	 * toast; arg1, arg2 and obj carry the completion details.
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg=new Message();
		msg.arg1=1;
		msg.arg2=action;
		msg.obj=plat;
		UIHandler.sendMessage(msg, this);
		
	}

	/**
	 * what 1 makes handleMessage show the share-failure toast before dismissing the window.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg=new Message();
		msg.what=1;
		UIHandler.sendMessage(msg, this);
		
	}
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread; that
	 * is why the network callbacks post here before touching views.
	 */
	Handler han=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			switch (what) {
			// Message 1 means the play URL is stored in assetName; the order matters, since initUI
			// installs the tab listener the check relies on, and initVideoView must come before
			// requestTitleDeta, whose results are pushed into the video view.
			case 1:
				// 拿到播放地址后初始化界面和播放器
				initUI();
				// Fetched again here, as in onCreate, so setTabSelection uses this activity's
				// fragment manager.
				fragmentManager = getSupportFragmentManager();
				radioGroup.check(R.id.live_btn_tab1);
				initVideoView(assetName);
				requestTitleDeta();

				break;

			default:
				break;
			}

		}
	};
	/**
	 * Exposes the shared static channel, so every instance returns whatever onCreate stored last.
	 */
	public ChannelInfo getInfo() {
		return info;
	}
	/**
	 * Returns the static view, which can be null if no branch in onCreate assigned it.
	 */
	public VideoView getVideoView(){
		return videoView;
	}
	/**
	 * Only the default state saving; the static fields are not written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Fetches the channels of one channel type and files them by j, the type's index in the title
	 * response: 0 and 1 also build the name-to-ID maps handed to the player, 2 to 4 only store the
	 * list, and higher indexes are dropped. Requests run in parallel, so the slots can fill in any
	 * order.
	 */
	protected void requestDeta(String PramKey,final int j) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// pageSize 1000 asks for every channel of the type on one page.
		params.put("pageSize", "1000");
		params.put("channelType", PramKey);
		params.put("channelVersion", "0");
		params.put("terminalType", "0");
		params.put("version", "V002");
		params.put("curPage", "1");
		params.put("resolution", "640*1136");
		String url= HttpTask.getUrl(InterfaceURL.LIVE_LIST, params);
		try {
			// Signed the same way as the play request: MD5 of the full URL plus the fixed salt.
			String authKey=MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			 url=url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodTitleMain(url, new RequestCallBack<String>() {
            
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
				
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (j==0) {
					list = new ArrayList<ChannelInfo>();
					ListChannelInfo newList = new ListChannelInfo();
					list=JsonAPI.getLivetList(responseInfo.result).getChannelInfo();
					// Building the map from the list means a repeated channel name keeps the last
					// asset ID, and the map is ordered by name, not by server order.
					one=new TreeMap<String, String>();
					for (int i = 0; i < list.size(); i++) {
						System.out.println("直播列表名:"+list.get(i).getChannelName());
						one.put(list.get(i).getChannelName(), list.get(i).getAssetID());
					}
					System.out.println(one.size()+"========");
					// The player needs the static videoView to exist by now, which the handler
					// guarantees by calling initVideoView before requestTitleDeta.
					videoView.setMapOne(one);
				}  
				if (j==1) {
					list2 = new ArrayList<ChannelInfo>();
					ListChannelInfo newList = new ListChannelInfo();
					list2=JsonAPI.getLivetList(responseInfo.result).getChannelInfo();
					two=new TreeMap<String, String>();
					for (int i = 0; i < list2.size(); i++) {
						two.put(list2.get(i).getChannelName(), list2.get(i).getAssetID());
					}
					System.out.println(two.size()+"========");
					videoView.setMapTwo(two);
				}  
				// Types three to five only replace their static lists; nothing in this class
				// passes them to the player.
				if (j==2) {
					list3 = new ArrayList<ChannelInfo>();
					ListChannelInfo newList = new ListChannelInfo();
					list3=JsonAPI.getLivetList(responseInfo.result).getChannelInfo();
				}  
				if (j==3) {
					list4 = new ArrayList<ChannelInfo>();
					ListChannelInfo newList = new ListChannelInfo();
					list4=JsonAPI.getLivetList(responseInfo.result).getChannelInfo();
				} 
				if (j==4) {
					list5 = new ArrayList<ChannelInfo>();
					ListChannelInfo newList = new ListChannelInfo();
					list5=JsonAPI.getLivetList(responseInfo.result).getChannelInfo();
				}
				}
		});
	}
	/**
	 * Fetches the list of channel types and starts one requestDeta per type with its index, so
	 * three types lead to requests with j = 0, 1 and 2. A failed request leaves the channel lists
	 * and maps as they were.
	 */
	public void requestTitleDeta() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("terminalType", "3");
		params.put("PramName", "ChannelType");
		params.put("version", "V002");
		String url= HttpTask.getUrl(InterfaceURL.LIVE_TITLE_LIST, params);
		try {
			String authKey=MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			 url=url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {


			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String data = responseInfo.result;

				VodFuTitle vodFuTitle = new VodFuTitle();
				// Replaces listDatas with the parsed entries, whose count sets the sizes of
				// tabTitle and channelType.
				vodFuTitle=JsonAPI.getVodFuTitle(data);
				listDatas = new ArrayList<Datas>();
				listDatas=vodFuTitle.getDatas();

				tabTitle= new String[listDatas.size()];

				// channelType is rebuilt empty just above, so the loop runs on every response and
				// lists it in the same order as listDatas.
				channelType=new ArrayList<String>();
				if (channelType.size()==0) {
					for (int i = 0; i < listDatas.size(); i++) {
						channelType.add(listDatas.get(i).getPramValue());
						requestDeta(listDatas.get(i).getPramKey(),i);
					}
				}

			}

			@Override
			public void onStart() {

			}
		});

	}
	/**
	 * Requests a signed play URL for a program that already began on its channel, with the delay
	 * set to the seconds since the program's start. On success it starts the player with the first
	 * URL, shows the program name in the top bar and places the seek bar by elapsed time; failure
	 * and non-zero ret do nothing.
	 */
	public void requestLive(Program program){
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("areaCode", "");
        params.put("assetID", "");
        params.put("bitRate", "");
        params.put("catalogId", "");
        // dataStrToSeconds turns the begin-time string into seconds; multiplied by 1000 it is
        // comparable with currentTimeMillis. A program that began ten minutes ago gives time3 =
        // 600000 and a delay of "600".
        long time1=DateUtility.dataStrToSeconds(program.getBeginTime())*1000;
		long time2 = System.currentTimeMillis();
		long time3 = time2 - time1 ;
        params.put("delay",time3/1000+"");
        params.put("deviceName", "");
        params.put("fmt", "");
        params.put("isSeekStatus", "");
        // Unlike live mode this sends playType "4", ad flag "1" and the session's user code and
        // name.
        params.put("isad", "1");
        params.put("playType", "4");
        params.put("productCode", "");
        params.put("providerID", "");
        params.put("resolution", "1280*720");
        params.put("resourceCode", program.getChannelResourceCode());
        params.put("serviceId", "");
        params.put("shiftend", "");
        params.put("shifttime", "");
        params.put("subID", "");
        params.put("terminalType", "3");
        params.put("timecode", "0");
        params.put("userCode", session.getUserCode());
        params.put("userName", session.getUserName());
        params.put("version", "V001");
        
		// Goes to the LIVE endpoint instead of VOD_PLAYER_MAIN, and PlayerUrl is not updated here.
		String url = HttpTask.getUrl(InterfaceURL.LIVE, params);
		try {
			String authKey=MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			 url=url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						System.out.println("respon" + respon);
						vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
						if (vodUPlayerUrl.getRet().equals("0")) {
							// initVideoView must run before the two static controller widgets are
							// touched, because it is what creates and attaches the controller.
							initVideoView(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
							MediaControllerTop.titleView.setText(program.getEventName());
                            SeekBar mProgress=MediaController.mProgress;
                            // Elapsed time is measured again at the response, so a slow reply
                            // still places the bar at the current moment.
                            long time1=DateUtility.dataStrToSeconds(program.getBeginTime())*1000;
							long time2 = System.currentTimeMillis();
							long time3 = time2 - time1 ;
							// 已播放秒数占4小时的比例
							float procent1=time3/1000/14400.0f;
							// The bar counts down from 1000 as the program ages over a four-hour
							// window: started one hour ago, 3600 s / 14400 = 0.25, so 1 − 0.25 =
							// 0.75 and progress 750.
							float procent2=1-procent1;
							int progress=(int) (1000*procent2);
							System.out.println("底部点击progress:==="+progress);
                            mProgress.setProgress(progress);
						}
					}

					@Override
					public void onStart() {
					}
				});
	}

	/**
	 * Resumes the tracker's visibility and the video, clears notification 1 posted through
	 * MessageService and closes a share window left open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (livePlay!=null) {
			livePlay.setVisibility(true);
		}
		if (videoView!=null) {
			videoView.start();
		}
		// nm is static on MessageService and may be null if it never started, hence the check.
		if (MessageService.nm!=null) {
			MessageService.nm.cancel(1);
		}
		if (share!=null) {
			share.dismiss();
		}
		if (BaseActivity.floatView!=null) {
			// The floating view is hidden while this screen is in front and shown again in
			// onDestroy.
			BaseActivity.floatView.setVisibility(View.GONE);
		}
	}
	/**
	 * Mirrors onResume: the tracker session is told the player is hidden and the video pauses.
	 * Clearing liveCode here means a code written before the pause is not used by a later back
	 * press.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (livePlay!=null) {
			livePlay.setVisibility(false);
		}
		// Assumes videoView was set in onCreate; only the Platform branches assign it.
		videoView.pause();
        editor2.putString("liveCode", "");
		editor2.commit();
	}
	  /**
	   * Ends whichever tracker session exists, reports it as stopped, stops the share SDK and
	   * frees cached images. The static session fields and the shared program are then cleared,
	   * and ToHuikan is set to true when it is non-null, so the next screen starts with push-to-TV
	   * meaning live.
	   */
	  @Override
	protected void onDestroy() {
		super.onDestroy();
		// endPlay is called before the "stopped" state change for each session, and both happen
		// before the fields are nulled below.
		if (livePlay!=null) {
			livePlay.endPlay();
		}
		if (vodPlay!=null) {
			vodPlay.endPlay();
		}

		if (livePlay!=null) {
			livePlay.onStateChanged("stopped");
		}
		if (vodPlay!=null) {
			vodPlay.onStateChanged("stopped");
		}

		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
		ImageLoader.getInstance().clearMemoryCache();
	   // Shows the floating view again that onResume hid; unlike onResume, there is no null check
	   // here.
	   BaseActivity.floatView.setVisibility(View.VISIBLE);
		livePlay = null;
		vodPlay = null;
		 // Clearing the static program means a later push without a newly chosen program shows the
		 // failure toast.
		 MediaControllerButtomLive.program=null;
		 if (LiveTabInfoFragment.ToHuikan!=null) {
			LiveTabInfoFragment.ToHuikan=true;
		}
		
	}

}
