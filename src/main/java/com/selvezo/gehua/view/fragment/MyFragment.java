/*
 * Shows the personal-center screen. On create, resume and pause it reads the shared Session to
 * switch the header between a login/register prompt and the user's name, bind status, avatar and
 * up to three recent history entries fetched from the server. Clicks open the login, register,
 * reservation, favorite, history, local-file and settings activities, and most also report a click
 * event to the analytics tracker. The VR tile checks whether the package "com.vr.activity" can be
 * launched. If it cannot, the tile downloads an APK with downloadTask, and mHandler shows its
 * progress and opens the installer when the download is full. If it can, the tile queries for an
 * update, then asks for a room number and chains getFriendSms into getFriendCreate2 before
 * launching the VR app.
 */
package com.selvezo.gehua.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.DialogRoom;
import com.selvezo.gehua.utils.FileDownloadThread;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.CustormImageView;
import com.selvezo.gehua.view.activity.BindSetUpActivity;
import com.selvezo.gehua.view.activity.LocalMediaActivity;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.RegisterActivity;
import com.selvezo.gehua.view.activity.SetUpActivity;
import com.selvezo.gehua.view.activity.UserCollectionActivity;
import com.selvezo.gehua.view.activity.UserHistoryAndBookActivity;
import com.selvezo.gehua.view.activity.UserInitActivity;
import com.selvezo.gehua.view.activity.UserYuYueActivity;
import com.selvezo.gehua.view.adapter.HistoryMyAdapter;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.BookMark;
import com.selvezo.gehua.view.module.vod.BookMarksJson;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.selvezo.player.utils.MD5Encryption;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的
 * 
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static so that the static viewCl can reach them without an instance. They point at the views
	 * from the most recent initUI call and stay null until the first one.
	 */
	private static TextView loginText,ZhuceText,bindText;
	public static CustormImageView mUserImage;
	/**
	 * Process-wide singleton. onCreateView calls init on it again every time a view is created,
	 * and onDestroy clears its memory cache.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	static Session session = Session.getInstance();
	private TextView mHomeTitleText;
	private ImageView mWatchImg, mSearchImg, mMoreImg;
	private LinearLayout mUserloginLinear, myMake,Collection, mFile,linear_history;
	private LinearLayout mSetUp;
	private static GridView GridView_history;
	private HistoryMyAdapter HistoryAdapter;
	/**
	 * Reused only by the VR tile branch of onClick to hold the launch intent. initUI and onPause
	 * declare their own local `in` that hides this field.
	 */
	Intent in = new Intent();
	/**
	 * Full path of the APK that doDownload writes: the download directory plus "/" plus the file
	 * name.
	 */
	private String filepath;
	/**
	 * Same APK file as filepath. mHandler passes it to openFile once progress reaches 100%.
	 */
	File fileOpen;
	private LinearLayout history ;
	private ImageView row2_img_layout1;
	private TextView row2_text_layout1;
	/**
	 * Taken from the first "datas" entry of the update response. Null or empty means no update, so
	 * the room-number dialog is shown directly.
	 */
	private String filePathVR;
	/**
	 * True while no download is running. doDownload clears it. downloadFailed and the 100% branch
	 * of mHandler set it back, and while it is false the VR tile only shows a "downloading" toast.
	 */
	private boolean isLocaing = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from a container are not applied to the root.
		View view = View.inflate(getActivity(), R.layout.fragment_my, null);
		// Must run before the displayImage calls below and in the lifecycle methods that use the
		// same singleton.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		initUI(view);
		// A logged-in session with an empty user name still gets the login/register prompt. A
		// session that is not logged in keeps the layout's default texts until onResume runs.
		if (session.isLogined()){
			String name = session.getUserName();
			String code = session.getUserCode();
			
			if(name==null||name.equals("")){
				loginText.setText("登录");
				ZhuceText.setVisibility(View.VISIBLE);
				ZhuceText.setText("注册");
				bindText.setVisibility(View.GONE);
				GridView_history.setVisibility(View.GONE);
			}else{
				GridView_history.setVisibility(View.VISIBLE); 
				// Asynchronous. The grid is filled later by the callback in getHistoryList, so it
				// stays visible but empty until the response arrives.
				getHistoryList(code,name);
				loginText.setText(name);
				ZhuceText.setVisibility(View.GONE);
				if (session.isIsbind()) {
					bindText.setVisibility(View.VISIBLE);
					bindText.setText(R.string.user_bind_yes);
				} else {
					bindText.setVisibility(View.VISIBLE);
					bindText.setText(R.string.user_bind_no);
				}
			}

			// A null or empty logo URL falls back to the default drawable. Otherwise the image
			// loader fetches the URL into the round image view.
			if(session.getLogoUrl()==null||session.getLogoUrl().equals("")){
				mUserImage.setImageResource(R.drawable.user_image_selector);;
			}else{
				imageLoader.displayImage(session.getLogoUrl().toString(), mUserImage);
			}
			
		}
		return view;
	}

	
	
	/**
	 * Binds every view field and registers this fragment as click listener. It must run before
	 * onResume, onPause, onClick, viewCl or the download code touch any of these fields,
	 * progressBar1 included.
	 */
	public void initUI(View view) {
		mHomeTitleText = (TextView) view.findViewById(R.id.fragment_main_titleText);
		mHomeTitleText.setText("个人中心");
		
		mWatchImg = (ImageView) view.findViewById(R.id.fragment_main_watch_history);
		mSearchImg = (ImageView) view.findViewById(R.id.fragment_main_search);
		mMoreImg = (ImageView) view.findViewById(R.id.fragment_main_more);
		mWatchImg.setVisibility(View.GONE);
		mSearchImg.setVisibility(View.GONE);
		mMoreImg.setVisibility(View.GONE);


		mUserloginLinear = (LinearLayout) view.findViewById(R.id.user_login_linear);
		mUserloginLinear.setOnClickListener(this);
		mUserImage = (CustormImageView) view.findViewById(R.id.left_menu_user_image);
		loginText = (TextView) view.findViewById(R.id.num_phone);
		loginText.setOnClickListener(this);
		ZhuceText = (TextView) view.findViewById(R.id.num_phone2);
		ZhuceText.setOnClickListener(this);
		bindText = (TextView) view.findViewById(R.id.binding_text);
		myMake = (LinearLayout) view.findViewById(R.id.row1_layout2);
		myMake.setOnClickListener(this);
		Collection = (LinearLayout) view.findViewById(R.id.row1_layout3);
		Collection.setOnClickListener(this);
		
		history = (LinearLayout) view.findViewById(R.id.row2_layout1);
		history.setOnClickListener(this);
		row2_img_layout1= (ImageView) view.findViewById(R.id.row2_img_layout1);
		row2_text_layout1 =  (TextView) view.findViewById(R.id.row2_text_layout1);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		
		mFile = (LinearLayout) view.findViewById(R.id.row2_layout2);
		mFile.setOnClickListener(this);
		mSetUp = (LinearLayout) view.findViewById(R.id.row2_layout3);
		mSetUp.setOnClickListener(this);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity. That null decides between the "VR房间" and "VR下载" label and icon.
		PackageManager packageManager = getActivity().getPackageManager();
		Intent in = new Intent();
		in = packageManager.getLaunchIntentForPackage("com.vr.activity");
		if(in!=null){
			row2_text_layout1.setText("VR房间");
			row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_room));//VR房间
		}else{
			row2_text_layout1.setText("VR下载");
			row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_experience));//VR下载
		}
		
		
		linear_history =(LinearLayout)  view.findViewById(R.id.linear_history);
		linear_history.setOnClickListener(this);
		
		GridView_history = (GridView) view.findViewById(R.id.GridView_history);
	}
	
	/**
	 * Returns the installed VR package's versionCode as a decimal string, for example 12 becomes
	 * "12". If the package is not found it returns null, because the NameNotFoundException is
	 * caught.
	 */
	public String getVersionCode(){
		 String versionCode = null;
		try {
			PackageInfo pi=getActivity().getPackageManager().getPackageInfo("com.vr.activity", PackageManager.GET_CONFIGURATIONS);
			versionCode = String.valueOf(pi.versionCode);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 return versionCode;	
	}
	
	/**
	 * Builds and signs the update query and sends it as GET. The response picks one of three
	 * dialogs: update prompt, room-number input, or room-number input after the user declines the
	 * update.
	 */
	public void requestGenXing(){
		String versionCode = getVersionCode();
		// A TreeMap iterates its keys in sorted order, so the same parameter values always come
		// out in the same order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("packageName", "com.vr.activity");
		// Only the VR tile calls this method, and only after it has found a launch intent, so the
		// package is normally installed here and the value is not null.
		map.put("versionCode", versionCode);
		String url = HttpTask.getUrl(InterfaceURL.BANBENGENGXIN_URL,map);
		try {
			// The authKey is the MD5 of the complete URL plus a constant suffix, appended as the
			// last parameter. The hash is computed before the append, so it never covers itself.
			// If hashing throws, the URL is sent without authKey.
			String authKey = MD5Encryption.getMD5(url+"AUTH_KEY_SALT"); // 请求签名
			url = url + "&authKey=" + authKey;
			System.out.println("拼接3"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				url,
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
						System.out.println("嗨！3"+responseInfo.result);
						
						String data =responseInfo.result;
						JSONArray resultArray= JSON.parseObject(data).getJSONArray("datas");
						// Only the first entry of "datas" is read. If the array is empty, or that
						// entry's filePath is empty, the room dialog opens at once. A non-empty
						// filePath shows the update prompt instead.
						if(resultArray.size()>0){
							JSONObject newsInfoObj = (JSONObject) resultArray.get(0);
							filePathVR=newsInfoObj.getString("filePath");
							if(filePathVR==null||filePathVR.equals("")){
								DialogRoom.Builder builder = new DialogRoom.Builder(
										getActivity());
								builder.setTitle("请输入房间号码");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// getFriendSms reads the typed room number later,
												// from the static DialogRoom.editText, so the value
												// is still available after this dismiss.
												getFriendSms();
												
											}
										});		
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
								
							}else{
								CustomDialog.Builder builder = new CustomDialog.Builder(
										getActivity());
								builder.setMessage("您的VR有最新版本是否更新");
								builder.setTitle("版本提示");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// The APK comes from the fixed URL in doDownload.
												// filePathVR only chooses which dialog appears.
												doDownload();
												// The bar is shown after doDownload has reset it to
												// 0 and started the worker thread.
												progressBar1.setVisibility(View.VISIBLE);
											}
										});
					
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												// Declining the update still lets the user enter a
												// room. This opens the same room-number dialog as
												// the no-update branch.
												dialog.dismiss();
												
												DialogRoom.Builder builder = new DialogRoom.Builder(
														getActivity());
												builder.setTitle("请输入房间号码");
												builder.setPositiveButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																getFriendSms();
																
															}
														});
												
												builder.setNegativeButton("取消",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
												builder.create().show();
											}
										});
								builder.create().show();
							}
						}else{
							DialogRoom.Builder builder = new DialogRoom.Builder(
									getActivity());
							builder.setTitle("请输入房间号码");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											getFriendSms();
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
						
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				
				});
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.user_login_linear:
			String name = session.getUserName();
			// A null or empty user name opens login. Otherwise the profile screen opens with the
			// name and logo URL as extras "user_name" and "user_img".
			if(name==null||name.equals("")){
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),UserInitActivity.class);
				intent.putExtra("user_name", name);
				intent.putExtra("user_img", session.getLogoUrl());
				startActivity(intent);
			}
			
			break;
		case R.id.num_phone:
			String login = loginText.getText().toString();
			// Acts only while the label reads the login prompt. When it shows the user's name,
			// this tap does nothing.
			if(login.equals("登录")){
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.num_phone2:
			Intent intent2 = new Intent(getActivity(),RegisterActivity.class);
			startActivity(intent2);
			break;
		case R.id.row1_layout2:
			// Unlike the header branch, which checks the user name, this branch checks
			// Session.isLogined. A logged-out tap gets a dialog whose confirm button opens login.
			if(Session.getInstance().isLogined()){
				Intent historyIntent = new Intent(getActivity(),UserYuYueActivity.class);
				startActivity(historyIntent);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			
			
			
			// The click event is sent whether or not the user is logged in, right after the
			// activity start or the dialog.
			ArrayList<Pair<String, String>> pairs1=new ArrayList<Pair<String, String>>();  
			pairs1.add(new Pair<String, String>("页面","我的"));
			pairs1.add(new Pair<String, String>("栏目",""));
			pairs1.add(new Pair<String, String>("位置",""));
			pairs1.add(new Pair<String, String>("行为类型","点击"));
			// The event carries page "我的", empty column and position, action "点击", and the label
			// "我的预约" as the third argument.
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "我的预约", "", 200, pairs1);
			
			break;
		case R.id.row1_layout3:  // 收藏 
			if(Session.getInstance().isLogined()){
				Intent historyIntent = new Intent(getActivity(),UserCollectionActivity.class);
				startActivity(historyIntent);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			ArrayList<Pair<String, String>> pairs2=new ArrayList<Pair<String, String>>();  
			pairs2.add(new Pair<String, String>("页面","我的"));
			pairs2.add(new Pair<String, String>("栏目",""));
			pairs2.add(new Pair<String, String>("位置",""));
			pairs2.add(new Pair<String, String>("行为类型","点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "我的收藏", "", 200, pairs2);
			
			break;
		// The braces scope intent6 and pairs4 to this case, so the same names can appear in other
		// cases.
		case R.id.row2_layout3: { //设置
			Intent intent6 = new Intent(getActivity(), SetUpActivity.class);
			startActivity(intent6);
			ArrayList<Pair<String, String>> pairs4=new ArrayList<Pair<String, String>>();  
			pairs4.add(new Pair<String, String>("页面","我的"));
			pairs4.add(new Pair<String, String>("栏目",""));
			pairs4.add(new Pair<String, String>("位置",""));
			pairs4.add(new Pair<String, String>("行为类型","点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "系统设置", "", 200, pairs4);
			break;
		}
		case R.id.row2_layout2: { //本地文件
			Intent intent5 = new Intent(getActivity(), LocalMediaActivity.class);
			startActivity(intent5);
			ArrayList<Pair<String, String>> pairs3=new ArrayList<Pair<String, String>>();  
			pairs3.add(new Pair<String, String>("页面","我的"));
			pairs3.add(new Pair<String, String>("栏目",""));
			pairs3.add(new Pair<String, String>("位置",""));
			pairs3.add(new Pair<String, String>("行为类型","点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "本地文件", "", 200, pairs3);
			break;
		}
		case R.id.row2_layout1:
			// While a download is running, isLocaing is false and a tap only shows a toast. This
			// keeps a second downloadTask from starting.
			if(isLocaing){
				PackageManager packageManager = getActivity().getPackageManager();
				in = packageManager.getLaunchIntentForPackage("com.vr.activity");
				if(in!=null){
					ArrayList<Pair<String, String>> pairs3=new ArrayList<Pair<String, String>>();  
					pairs3.add(new Pair<String, String>("页面","我的"));
					pairs3.add(new Pair<String, String>("栏目",""));
					pairs3.add(new Pair<String, String>("位置",""));
					pairs3.add(new Pair<String, String>("行为类型","点击"));
					AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "VR房间", "", 200, pairs3);
					row2_text_layout1.setText("VR房间");
					row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_room));//VR房间
					
					// The update check and the room flow run only with a non-empty user name,
					// because getFriendSms and getFriendCreate2 send that name to the server.
					if(Session.getInstance().getUserName()!=null&&!Session.getInstance().getUserName().equals("")){
						requestGenXing();
					}else{

						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setMessage("请先登录");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								startActivity(intent);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
					
				}else{
					ArrayList<Pair<String, String>> pairs4=new ArrayList<Pair<String, String>>();  
					pairs4.add(new Pair<String, String>("页面","我的"));
					pairs4.add(new Pair<String, String>("栏目",""));
					pairs4.add(new Pair<String, String>("位置",""));
					pairs4.add(new Pair<String, String>("行为类型","点击"));
					AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "VR下载", "", 200, pairs4);
					row2_text_layout1.setText("VR下载");
					row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_experience));//VR下载
					
					// Confirming starts doDownload, which sets isLocaing to false at once, and
					// then shows the progress bar.
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setMessage("观看VR视频需下载VR插件是否立即下载？");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							doDownload();
							progressBar1.setVisibility(View.VISIBLE);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					
				}
			}else{
				IDFToast.makeTextLong(getActivity(), "正在下载...");
			}
			
			break;
		case R.id.linear_history://观看历史
			if(Session.getInstance().isLogined()){
				Intent historyIntent = new Intent(getActivity(),UserHistoryAndBookActivity.class);
				startActivity(historyIntent);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
			// Unlike the other events, this one puts "观看记录" in the column pair and leaves the
			// label argument empty.
			ArrayList<Pair<String, String>> pairs35=new ArrayList<Pair<String, String>>();  
			pairs35.add(new Pair<String, String>("页面","我的"));
			pairs35.add(new Pair<String, String>("栏目","观看记录"));
			pairs35.add(new Pair<String, String>("位置",""));
			pairs35.add(new Pair<String, String>("行为类型","点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "", "", 200, pairs35);
			break;
		default:
			break;
			
		}
	}
	// 注册VR用户后检查房间号
		public void getFriendSms() {
			// Sends the session user name to ZHUCE_USER_VR. The constant suffix is appended to the
			// end of the already built URL string, not added as a separate map entry.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("SigninName", Session.getInstance().getUserName());

			String url = HttpTask.getUrl(InterfaceURL.ZHUCE_USER_VR, map);
			url = url+"$ExampleTenant";
			System.out.println("拼接1"+url);
			
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println(responseInfo.result);
							// The success check is a plain substring match, not JSON parsing. A
							// body containing Code="2" or Code="0" passes, while spacing such as
							// Code = "0" does not.
							String code = "2";
							String codePatarn= "\"" + code + "\"";
							String patarn = "Code="+codePatarn;
							
							String code2 = "0";
							String codePatarn2= "\"" + code2 + "\"";
							String patarn2 = "Code="+codePatarn2;	
							
							boolean res = responseInfo.result.contains(patarn);
							boolean res1 = responseInfo.result.contains(patarn2);
							if(res||res1){
								// Reads the room number from the static dialog field and keeps at
								// most six characters. For example, "1234567" becomes "123456",
								// and "123" is kept whole.
								String edit = DialogRoom.editText.getText().toString();
								getFriendCreate2(edit.substring(0, Math.min(6, edit.length())));
							}else{
								IDFToast.makeTextLong(getActivity(), "请求失败，请重试！");
							}
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
		
		// 直接检查
		public void getFriendCreate2(final String RoomNum) {
			// Checks the room code against the server for the suffixed user name. A body
			// containing Code="0" launches the VR app with the room details as extras. Any other
			// body shows an error toast that includes RoomNum.
			TreeMap<String, String> map = new TreeMap<String, String>();
			String userCode = Session.getInstance().getUserName()+"$ExampleTenant";
			map.put("SigninName", userCode);
			map.put("DirectCode", RoomNum);
			
			String url = HttpTask.getUrl(InterfaceURL.ZHIJIEMA_JIANCHA, map);
			System.out.println("直接检查"+url);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String code = "0";
							String codePatarn= "\"" + code + "\"";
							String patarn = "Code="+codePatarn;
							Boolean respones = responseInfo.result.contains(patarn);
							if(respones){
								Intent in = new Intent();
								PackageManager packageManager = getActivity().getPackageManager();
								in = packageManager.getLaunchIntentForPackage("com.vr.activity");
								if(in!=null){
									in.putExtra("roomNumber", DialogRoom.editText.getText().toString());  // 房间号
									in.putExtra("LiveUrl", "");  // 直播连接
									in.putExtra("Pattern", "1");  // 模式
									// Uses the same suffixed name that was sent as SigninName
									// above.
									in.putExtra("UserName", Session.getInstance().getUserName()+"$ExampleTenant");
									getActivity().startActivity(in);
								}else {
									Toast.makeText(getActivity(), "您未安装此应用", Toast.LENGTH_LONG).show();
								}
							}else{
								IDFToast.makeTextLong(getActivity(), "房间号输入错误..."+RoomNum);
							} 
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	
	/**
	 * Bound in initUI and shared by doDownload, the download thread, mHandler and downloadFailed.
	 */
	private ProgressBar progressBar1;
	/**
	 * Clears isLocaing before anything else so taps on the tile are blocked. mkdir creates only
	 * the last directory level. The method starts downloadTask with five threads and returns at
	 * once, and the rest happens on that thread.
	 */
	private void doDownload() {
		isLocaing = false;
		String path = "/sdcard/update";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		// Resets progress so that the 100% check in mHandler cannot fire from an earlier download.
		progressBar1.setProgress(0);
		String downloadUrl = "http://downloads.example/android_phoneVR/plugins/android_VR.apk";
		String fileName = "android_VR.apk";
		int threadNum = 5;
		filepath = path + "/" + fileName;
		fileOpen = new File(filepath);
		downloadTask task = new downloadTask(downloadUrl, threadNum, filepath);
		task.start();
	}

	/**
	 * Worker thread. It reads the remote size, splits it into threadNum blocks and starts one
	 * FileDownloadThread per block. Every second it sums their progress and posts the total to
	 * mHandler.
	 */
	class downloadTask extends Thread {
		private String downloadUrl;// 下载链接地址
		private int threadNum;// 开启的线程数
		private String filePath;// 保存文件的路径
		private int blockSize;// 每一个线程下载的大小

		public downloadTask(String downloadUrl, int threadNum, String fileptah) {
			this.downloadUrl = downloadUrl;
			this.threadNum = threadNum;
			this.filePath = fileptah;
		}

		@Override
		public void run() {
			FileDownloadThread[] threads = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(downloadUrl);
				URLConnection conn = url.openConnection();
				// getContentLength returns -1 when the server sends no length. Anything not
				// positive goes to the else branch and posts downloadFailed.
				int fileSize = conn.getContentLength();// 根据响应获取文件大小
				if (fileSize > 0) {
					// 设置进度条的最大刻度为文件的长度
					progressBar1.setMax(fileSize);
					// 计算每条线程的下载的数量
					blockSize = (fileSize % threadNum) == 0 ? fileSize
							/ threadNum : fileSize / threadNum + 1;
					File file = new File(filePath);
					for (int i = 0; i < threads.length; i++) {
						// 启动线程，分别下载每个线程需要下载的部分
						threads[i] = new FileDownloadThread(url, file,
								blockSize, (i + 1));
						threads[i].setName("Thread:" + i);
						threads[i].start();
					}
					boolean isfinished = false;
					int downloadedAllSize = 0;
					// Each round recomputes the total from scratch and ends the loop only when
					// every thread reports completion. The message for the last round is sent
					// before the loop exits, so mHandler sees the final total.
					while (!isfinished) {
						isfinished = true;
						// 当前所有线程下载总量
						downloadedAllSize = 0;
						for (int i = 0; i < threads.length; i++) {
							downloadedAllSize += threads[i].getDownloadLength();
							if (!threads[i].isCompleted()) {
								isfinished = false;
							}
						}
						// 通知handler去更新视图组件
						Message msg = new Message();
						// The byte total travels in the message bundle under "size", which
						// mHandler reads back.
						msg.getData().putInt("size", downloadedAllSize);
						mHandler.sendMessage(msg);
						Thread.sleep(1000);// 休息1秒后再读取下载进度
					}
					// 有线程下载失败,文件不完整
					if (downloadedAllSize < fileSize) {
						mHandler.post(downloadFailed);
					}
				} else {
					// 读取下载文件总大小失败,显示提示
					System.out.println("读取文件失败");
					mHandler.post(downloadFailed);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// The failure runnable is posted through mHandler, so its UI changes run on the
				// handler's thread, not on this worker.
				mHandler.post(downloadFailed);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	// 下载失败: 在主线程提示并隐藏进度条, 之后可以重新下载
	private final Runnable downloadFailed = new Runnable() {
		@Override
		public void run() {
			IDFToast.makeTextLong(getActivity(), "读取文件失败");
			progressBar1.setVisibility(View.GONE);
			isLocaing = true;
		}
	};

	/**
	 * Bound to the looper of the thread that constructs the fragment. It receives the byte totals
	 * from downloadTask and runs the posted downloadFailed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar1.setProgress(msg.getData().getInt("size"));
			// The percentage is truncated to an int, so only a full download reaches 100. For
			// example, 999,999 of 1,000,000 gives 99.9999, which truncates to 99 and does not
			// trigger the install.
			float temp = (float) progressBar1.getProgress()
					/ (float) progressBar1.getMax();
			if ((int) (temp * 100) == 100) { 
				progressBar1.setVisibility(View.GONE);
				row2_text_layout1.setText("VR房间");
				row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_room));//VR房间
				isLocaing = true;
				// Switches the tile back to "VR房间", clears the download lock and opens the
				// installer for the downloaded APK.
				openFile(fileOpen); // 安转
			}
		}
	};

	/**
	 * Starts the system viewer for the file URI with the APK MIME type. FLAG_ACTIVITY_NEW_TASK
	 * puts it in its own task.
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * Fetches the user's history and shows at most the first three entries in GridView_history.
	 * onCreateView, onResume and onPause each call it, so every call sends a fresh request and
	 * replaces the adapter.
	 */
	public void getHistoryList(final String userCode,final String userName) {

	    TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userCode", userCode);
		map.put("userName", userName);
		// Fixed request values. Only userCode and userName vary between calls.
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("sourceSystemCode", "");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.USER_HISTORY_LIST, map);
		try {
			// Signed the same way as the update query: the MD5 of the URL plus the constant
			// suffix, appended as authKey.
			String authKey = MD5Encryption.getMD5(url+"AUTH_KEY_SALT"); // 请求签名
			url = url + "&authKey=" + authKey;
			System.out.println("拼接1"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				url,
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
						
						String data =responseInfo.result; 
						BookMarksJson favourite = JsonAPI.getUserHistory(data);
						List<BookMark> userFavouriteMap = new ArrayList<BookMark>();
						
						System.out.println(favourite.getBookMark());
						// Copies min(3, size) bookmarks in their original order. For example, 5
						// entries give 3, 2 entries give 2, and 0 give an empty list, which leaves
						// the grid empty.
						if(favourite.getBookMark().size() >= 3){
							 for(int i = 0;i< 3;i++){
								 userFavouriteMap.add(favourite.getBookMark().get(i)); 
							 }
						}else if (favourite.getBookMark().size() >0 && favourite.getBookMark().size() < 3){
							for(int i = 0;i< favourite.getBookMark().size();i++){
								 userFavouriteMap.add(favourite.getBookMark().get(i));
							 }	
						}

						HistoryAdapter = new HistoryMyAdapter(
								getActivity(), userFavouriteMap);
						GridView_history.setAdapter(HistoryAdapter);
	
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * Static, so it can be called without a fragment instance. It only resets the header to the
	 * login prompt when the name is empty and never shows a name. The avatar is refreshed in both
	 * cases.
	 */
	public static void viewCl(){
		String name = session.getUserName();
		session.getUserCode();
		if(name==null||name.equals("")){
			// Guards against a call made before any initUI has set the static views.
			if(loginText!=null){
				loginText.setText("登录");
				ZhuceText.setVisibility(View.VISIBLE);
				ZhuceText.setText("注册");
				bindText.setVisibility(View.GONE);
				GridView_history.setVisibility(View.GONE);
			}
		}
		if(session.getLogoUrl()==null||session.getLogoUrl().equals("")){
			if(mUserImage!=null){
				mUserImage.setImageResource(R.drawable.user_image_selector);;
			}
		}else{
			if(imageLoader!=null){
				imageLoader.displayImage(session.getLogoUrl().toString(), mUserImage);
			}
			
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared singleton's memory cache, which affects every screen that uses it, not
		// just this one.
		imageLoader.getInstance().clearMemoryCache();//清除图片缓存
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view for this fragment each time it resumes.
		AlnoniaWebDissector.getInstance().trackPageView(this);
		String name = session.getUserName();
		String code = session.getUserCode();
		
		if(name==null||name.equals("")){
			loginText.setText("登录");
			ZhuceText.setVisibility(View.VISIBLE);
			ZhuceText.setText("注册");
			bindText.setVisibility(View.GONE);
			GridView_history.setVisibility(View.GONE);
		}else{
			GridView_history.setVisibility(View.VISIBLE); 
			getHistoryList(code,name);
			loginText.setText(name);
			ZhuceText.setVisibility(View.GONE);
			if (session.isIsbind()) {
				bindText.setVisibility(View.VISIBLE);
				bindText.setText(R.string.user_bind_yes);
			} else {
				bindText.setVisibility(View.VISIBLE);
				bindText.setText(R.string.user_bind_no);	
				
				// The bind prompt needs both the session flag and LoginActivity.showDialog.
				// showDialog is cleared only when the prompt is shown, but the session flag is
				// cleared whenever it was set, so each setting of it gives at most one prompt.
				if(Session.getInstance().getIsBindShow()){
					if (LoginActivity.showDialog) {
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setMessage("账号未与盒子绑定,需要绑定吗?");
						builder.setTitle("提示");

						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
							}
						});
						
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(getActivity(),BindSetUpActivity.class);
								startActivity(intent);
							}
						});
						
						builder.create().show();
						bindText.setVisibility(View.VISIBLE);
						bindText.setText(R.string.user_bind_no);	
					
						LoginActivity.showDialog = false;
					}
					Session.getInstance().setIsBindShow(false);
				}
			}
		}

		if(session.getLogoUrl()==null||session.getLogoUrl().equals("")){
			mUserImage.setImageResource(R.drawable.user_image_selector);;
		}else{
			imageLoader.displayImage(session.getLogoUrl().toString(), mUserImage);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Sends the tracker's heartbeat call as the fragment leaves the foreground.
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
		
		PackageManager packageManager = getActivity().getPackageManager();
		Intent in = new Intent();
		in = packageManager.getLaunchIntentForPackage("com.vr.activity");
		if(in!=null){
			row2_text_layout1.setText("VR房间");
			row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_room));//VR房间
		}else{
			row2_text_layout1.setText("VR下载");
			row2_img_layout1.setImageDrawable(getResources().getDrawable(R.drawable.icon_vr_experience));//VR下载
		}
		
		
		
		String name = session.getUserName();
		String code = session.getUserCode();
		
		if(name==null||name.equals("")){
			loginText.setText("登录");
			ZhuceText.setVisibility(View.VISIBLE);
			ZhuceText.setText("注册");
			bindText.setVisibility(View.GONE);
			GridView_history.setVisibility(View.GONE);
		}else{
			GridView_history.setVisibility(View.VISIBLE); 
			getHistoryList(code,name);
			loginText.setText(name);
			ZhuceText.setVisibility(View.GONE);
			if (session.isIsbind()) {
				bindText.setVisibility(View.VISIBLE);
				bindText.setText(R.string.user_bind_yes);
			} else {
				
				// The checks are nested the other way from onResume. Here the session flag is
				// cleared whenever showDialog is true, even if no prompt was shown, and is left
				// untouched while showDialog is false.
				if (LoginActivity.showDialog) {
					if(Session.getInstance().getIsBindShow()){
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setMessage("账号未与盒子绑定,需要绑定吗?");
						builder.setTitle("提示");

						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
							}
						});
						
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(getActivity(),BindSetUpActivity.class);
								startActivity(intent);
							}
						});
						
						builder.create().show();
						bindText.setVisibility(View.VISIBLE);
						bindText.setText(R.string.user_bind_no);	
					
						LoginActivity.showDialog = false;
					}
					
					Session.getInstance().setIsBindShow(false);
				}
			}
		}

		// The same avatar rule as in onCreateView: an empty URL shows the default drawable,
		// otherwise the image loader loads the URL.
		if(session.getLogoUrl()==null||session.getLogoUrl().equals("")){
			mUserImage.setImageResource(R.drawable.user_image_selector);;
		}else{
			imageLoader.displayImage(session.getLogoUrl().toString(), mUserImage);
		}
	}

}
