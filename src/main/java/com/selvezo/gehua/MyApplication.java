/*
 * Restores a saved login when the app starts, keeps that session alive, and turns phone-to-TV pull
 * commands into player screens. onCreate reads stored credentials, and a successful login fills
 * the shared Session, fetches user info, starts a one-minute heartbeat thread and connects the
 * cloud controller. The heartbeat reply and each pull-screen request chain end by sending a
 * message code to the static handler. That handler either clears the session or opens a player,
 * using the static assetList and program fields that the chains fill in. Cloud callbacks are
 * forwarded to the static eventBus, and each request is signed with an MD5 of its URL plus a fixed
 * suffix.
 */
package com.selvezo.gehua;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.fragment.MyFragment;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetInfos;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.LoginJson;
import com.selvezo.gehua.view.module.vod.Program;
import com.selvezo.gehua.view.module.vod.UserInfo;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.phonetotv.constant.CloudCanstant;
import com.selvezo.gehua.view.phonetotv.device.CloudDevice;
import com.selvezo.gehua.view.phonetotv.dto.EventAction;
import com.selvezo.gehua.view.phonetotv.listener.CtrlObserver;
import com.selvezo.gehua.view.phonetotv.util.UrlParseUtil;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.talrolor.TerminalInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.utils.MD5Encryption;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the CtrlObserver for the cloud controller, so the connection, terminal and command
 * callbacks below arrive here once login has registered and connected the SDK.
 */
public class MyApplication extends Application  implements CtrlObserver {
	/**
	 * A private bus instance rather than the library default, so only subscribers registered on
	 * MyApplication.eventBus receive the cloud events posted below.
	 */
	public  static EventBus eventBus =  new EventBus();

	/**
	 * Set in onCreate; it is null before the framework creates the application, and the handler,
	 * toasts and cloud registration all use it.
	 */
	public static Context mContext;
	// 全局上下文
	private static MyApplication instance;									
	/**
	 * One layout-params object is created for the whole process, and getWindowParams hands out
	 * that same instance, so a change made by one caller is seen by all others.
	 */
	private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	public static WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}
	// 返回单例
	public static MyApplication getInstance() {
		return instance;
	}
	/**
	 * Holds the last programme number taken from a live pull command; assetID and providerID below
	 * hold the last VOD pull target.
	 */
	private String number ;
	private String assetID;
	private String providerID;
	/**
	 * Replaced with a new Program by every successful replay lookup, then read by
	 * requestHuiKanInfo and by handler case 4; it stays null until the first replay pull.
	 */
	private static Program program ;
	/**
	 * Shared channel description used by the live and replay pulls. It is never reset, so any
	 * field that a later response does not set keeps the value from an earlier pull.
	 */
	private static ChannelInfo assetList = new ChannelInfo();
	private AssetList assetListVOD = new AssetList();
	private AssetInfos mAssetinfos = new AssetInfos();
	/**
	 * Overwritten by the getUserInfo response; until then it is an empty UserInfo.
	 */
	private UserInfo userInfo= new UserInfo();
	/**
	 * Loaded from preferences in onCreate; the login callback copies password into Session rather
	 * than the passwd argument, which holds the same value on that path.
	 */
	private String userName;
	private String password;
	/**
	 * Cached Session singleton, shared by the callbacks and the static handler.
	 */
	static Session session = Session.getInstance();
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = this;
		// Credentials come from the "test" preferences file under the keys userName and userPass,
		// and a missing key reads as "".
		SharedPreferences sp = getSharedPreferences("test", Context.MODE_PRIVATE);
		userName = sp.getString("userName", "");
		password = sp.getString("userPass", "");
		// Auto-login runs only when both values are non-empty. Otherwise Session keeps its
		// defaults, and neither the heartbeat nor the cloud connection is started.
		if (userName != null && !userName.equals("") && password != null && !password.equals("")) {
			loginHttp(userName, password);
		}

		JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);
	}
	private void loginHttp(String userName, String passwd) {
		// A TreeMap keeps its keys in alphabetical order, so building the URL from it always walks
		// passwd, terminalName, userName, version in that order.
		final TreeMap<String, String> map = new TreeMap<String,String>();
		map.put("passwd", passwd);
		map.put("terminalName", "3");
		map.put("userName", userName);
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LOGIN_USER_PASSWORD, map);
		try {
			// The key is the MD5 of the URL built before authKey is added. It is then put into the
			// map so that it travels in the POST body; if hashing throws, the request goes out
			// without it.
			String MD5 = MD5Encryption.getMD5(url + "SALT_PLACEHOLDER");
			map.put("authKey", MD5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		// Login is the only request here sent as a POST form body; the others are GETs with
		// authKey appended to the query.
		http.send(HttpRequest.HttpMethod.POST, InterfaceURL.LOGIN_USER_PASSWORD, HttpTask.getBody(map), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				JSONObject object = JSON.parseObject(respon);
				String ret = object.getString("ret");
				// Only ret "0" is handled; any other value ends the callback with no state change
				// and no message.
				if(ret.equals("0")){
					LoginJson login = JsonAPI.getUserInit(respon);
					session.setDeviceNo(login.getUser().getBindDeviceNo());
					session.setToken(login.getUser().getToken());
					session.setUserCode(login.getUser().getUserCode());
					session.setUserName(login.getUser().getUserName());
					session.setLogoUrl(login.getUser().getLogo());
					session.setDeviceNo(login.getUser().getBindDeviceNo());
					session.setPassWord(password);
					session.setLogined(true);
					// A null isBind and any value other than "0" both leave the user unbound; for
					// example, "0" makes isbind true and "1" makes it false.
					if(login.getUser().getIsBind()!=null){
						if(login.getUser().getIsBind().equals("0")){
							session.setIsbind(true);
						}else{
							session.setIsbind(false);
						}
					}else{
						session.setIsbind(false);
					}
					// These steps run only after a successful login, so the heartbeat thread
					// always starts with a token and user name already in Session; the cloud SDK
					// is registered before connect is called.
					getUserInfo(userName);
					new Thread(new MyThread()).start();
					// 注册SDK
					CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
					CloudController.getInstance().connect(MyApplication.mContext);

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

		});
	}
	/**
	 * Fetches the user's details by name and then overwrites the device number and bind flag that
	 * login just stored, so this later response decides the final values.
	 */
	private void getUserInfo(String userName){
		final TreeMap<String, String> map = new TreeMap<String,String>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			String MD5 = MD5Encryption.getMD5(url + "SALT_PLACEHOLDER");
			url = url + "&authKey=" + MD5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				userInfo= JsonAPI.getUserInfo(data);
				session.setDeviceNo(userInfo.getBindDeviceNo());
				// Uses the same rule as login: "0" means bound.
				if(userInfo.getIsBind().equals("0")){
					Session.getInstance().setIsbind(true);
				}else{
					Session.getInstance().setIsbind(false);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	/**
	 * Sleeps before each request, so the first heartbeat is sent one minute after login. The inner
	 * loop never exits on its own; an interrupt only logs, and the outer loop starts sleeping
	 * again.
	 */
	public static class MyThread implements Runnable{            //每分钟请求一次心跳
		 public void run(){
			 while (true) {
				 try {
						while (true) {
							Thread.sleep(1*60*1000);
							// The call only queues an asynchronous request, so the loop keeps its
							// one-minute pace however long the server takes to reply.
							getXinTiao();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						}   
			 }
		      }

		}
	/**
	 * Created when the class is initialised, so it binds to the looper of that thread. It is the
	 * single place where the heartbeat and pull chains act on the UI, keyed by message code.
	 */
	static Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Code 1 comes from a heartbeat optType of "1". It wipes every Session field and
				// marks the user logged out and unbound, then tells the user that the account was
				// used on another device.
				case 1:
					Session.getInstance().setLogoUrl("");
					Session.getInstance().setPassWord("");
					Session.getInstance().setUserName("");
					Session.getInstance().setUserCode("");
					Session.getInstance().setToken("");
					Session.getInstance().setLogined(false);
					Session.getInstance().setIsbind(false);
					Session.getInstance().setDeviceNo("");
					IDFToast.makeTextLong(mContext, "您的账号在其他设备登录");
					MyFragment.viewCl();
					
					break;
				case 3:
					// A platform of "1" marks a programme that plays only on the TV, so it gets a
					// toast instead of the player.
					if(!assetList.getPlatform().equals("1")){
						Intent intentL = new Intent( session.getActivity() , LivePlayerActivity.class);
						Bundle bundleL = new Bundle();
						System.out.println("拉直播:"+assetList.toString());
						bundleL.putSerializable("assetlist", assetList);
						intentL.putExtra("bundle", bundleL);
						intentL.putExtra("LiveVod", "1");
						intentL.putExtra("Platform", assetList.getPlatform());
						intentL.putExtra("lujing1", "");
						intentL.putExtra("lujing2", "拉屏");
						session.getActivity().startActivity(intentL);
						// When Session's main flag is 1, the flag is reset and the current
						// activity stays open; otherwise the activity that started the player is
						// finished.
						if (session.getMain() == 1) {
							session.setMain(0);
						} else {
							session.getActivity().finish();
						}
					}else{
						Toast toast=Toast.makeText(mContext,"该节目只能在电视端观看",Toast.LENGTH_LONG);  
						toast.setGravity(Gravity.CENTER, 0, 0);  
						toast.show();
					}
					break;
				// Code 4 ends the replay chain. Besides the channel it passes the replay Program,
				// and it fixes Platform to "10" instead of copying it from assetList.
				case 4:
					if(!assetList.getPlatform().equals("1")){
						Intent intentH = new Intent(session.getActivity(), LivePlayerActivity.class);
						Bundle bundleH = new Bundle();
						System.out.println("拉直播:"+assetList.toString());
						bundleH.putSerializable("assetlist", assetList);
						bundleH.putSerializable("program", program);
						intentH.putExtra("bundle", bundleH);
						intentH.putExtra("LiveVod", "1");
						intentH.putExtra("Platform", "10");
						session.getActivity().startActivity(intentH);
						if (session.getMain() == 1) {
							session.setMain(0);
						} else {
							session.getActivity().finish();
						}
					}else{
						Toast toast=Toast.makeText(mContext,"该节目只能在电视端观看",Toast.LENGTH_LONG);  
						toast.setGravity(Gravity.CENTER, 0, 0);  
						toast.show();
					}
					
					break;
				// Code 2, which the heartbeat sends when optType is missing, lands here together
				// with every unknown code and does nothing.
				default:
					break;
				}
			}
		};
	
	// 心跳请求，按返回的optType交给handler处理
	public static void getXinTiao() {
		// Signs the request with the user name and token from Session, so it depends on the login
		// callback having filled both.
		final TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userName", Session.getInstance().getUserName());
		map.put("token", Session.getInstance().getToken());
		String url = HttpTask.getUrl(InterfaceURL.XINTIAO_URL, map);
		try {
			String MD5 = MD5Encryption.getMD5(url + "SALT_PLACEHOLDER");
			url = url + "&authKey=" + MD5;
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
						String data = responseInfo.result;
						JSONObject object = JSON.parseObject(data);
						String optType = object.getString("optType");
						Message message = new Message();
						// The optType string becomes the message code; for example, "1" gives
						// what=1 and logs the user out, and a missing optType gives 2, which the
						// handler ignores.
						if(optType!=null){
							message.what=Integer.parseInt(optType);
							
						}else{
							message.what =2;
						}
						handler.sendMessage(message);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
	}
	/**
	 * The three connection callbacks only translate each state into an EventAction on eventBus;
	 * subscribers decide how to react.
	 */
	@Override
	public void net_UnConnected(){
		eventBus.post(new EventAction(EventAction.CLOUD_REMOUTE_UNCONNECTED));
	}
	@Override
	public void net_DisConnect(){
		eventBus.post(new EventAction(EventAction.CLOUD_REMOUTE_DISCONNECTED));
	}
	@Override
	public void net_Connected(){
		eventBus.post(new EventAction(EventAction.CLOUD_REMOUTE_CONNECTED));
	}
	@Override
	public void terminalInfoCallback(TerminalInfo[] terminalInfos, long count) {
		// A null terminal array is reported as an unconnected remote.
		if (terminalInfos != null) {
			String temp = "";
			for (TerminalInfo terminalInfo : terminalInfos) {
				if (terminalInfo != null) {
					//终端分类为1时保存该终端信息
					if (terminalInfo.uTerminalClass == CloudCanstant.TERMINAL_TYPE_STB) {
						CloudDevice.getInstance().setTerminalInfo(terminalInfo);
						System.out.println("星河科技-------------------------------");
					}
					temp+=terminalInfo.toString();
				}
			}
		} else {
			eventBus.post(new EventAction(EventAction.CLOUD_REMOUTE_UNCONNECTED));
		}
	}

	@Override
	public void cyberCmdRequestCallback(int requestCmdId, int requestResult,
			String responseCmdStr) {
		// Every command response is posted to the bus before any local handling, whatever the
		// result code.
		eventBus.post(new EventAction(EventAction.MSG_CLOUD_REMOUTE_RESPONSE,requestCmdId,requestResult,responseCmdStr));
		if (responseCmdStr != null && !responseCmdStr.equals("")) {
			// A toTV value of 1 means a pull from the TV was requested, so the URL-encoded command
			// is decoded (for example, "%3A" becomes ":") and routed. Any other value means the
			// phone pushed content, so only a success toast is shown.
			if (session.getToTV()==1) {
				try {
					parsePullUrl(URLDecoder.decode(responseCmdStr,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				IDFToast.makeTextLong(mContext, "飞入电视成功");
			}
		}
		// Reset even when the response string is empty, so only the first response after toTV is
		// set to 1 can start a pull.
		session.setToTV(0);
	}

	@Override
	public void cyberCmdIndirectCallback(int remouteCmdID, int remouteCmdType,
			 String remouteCmdStr, long remouteTerminalID) {
		// Indirect commands from other terminals are not handled here and only go to the bus with
		// every argument.
		eventBus.post(new EventAction(EventAction.MSG_CLOUD_REMOUTE_REQUEST,remouteCmdID,remouteCmdType,remouteCmdStr,remouteTerminalID));
	}
	private void parsePullUrl(String cmdUrl) {
		String urlHeadStr = UrlParseUtil.getRequestHead(cmdUrl);
		Map<String,String> paramsValus = UrlParseUtil.getParamsValusMap(cmdUrl);
		// The platform is copied before branching, so even an unknown head changes assetList's
		// platform.
		assetList.setPlatform(paramsValus.get("platform"));
		if ("ui://play.html".equals(urlHeadStr)) {
			// 根据节目号请求节目
			number = paramsValus.get("programNum");
			if (number != null && !number.equals("")) {
				getLiveLaPing(number);
			}else{
				IDFToast.makeTextLong(mContext, "此节目不存在");
			}

		} else if ("XorVOD://".equals(urlHeadStr)) {
			// 根据assetId请求节目
			//点播逻辑
			assetID =  paramsValus.get("providerAssetID");
			providerID =  paramsValus.get("providerID");
			// requestList is asynchronous, so the play-control code and the pull-back flag are set
			// before the VOD response arrives. Integer.parseInt throws NumberFormatException when
			// playCtrlCode is missing or not numeric.
			requestList(assetID, providerID);
			CloudController.getInstance().setPlayCtrlCode(Integer.parseInt( paramsValus.get("playCtrlCode")));
			CloudController.getInstance().setFromPullBack(true);
		} else if ("XornPvr://".equals(urlHeadStr)) {
			//回看
					assetList.setVideoType(3);
					String ProviderID =  paramsValus.get("providerID");
					String AssetID = paramsValus.get("providerAssetID");
					String ChannelName = paramsValus.get("channel_name");
					requestHuiKan(ProviderID, AssetID);
		} else {
			// 其他
			assetList.setVideoType(0);
		}

	}
	/**
	 * First step of the VOD pull: looks up the asset by assetID and providerID, reads
	 * data.resourceCode from the reply and passes it to requestNumber.
	 */
	public void requestList(String assetID,String providerID) {
		final TreeMap<String, String> map = new TreeMap<String,String>();
        map.put("assetID", assetID);
        map.put("providerID", providerID);
        map.put("version", "V002");
    	String url = HttpTask.getUrl(InterfaceURL.LAPING_VOD, map);
    	try {
    		String MD5=MD5Encryption.getMD5(url+"SALT_PLACEHOLDER");
    		url=url+"&authKey="+MD5;
    		System.out.println("拼接2"+url);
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
				String respon = responseInfo.result;
				JSONObject object = JSON.parseObject(respon);
				JSONObject  dataJsonObject = object.getJSONObject("data");
				String resourceCode = dataJsonObject.getString("resourceCode"); 
    			requestNumber(resourceCode);
    		}
    		@Override
    		public void onFailure(HttpException error, String msg) {
    		}

    	});
	}
	/**
	 * Second step of the VOD pull: resolves a resource code to asset details and opens
	 * VodPlayerActivity, or shows a toast for TV-only assets.
	 */
	public void requestNumber(String resourceCode) {
		final TreeMap<String, String> map = new TreeMap<String,String>();
        map.put("resolution", "1280*720");
        // Appending "" turns a null code into the text "null" rather than leaving the map value
        // null.
        map.put("resourceCode", resourceCode+"");
        map.put("terminalType", "3");
        map.put("userCode", "");
        map.put("userName", "");
        map.put("version", "V001");
    	String url = HttpTask.getUrl(InterfaceURL.SCHOOL_NUMBER_INIF, map);
    	try {
    		String MD5=MD5Encryption.getMD5(url+"SALT_PLACEHOLDER");
    		url=url+"&authKey="+MD5;
    		System.out.println("拼接2"+url);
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
    			String respon = responseInfo.result;
    			mAssetinfos = JsonAPI.getNumberSchool(respon);
    			assetListVOD = mAssetinfos.getAssetInfo();
    			String platform = assetListVOD.getPlatform();
    			System.out.println("拉点播:"+assetListVOD.toString());
    			// Uses the same platform "1" TV-only rule and the same main-flag handling as the
    			// live case in the handler, but marks LiveVod "0" and Platform "0".
    			if(!assetListVOD.getPlatform().equals("1")){
    				Intent intentV = new Intent(session.getActivity() , VodPlayerActivity.class);
					Bundle bundleV = new Bundle();
					bundleV.putSerializable("assetlist", assetListVOD);
					intentV.putExtra("bundle", bundleV);
					intentV.putExtra("LiveVod", "0");
					intentV.putExtra("Platform", "0");
					intentV.putExtra("lujing1", "");
					intentV.putExtra("lujing2", "拉屏");
					session.getActivity().startActivity(intentV);
					if (session.getMain() == 1) {
						session.setMain(0);
					} else {
						session.getActivity().finish();
					}
    			}else{
    				Toast toast=Toast.makeText(mContext,"该节目只能在电视端观看",Toast.LENGTH_LONG);  
    				toast.setGravity(Gravity.CENTER, 0, 0);  
    				toast.show();
    			}
    		}
    		@Override
    		public void onFailure(HttpException error, String msg) {
    		}

    	});
	}

	/**
	 * When the system trims memory while no process of this package is in the foreground, the
	 * floating view shared through BaseActivity is hidden if one exists.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (!isAppOnForeground()) {
			if (BaseActivity.floatView != null) {
				BaseActivity.floatView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Resolves a channel number to channel details. It copies them into the shared assetList,
	 * including a platform that replaces the one from the command, and then sends code 3.
	 */
	private void getLiveLaPing(String channelNumber) {
		final TreeMap<String, String> map = new TreeMap<String,String>();
		map.put("channelNumber", channelNumber);
		map.put("terminalType", "3");
		map.put("resolution", "640*1136");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LAPING_INIF, map);
		try {
			String MD5=MD5Encryption.getMD5(url+"SALT_PLACEHOLDER");
			url=url+"&authKey="+MD5;
			System.out.println("拉屏直播信息"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				JSONObject object = JSON.parseObject(respon);
 				JSONObject resultInfo = object.getJSONObject("channel");
 				if(resultInfo!=null){
 					assetList.setAssetID(resultInfo.getString("assetID"));
 					assetList.setChannelName(resultInfo.getString("channelName"));
 					// getIntValue returns 0 for an absent key, so missing numeric fields become 0
 					// rather than failing.
 					assetList.setVideoType(resultInfo.getIntValue("videoType"));
 					assetList.setResourceOrder(resultInfo.getIntValue("resourceOrder"));
 					assetList.setChannelType(resultInfo.getIntValue("channelType"));
 					assetList.setCityCode(resultInfo.getIntValue("cityCode"));
 					assetList.setGradeCode(resultInfo.getString("gradeCode"));
 					assetList.setProviderID(resultInfo.getString("providerID"));
 					assetList.setDescription(resultInfo.getString("description"));
			    	assetList.setChannelNumber(resultInfo.getString("channelNumber"));
					assetList.setPlatform(resultInfo.getString("platform"));
 					Message message = new Message();
 					message.what=3;
 					handler.sendMessage(message);
 				}else{
 					Toast.makeText(mContext, "移动端不支持改节目的播放，请在电视端观看", Toast.LENGTH_LONG).show();
 				}
			}
			@Override

			public void onFailure(HttpException error, String msg) {
			}

		});
	}
	/**
	 * First step of the replay pull: resolves the asset to a Program and then calls
	 * requestHuiKanInfo, which reads the Program's channel resource code.
	 */
	public void requestHuiKan(String ProviderID,String AssetID) {
		final TreeMap<String, String> map = new TreeMap<String,String>();
        map.put("assetID", AssetID);
        map.put("terminalType", "3");
        map.put("providerID", ProviderID);
        map.put("resolution", "640*1136");
        map.put("version", "V002");
    	String url = HttpTask.getUrl(InterfaceURL.HUIKAN_INFO_URL , map);
    	try {
    		String MD5=MD5Encryption.getMD5(url+"SALT_PLACEHOLDER");
    		url=url+"&authKey="+MD5;
    		System.out.println("拼接2"+url);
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
    			String respon = responseInfo.result;
    			// The static program is replaced before the reply is checked, so a reply without
    			// programInfo still discards the previous Program.
    			program = new Program();
    			JSONObject object = JSON.parseObject(respon);
    			JSONObject resultInfo = object.getJSONObject("programInfo");
    			if(resultInfo!=null){
    				program.setProgramId(resultInfo.getString("programId"));
    				program.setEventDate(resultInfo.getString("eventDate"));
    				program.setBeginTime(resultInfo.getString("beginTime"));
    				program.setEndTime(resultInfo.getString("endTime"));
    				program.setEventName(resultInfo.getString("eventName"));
    				// status, isBook, isRecommend and playCount go through Integer.parseInt, which
    				// throws NumberFormatException when any of them is absent or not numeric.
    				program.setStatus(Integer.parseInt(resultInfo.getString("status")));
    				program.setAssetID(resultInfo.getString("assetID"));
    				program.setVolumeName(resultInfo.getString("volumeName"));
    				program.setChannelResourceCode(resultInfo.getString("channelResourceCode"));
    				program.setIsBook(Integer.parseInt(resultInfo.getString("isBook")));
    				program.setVideoType(resultInfo.getString("videoType"));
    				program.setChannelID(resultInfo.getString("channelID"));
	    			program.setIsRecommend(Integer.parseInt(resultInfo.getString("isRecommend")));
	    			program.setProviderID(resultInfo.getString("providerID"));
	    			program.setPlayCount(Integer.parseInt(resultInfo.getString("playCount")));
	    			program.setKeyWord(resultInfo.getString("keyWord"));
	    			program.setViewLevel(resultInfo.getString("viewLevel"));
	    			program.setType(resultInfo.getString("type"));
    				// Chained from this callback so that the channel lookup only runs once program
    				// holds the channel resource code it needs.
    				requestHuiKanInfo();
    				
    			}else{
    				Toast.makeText(mContext, "拉屏失败", Toast.LENGTH_LONG).show();
    			}
    		}
    		@Override
    		public void onFailure(HttpException error, String msg) {
    		}

    	});
	}
	
	/**
	 * Second step of the replay pull: loads the channel for program's resource code into assetList
	 * and sends code 4. It must run after requestHuiKan has set program.
	 */
	public void requestHuiKanInfo() {
		final TreeMap<String, String> map = new TreeMap<String,String>();
		map.put("terminalType", "3");
        map.put("resourceCode", program.getChannelResourceCode());
        map.put("resolution", "640*1136");
        map.put("version", "V002");
    	String url = HttpTask.getUrl(InterfaceURL.LIVE_INFO_URL , map);
    	try {
    		String MD5=MD5Encryption.getMD5(url+"SALT_PLACEHOLDER");
    		url=url+"&authKey="+MD5;
    		System.out.println("拼接2"+url);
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
    			String respon = responseInfo.result;
    			JSONObject object = JSON.parseObject(respon);
    			JSONObject resultInfo = object.getJSONObject("channelInfo");
    			// A reply without channelInfo stops here, after a failure toast, without changing
    			// assetList.
    			if(resultInfo==null){
    				Toast.makeText(mContext, "拉屏失败", Toast.LENGTH_LONG).show();
    				return;
    			}
    			assetList.setChannelID(resultInfo.getString("channelID"));
    			assetList.setAssetID(resultInfo.getString("assetID"));
    			assetList.setChannelName(resultInfo.getString("channelName"));
    			assetList.setChannelSpec(resultInfo.getString("channelSpec"));
    			// The numeric channel fields go through Integer.parseInt, so an absent or
    			// non-numeric value throws instead of defaulting to 0 as getIntValue does in the
    			// live lookup.
    			assetList.setVideoType(Integer.parseInt(resultInfo.getString("videoType")));
    			assetList.setResourceOrder(Integer.parseInt(resultInfo.getString("resourceOrder")));
    			assetList.setChannelType(Integer.parseInt(resultInfo.getString("channelType")));
    			assetList.setChannelTypes(resultInfo.getString("channelTypes"));
    			assetList.setCityCode(Integer.parseInt(resultInfo.getString("cityCode")));
    			assetList.setGradeCode(resultInfo.getString("gradeCode"));
    			assetList.setProviderID(resultInfo.getString("providerID"));
    			assetList.setDescription(resultInfo.getString("description"));
    			assetList.setFeeType(Integer.parseInt(resultInfo.getString("feeType")));
    			assetList.setChannelNumber(resultInfo.getString("channelNumber"));
    			assetList.setFrequency(resultInfo.getString("frequency"));
    			assetList.setPlatform(resultInfo.getString("platform"));
    			assetList.setSymbolRate(resultInfo.getString("symbolRate"));
    			Message message = new Message();
    			message.what=4;
    			handler.sendMessage(message);
    		}
    		@Override
    		public void onFailure(HttpException error, String msg) {
    		}

    	});
	}
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as not in the foreground.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task. An empty list gives false, and the result is true only when
		// the top activity belongs to another package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
