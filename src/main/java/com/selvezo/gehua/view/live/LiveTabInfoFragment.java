/*
 * Shows one channel's program guide for a single day picked from a strip of date tabs, and lets
 * the user book or unbook upcoming programs, jump back to the live stream, or start lookback
 * playback of a past program. onCreate reads the channel code and platform flag from the fragment
 * arguments and builds the date list. onCreateView builds the tabs, preselects tab 7 and calls
 * requestData2. Each guide reply replaces the program list and posts message 1 to han, which
 * rebuilds EpgAdapter on the main thread. Tab changes go through requestDeta instead. Row taps
 * change playback through static fields of LivePlayerActivity, MediaController and
 * MediaControllerButtomLive, and through this class's own static flags (ONE, ToHuikan, ll_list,
 * nowPosition).
 */
package com.selvezo.gehua.view.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.service.TimeService;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.DateUtility;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.SyncHorizontalScrollView;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.module.Program;
import io.selvezo.player.module.ProgramList;
import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.MD5Encryption;
import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 节目单
 * 
 */
public class LiveTabInfoFragment extends BaseFragment {
	/**
	 * Public static flag raised by requestLive just before it moves the seek bar to 1 for a
	 * lookback start; nothing in this class reads it.
	 */
	public static boolean isFirst=false;
	/**
	 * One counter per program row, appended as zeros when a guide loads; a booking tap increments
	 * the entry at that row's index.
	 */
	private ArrayList<Integer> countArray = new ArrayList<Integer>();
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	public EpgAdapter epgAdapter;
	private Session session = Session.getInstance();
	public String columnID;
	
	private LayoutInflater mInflater;

	/**
	 * Index into tabTitle and into the tab RadioGroup for the day being shown; 7 matches the tab
	 * that initNavigationHSV checks at start.
	 */
	private int selectedDay = 7;
	private int selectedEpgListIndex = -1;

	private View view;
	private SyncHorizontalScrollView mHsv;
	private RelativeLayout rl_nav;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RadioGroup rg_nav_content;
	/**
	 * X offset in pixels where the tab indicator animation starts; after each tab change it holds
	 * the left edge of the newly checked tab.
	 */
	private int currentIndicatorLeft = 7;
	/**
	 * Static store for the rows of MediaControllerButtomLive.ll_bottom that are taken off during
	 * lookback, so they can be added back when the user returns to live.
	 */
	public static List<LinearLayout> ll_list=new ArrayList<LinearLayout>();
	private int indicatorWidth;
	private ListView live_epg_listview_weekdays;
	private List<Program> list = new ArrayList<Program>();
	private static List<String> tabTitle = null;
	private ProgramList programList = new ProgramList();
	int currentPosition = 0;
	private HttpTask mHttpTask = new HttpTask();
	/**
	 * Row index the user last tapped, or -1 for none; tapping the same row again resets it to -1.
	 */
	private int clickPosition=-1;
	/**
	 * While true, the next bind of a currently airing row highlights it and then sets this to
	 * false; onPause sets it back to true.
	 */
	public static Boolean ONE=true;
	/**
	 * True after the user returns to live from a row tap, false once a lookback row is tapped.
	 */
	public static Boolean ToHuikan=true;
	public static int nowPosition = 0;
	/**
	 * selectedDay at the time a lookback row was tapped, so that row is highlighted only while the
	 * same day tab is shown.
	 */
	private int lookbackDay;
	private VideoView videoView;
	  private String Platform;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set: "arg" carries the channel resource code (empty if absent), and
		// "Platform" must be present because requestLive calls equals on it.
		Bundle bundle = getArguments();
		columnID = bundle.getString("arg", "");
		Platform=bundle.getString("Platform");
		// Static, so every instance shares the last date list built; the code reads characters 0
		// to 9 of each entry as the query date and characters 11 to 12 as the tab label.
		tabTitle = DateUtility.getEpgDateStrings();
		sp = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.cdetailpage_item_program_menu,
				null);
		initUI(view);
		setListener();
		// 获取屏幕尺寸，并计算指示器尺寸
		initView(view);
		initDialog();
		
	    ((RadioButton)rg_nav_content.getChildAt(7)).performClick();
	  // Moves the strip so tab 7 sits two tab widths from the left edge; initView repeats this
	  // after 100 ms because getLeft() gives real positions only after layout.
	  mHsv.smoothScrollTo((((RadioButton)rg_nav_content.getChildAt(7)).getLeft()-((RadioButton)rg_nav_content.getChildAt(2)).getLeft()), 0);
		
	// The first load goes through requestData2, which also scrolls the list to the program airing
	// now; later tab changes use requestDeta.
	requestData2(columnID);// 加载网络数据
	
				return view;
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		// Re-arms the one-time highlight of the airing row for the next time rows are bound.
		ONE=true;
	}

	
	
	@Override
	protected void requestDeta(boolean flag) {
		super.requestDeta(flag);
		// TreeMap keeps the parameters sorted by key, so the same inputs always yield the same URL
		// and therefore the same authKey.
		TreeMap<String, String> map = new TreeMap<String, String>();
		// "+00%3A00%3A00" is the URL-encoded form of " 00:00:00"; with the 23:59:59 end below, the
		// query covers the whole selected day.
		map.put("beginTime", tabTitle.get(selectedDay).substring(0, 10)
				+ "+00%3A00%3A00");
		map.put("channelResourceCode", columnID);
		map.put("curPage", "1");
		map.put("endTime", tabTitle.get(selectedDay).substring(0, 10) + "+23%3A59%3A59");
		map.put("pageSize", "0");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		// Session values are sent as they are here; requestData2 puts fixed digit strings in place
		// of them when no user is logged in.
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("userName", Session.getInstance().getUserName());
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map);
		try {
			// The key is the MD5 of the full URL plus a fixed suffix, and it is appended last, so
			// it covers every parameter already in the URL.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("直播节目单地址"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getSchoolNum(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String infor) {
		super.onHttpSuccess(infor);
		// Emptying the current list and notifying first shows an empty list until the new data
		// arrives.
		list.clear();
		if (epgAdapter != null) {
			epgAdapter.notifyDataSetChanged();
		}
		programList = JsonAPI.getLivetJiemuList(infor);
		System.out.println("节目单111:"+programList.toString());
		
		// The field now points to the parsed list; the adapter reads the field on every call, so
		// it sees the new data.
		list = programList.getProgram();
		Message msg = new Message();
		msg.what = 1;
		han.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Appends one zero per loaded program; the booking tap later reads and increments
				// the entry at the tapped row's index.
				for(int i=0;i<list.size();i++){
					countArray.add(0);
				}
				epgAdapter = new EpgAdapter(getActivity());
				live_epg_listview_weekdays.setAdapter(epgAdapter);// 设置Adapter
				break;

			default:
				break;
			}
		};
	};

	private void setListener() {
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

					
						// Tab ids equal child indices, so getChildAt(checkedId) finds the checked
						// tab; ids with no matching child are ignored.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							// Slides the indicator over 100 ms from the previous tab's left edge
							// to the new one; fillAfter keeps it at the end position.
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							animation.setFillAfter(true);
							iv_nav_indicator.startAnimation(animation);
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// For tabs 2 and up this puts the checked tab two slots from the left,
							// e.g. tab 5 with 216 px tabs scrolls to 1080 - 432 = 648; tabs 0 and
							// 1 give a negative target and scroll to the start.
							mHsv.smoothScrollTo(
									(checkedId > 1 ? ((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft()
											: 0)
											- ((RadioButton) rg_nav_content
													.getChildAt(2)).getLeft(),
									0);

							// selectedDay has to be set before requestDeta, because it builds the
							// date range from this index.
							selectedDay = checkedId;
							requestDeta(true);

						}
					}
				});
	}

	public void initUI(View v) {
		// 导航条内容
		rl_nav = (RelativeLayout) v.findViewById(R.id.rl_nav_weekdays);
		mHsv = (SyncHorizontalScrollView) v.findViewById(R.id.mHsv_weekdays);
		rg_nav_content = (RadioGroup) v.findViewById(R.id.rg_nav_content_weekdays);// 标题列表
		iv_nav_indicator = (ImageView) v.findViewById(R.id.iv_nav_indicator_weekdays);// 滚动条
		iv_nav_left = (ImageView) v.findViewById(R.id.iv_nav_left_weekdays);// 最左边阴影
		iv_nav_right = (ImageView) v.findViewById(R.id.iv_nav_right_weekdays);// 最右边阴影
		live_epg_listview_weekdays = (ListView) v
				.findViewById(R.id.live_epg_listview_weekdays);
	}

	// 获取屏幕尺寸，并计算指示器尺寸
	private void initView(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Five tabs fill the screen width, e.g. 1080 px gives 216 px tabs and indicator.
		indicatorWidth = dm.widthPixels / 5;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = LayoutInflater.from(getActivity());
		initNavigationHSV(v);

		Handler handler = new Handler();
		// Delayed repeat of the initial scroll; after 100 ms the tabs have been laid out, so their
		// getLeft() values are real positions.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHsv.smoothScrollTo(rg_nav_content.getChildAt(7).getLeft() - rg_nav_content.getChildAt(2).getLeft(), 0);
			}
		}, 100);
	}

	// 头部日期列表
	private void initNavigationHSV(View v) {
		// Clearing first means a rebuild never leaves duplicate tabs.
		rg_nav_content.removeAllViews();// 清空导航条内容
		for (int i = 0; i < tabTitle.size(); i++) {
			RadioButton rb = (RadioButton) View.inflate(getActivity(),
					R.layout.live_radiobutton_item, null);
			// The id is the index, which lets checkedId serve as both a child index and a tabTitle
			// index.
			rb.setId(i);
			// Both branches use the same label text; only tab 7 starts checked.
			if (i == 7) {
				rb.setText(tabTitle.get(i).substring(11, 13));
				rb.setChecked(true);
			} else {
				rb.setText(tabTitle.get(i).substring(11, 13));
			}
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
class ViewEpgHolder {
		
		TextView epgStartTime;// 开始时间
		private TextView epgProgrameName;// 节目名称
		TextView epgItemstate;// 状态btn

		RelativeLayout whole;// 整体
	}
	public class EpgAdapter extends BaseAdapter {// 列表Adapter
		private Context mContext;

		public EpgAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call, so the holder set as the tag is never read
			// back here.
			final ViewEpgHolder holder = new ViewEpgHolder();
			convertView = mInflater.inflate(R.layout.cepg_list, null);

			holder.whole = (RelativeLayout) convertView
					.findViewById(R.id.epg_back_linearlayout);
			holder.epgStartTime = (TextView) convertView
					.findViewById(R.id.live_epgStartTime);// 开始时间
			holder.epgProgrameName = (TextView) convertView
					.findViewById(R.id.live_epgProgrameName);// 节目名称
			holder.epgItemstate = (TextView) convertView
					.findViewById(R.id.epg_item_state);// 预约btn
			convertView.setTag(holder);

			final Program programInfo = list.get(position);
			final String startTime = programInfo.getBeginTime();
			final String endTime = programInfo.getEndTime();

			
			// Shows characters 11 to 15 of the begin time; if the string is too short the
			// substring throws and the full begin time is shown.
			String Time = startTime;
			try {
				Time = Time.substring(11, 16);
				endTime.substring(11, 16);
				
			} catch (Exception e) {

			}
			holder.epgStartTime.setText(Time);
			holder.epgProgrameName.setText(programInfo.getEventName());

			// 获取当前时间
			Long st = DateUtility.dealTimeToMillis(programInfo.getBeginTime());
			Long et = DateUtility.dealTimeToMillis(programInfo.getEndTime());
			final Long currentTime = System.currentTimeMillis();

			// Ended program: a lookback row, yellow only when it is the tapped row and the tapped
			// row belongs to the day tab now shown.
			if (currentTime>et){//回看状态
				holder.epgItemstate.setClickable(false);
				if(clickPosition==position && clickPosition>=0&&lookbackDay==selectedDay){
					holder.epgItemstate.setText("回看");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
					holder.epgProgrameName.setTextColor(getResources().getColor(R.color.live_yellow));
					holder.epgStartTime.setTextColor(getResources().getColor(R.color.live_yellow));
				}else{
					
				holder.epgItemstate.setText("回看");
				holder.epgProgrameName.setTextColor(getResources().getColor(R.color.live_dark));
				holder.epgStartTime.setTextColor(getResources().getColor(R.color.live_gray));
				}
				
				
			}else if(st<=currentTime&&currentTime<et){//直播状态
				if(clickPosition==position && clickPosition>=0){
					holder.epgStartTime.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgProgrameName.setTextColor(getResources().getColor(R.color.progrom_name));
					
				holder.epgItemstate.setText("直播中");
				holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
				holder.epgItemstate.setClickable(false);
				nowPosition=position;
				// Saves the airing row's index under "location" in the "config" preferences.
				editor.putInt("location", nowPosition);
				editor.commit();
				if(clickPosition==position && clickPosition>=0){
					holder.epgItemstate.setText("直播中");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
				}
				}
				// The airing row is highlighted on the first bind after creation or onPause even
				// if it was not tapped; clearing ONE stops later binds from doing it again.
				if(ONE){
			     holder.epgStartTime.setTextColor(getResources().getColor(R.color.progrom_name));
				 holder.epgProgrameName.setTextColor(getResources().getColor(R.color.progrom_name));
				
			holder.epgItemstate.setText("直播中");
			holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
			holder.epgItemstate.setClickable(false);
			nowPosition=position;
			editor.putInt("location", nowPosition);
			editor.commit();
				if(clickPosition==position && clickPosition>=0){
					holder.epgItemstate.setText("直播中");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
					}
			ONE=false;
				}
			}else if(st>=currentTime){//预约状态
				
				holder.epgItemstate.setClickable(true);
				
				// isBook 0 shows "预约", 1 shows "已预约" in yellow; any other value leaves the
				// layout's label.
				if(programInfo.getIsBook()==0){
					holder.epgItemstate.setText("预约");
				}else if(1==programInfo.getIsBook()){
					holder.epgItemstate.setText("已预约");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
				}
				
		     	holder.epgProgrameName.setTextColor(getResources().getColor(
						R.color.live_dark));
				holder.epgStartTime.setTextColor(getResources().getColor(
						R.color.live_gray));
					 holder.epgItemstate.setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) { 
							// Booking needs a non-empty user code; otherwise a dialog offers to
							// open LoginActivity.
							if(!(session.getUserCode()==null||session.getUserCode().equals(""))){
								// The label shown decides the action, so each tap toggles between
								// cancelling (delBook) and booking (yuyue); isBook on the shared
								// Program is updated so the row keeps its state when rebound.
								if(holder.epgItemstate.getText().equals("已预约")){
								holder.epgItemstate.setText("预约");
								delBook(position);
								programInfo.setIsBook(0);
								}else{
								yuyue(position);
								programInfo.setIsBook(1);
								holder.epgItemstate.setText("已预约");
								holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_yellow));
								// After a booking, TimeService is stopped now and started again
								// 100000 ms (100 s) later through han.
								Intent serviceIntent2 = new Intent(mContext, TimeService.class);
								mContext.stopService(serviceIntent2);
								han.postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent serviceIntent = new Intent(mContext, TimeService.class);
										mContext.startService(serviceIntent);
										
									}
								}, 100000);
								
								}
								// Increments countArray at this row in place: read, remove, then
								// insert the larger value at the same index.
								int b;
							 b = countArray.get(position);
							countArray.remove(position);
					        b=b+1;
						    countArray.add(position, b);
							 }else{
								 CustomDialog.Builder builder = new CustomDialog.Builder(
										 getActivity());
										builder.setMessage("请先登录");
										builder.setTitle("提示");
										builder.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Intent intent = new Intent(
																getActivity(),
																LoginActivity.class);
														startActivity(intent);

													}
												});
										builder.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
							 }
							
						
							
							// The analytics event is sent on every tap of the label, whether or
							// not a user is logged in.
							ArrayList<Pair<String, String>> list1 = new ArrayList<Pair<String, String>>();
							list1.add(new Pair<String, String>("页面", "直播详情页"));
							list1.add(new Pair<String, String>("栏目", "节目单"));
							list1.add(new Pair<String, String>("点击", "预约"));
							
							AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "直播详情页", "直播推荐", "预约",
									200, list1);
							
						}
					});
				
				
				
			}
			// Setting a listener makes this layout clickable, so taps inside it run this empty
			// handler.
			holder.whole.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					
				}
			});
			
			
			// Row tap: airing rows return to live, ended rows start lookback, upcoming rows only
			// send the analytics event.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(st<currentTime){
						// Stops both players, drops the VOD player and passes
						// LivePlayerActivity.pathUrl to guoshuang labelled "直播".
						if(st<=currentTime&&currentTime<et){
							ToHuikan=true;
							if (LivePlayerActivity.livePlay != null) {
								LivePlayerActivity.livePlay.onStateChanged("stopped");
							}
							if (LivePlayerActivity.livePlay != null) {
								LivePlayerActivity.livePlay.endPlay();
							}
							if (LivePlayerActivity.vodPlay != null) {
								LivePlayerActivity.vodPlay.onStateChanged("stopped");
							}
							if (LivePlayerActivity.vodPlay != null) {
								LivePlayerActivity.vodPlay.endPlay();
							}
							LivePlayerActivity.vodPlay = null;
							LivePlayerActivity.guoshuang(LivePlayerActivity.pathUrl, "直播", true,"");
							
							 VideoView.showControllerOnPrepared=true;
							 LivePlayerActivity.seekType=1;//切换为直播
							 LivePlayerActivity.liveBack=true;//已回到直播
							 System.out.println("回到直播...");
							 // Sets the shared seek bar to 1000 when returning to live.
							 MediaController.mProgress.setProgress(1000);
							 // Restores the bottom-bar rows saved when lookback started, but only
							 // if the bar is empty, so the rows are never added twice.
							 if(ll_list.size()!=0&&MediaControllerButtomLive.ll_bottom.getChildCount()==0){
							for(int i=0;i<ll_list.size();i++){
								MediaControllerButtomLive.ll_bottom.addView(ll_list.get(i));
							}}
						
							 // Tapping the tapped row again clears the selection (-1); the refresh
							 // that follows redraws the highlight.
							 if (position != clickPosition) {
									clickPosition = position;
								} else {
									clickPosition = -1;
								}
							 epgAdapter.notifyDataSetChanged();
							
						}else{
							ToHuikan=false;
							
							// Saves the bottom bar's current rows into ll_list before removing
							// them, so the live branch can put them back later.
							ll_list.clear();
							lookbackDay=selectedDay;
							
							MediaControllerButtomLive.program=list.get(position);
							if(MediaControllerButtomLive.ll_bottom!=null){
								for(int i =0;i<MediaControllerButtomLive.ll_bottom.getChildCount();i++){
									
									ll_list.add((LinearLayout) MediaControllerButtomLive.ll_bottom.getChildAt(i));
								}
							}
							if(MediaControllerButtomLive.ll_bottom!=null){
							MediaControllerButtomLive.ll_bottom.removeAllViews();
							}
							// Asks the server for a playback URL for this program; playback
							// changes only if the reply reports success.
							requestLive(position);
							
							 if (position != clickPosition) {
									clickPosition = position;
								} else {
									clickPosition = -1;
								}
							 epgAdapter.notifyDataSetChanged();
						}
					}
					
					
					
					// This local list hides the program-list field inside this method only.
					ArrayList<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
					list.add(new Pair<String, String>("页面", "直播详情页"));
					list.add(new Pair<String, String>("栏目", "节目单"));
					list.add(new Pair<String, String>("点击", "回看"));
					
					AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "直播详情页", "直播推荐", "节目单",
							200, list);
					
				}
			});
			return convertView;
		}
		
	}

	/**
	 * Sends a GET request that books list[position] for the logged-in user and shows a toast with
	 * the result.
	 */
	public void yuyue(final int position) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		// Because of its capital letter this key sorts before all the lowercase keys in the
		// TreeMap, so it comes first in the URL.
		map.put("ChannelResourceCode", list.get(position).getChannelResourceCode());
		map.put("programId", list.get(position).getProgramId());
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		String url = HttpTask.getUrl(InterfaceURL.YUYUE, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("预约:" + url);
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
						// The reply can arrive after the fragment is detached; without an activity
						// no toast is shown.
						if (getActivity() == null) {
							return;
						}
						String result = responseInfo.result;
						System.out.println(result);
						JSONObject jsonObject = JSON.parseObject(result);
						// A "ret" of "0" means success; any other value shows the server's retInfo
						// text.
						if(jsonObject.getString("ret").equals("0")){
							Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
							System.out.println("预约:"+jsonObject.getString("retInfo"));
						}else{
							Toast.makeText(getActivity(), jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
					}
				});

	}
	/**
	 * Requests a lookback URL for list[position], sending how far back the program began as
	 * "delay".
	 */
	public void requestLive(final int position) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		
		
		// delay is whole seconds from the program's start to now, e.g. a program that began 30
		// minutes ago gives 1800.
		Long st = DateUtility.dataStrToSeconds(list.get(position).getBeginTime())*1000;
		Long currentTime = System.currentTimeMillis();
	    final Long s=(currentTime - st)/1000;
		map.put("delay", s+"");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", list.get(position).getChannelResourceCode());
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.LIVE, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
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
						
						
						
						// 准备数据
						Long startTime = DateUtility.dataStrToSeconds(list.get(position)
								.getBeginTime());
						Long endTime = DateUtility.dataStrToSeconds(list.get(position)
								.getEndTime());
						// Duration in seconds, e.g. 20:00 to 21:30 gives 5400.
						Long durTime = endTime - startTime; // 时长
						
						// durTime and delay are saved before ret is checked, so they are written
						// even when the server refuses.
						editor.putLong("durTime", durTime);
						editor.putString("delay", s+"");
						editor.commit();
						
						
						String respon = responseInfo.result;
						VodPlayerUrl vprl = new VodPlayerUrl();
						VodPlayerUrl vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);

						String ret = vodUPlayerUrl.getRet();
						// Only ret "0" changes playback; any other ret, or a failed request,
						// leaves the current stream as it is.
						if (ret.equals("0")) {
							Boolean MaLvBool=true;
							if (LivePlayerActivity.livePlay != null) {
								LivePlayerActivity.livePlay.onStateChanged("stopped");
							}
							if (LivePlayerActivity.livePlay != null) {
								LivePlayerActivity.livePlay.endPlay();
							}
							if (LivePlayerActivity.vodPlay != null) {
								LivePlayerActivity.vodPlay.onStateChanged("stopped");
							}
							if (LivePlayerActivity.vodPlay != null) {
								LivePlayerActivity.vodPlay.endPlay();
							}
							LivePlayerActivity.livePlay=null;
							// MaLvBool is true only when the reply lists more than one bit-rate
							// URL.
							if(vodUPlayerUrl.getBitPlayUrlList().size()>1){
								 MaLvBool=true;
							}else{
								MaLvBool=false;
							}
							// The first URL is passed to guoshuang labelled "回看" along with the
							// program's name.
							LivePlayerActivity.guoshuang(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl(),
									"回看", MaLvBool, list.get(position).getEventName());
							
							// When Platform is not "1" the host's VideoView is also started
							// directly; this cast requires the host activity to be
							// LivePlayerActivity.
							if(!Platform.equals("1")){
								VideoView.showControllerOnPrepared=true;
								videoView = ((LivePlayerActivity) getActivity())
										.getVideoView();
								
								videoView.setVideoPath(vodUPlayerUrl.getBitPlayUrlList()
											.get(0).getUrl());
								videoView.setScreenOrientation(true, -1);
								videoView.start();
								MediaControllerTop.titleView.setText(list.get(position).getEventName());
								
								SeekBar mProgress = MediaController.mProgress;
								
								Long st = DateUtility.dataStrToSeconds(list.get(position).getBeginTime())*1000;
								Long currentTime = System.currentTimeMillis();
								float aa;
								float bb;
								aa= (currentTime - st)/1000;
								bb = aa/14400;
								bb=1-bb;
									
									int	progress=(int)(1000*bb);
									System.out.println("底部点击progress:===" + progress);
									// isFirst is raised between the two progress updates, and
									// seekType 2 is set after them.
									mProgress.setProgress(0);
									isFirst=true;
									mProgress.setProgress(1);
									LivePlayerActivity.seekType=2;
							}
							
							
						}

					}

					@Override
					public void onStart() {
						
					}

					// Failures are ignored, so nothing changes and the user gets no message.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});

	}
	
	/**
	 * Loads the guide for the selected day on the given channel, saving it as columnID, then
	 * scrolls to the program airing now.
	 */
	public void requestData2(String resourceCode) {
		columnID=resourceCode;
        TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("beginTime", tabTitle.get(selectedDay).substring(0, 10)
				+ "+00%3A00%3A00");
		map.put("channelResourceCode", resourceCode);
		map.put("curPage", "1");
		map.put("endTime", tabTitle.get(selectedDay).substring(0, 10) + "+23%3A59%3A59");
		map.put("pageSize", "0");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		// Without a logged-in user, fixed digit strings are sent as userCode and userName.
		boolean loggedIn = !(session.getUserCode() == null || session.getUserCode().equals(""));
		map.put("userCode", loggedIn ? session.getUserCode() : "00000000");
		map.put("userName", loggedIn ? session.getUserName() : "00000000000");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("直播节目单地址"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getSchoolNum(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				// Same handling as onHttpSuccess, then listScroll to bring the airing row into
				// view.
				list.clear();
				programList = JsonAPI.getLivetJiemuList(t.result);// 节目单
				System.out.println("节目单22222:"+programList.toString());
				list = programList.getProgram();
				han.sendEmptyMessage(1);
				listScroll();
			}
		});
	}

	/**
	 * Finds programs airing now and, one second later, scrolls the list so the airing row is about
	 * third from the top.
	 */
	public void listScroll() {
		
		for(int i=0;i<list.size();i++){
			final Program programInfo = list.get(i);
		final String startTime = programInfo.getBeginTime();
		final String endTime = programInfo.getEndTime();
		String Time = startTime;
		try {
			Time = Time.substring(11, 16);
			endTime.substring(11, 16);
			
		} catch (Exception e) {

		}
		// 获取当前时间
		
		Long st = DateUtility.dealTimeToMillis(programInfo.getBeginTime());
		System.out.println("startTime:"+st);
		Long et = DateUtility.dealTimeToMillis(programInfo.getEndTime());
		System.out.println("endTime:"+et);
		final Long currentTime = System.currentTimeMillis();
		System.out.println("nowTime:"+currentTime);
		// For each airing match a delayed runnable is posted, but each reads currentPosition when
		// it runs, so the last match wins.
		if(st<=currentTime&&currentTime<et){
			
			currentPosition=i;
			System.out.println("赋值时listview的位置:" + currentPosition);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The -2 leaves two rows above it, e.g. an airing index of 10 selects row 8.
					live_epg_listview_weekdays.setSelection(currentPosition-2);
				}
			}, 1000);
		}
		
		
		}
		
	}

	/**
	 * Sends a GET request to cancel the booking of list[position] and toasts the server's answer.
	 */
	public void delBook(final int position) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("programId", list.get(position).getProgramId());
		map.put("userName", session.getUserName());
		map.put("userCode", session.getUserCode());
		// Uses version "V002", while the other requests here send "V001".
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.DELBOOK, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("直播节目单地址"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			// Failures are ignored, so the label stays "预约" even if the server still holds the
			// booking.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> t) {
				if (getActivity() == null) {
					return;
				}
				String result = t.result;
				System.out.println("取消预约信息:"+result);
				JSONObject jsonObject = JSON.parseObject(result);
				if(jsonObject.getString("ret").equals("0")){
					Toast.makeText(getActivity(), "取消预约成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Frees the in-memory cache of the Universal Image Loader singleton, which affects
	        // every screen that uses it.
	        ImageLoader.getInstance().clearMemoryCache();
	    }
}
