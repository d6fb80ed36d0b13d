/*
 * Builds and runs a home screen of channels and on-demand titles. onCreateView inflates the
 * layout, shows a resume prompt read from SharedPreferences and starts two request chains. The
 * first is a catalog request whose entries each trigger a content-list request. The second is a
 * channel-list request followed by a current-program request. Every HTTP callback fills one of the
 * list fields and posts a Message to the handler han, whose what value (a catalog rank from 3 to
 * 7, 2 for channels, 101 for a carousel tick) picks the section to bind on the UI thread. A
 * background thread advances currentItem and posts 101 until it is interrupted in onDestroyView.
 * Pull-to-refresh clears every list and repeats both chains, and item clicks start player
 * activities with LiveVod and Platform extras and send a tracking event.
 */
package com.selvezo.gehua.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.receiver.InternetReceiver;
import com.selvezo.gehua.service.TimeService;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.utils.TagScrollView;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.activity.NumberSchoolActivity;
import com.selvezo.gehua.view.activity.SearchActivity;
import com.selvezo.gehua.view.activity.UserHistoryAndBookActivity;
import com.selvezo.gehua.view.adapter.LiveAdapter;
import com.selvezo.gehua.view.adapter.LiveVRAdapter;
import com.selvezo.gehua.view.adapter.MovieAdapter;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.vod.AssetLists;
import com.selvezo.gehua.view.module.vod.Catalog;
import com.selvezo.gehua.view.module.vod.ChannelPrograms;
import com.selvezo.gehua.view.module.vod.ChannelProgramsList;
import com.selvezo.gehua.view.module.vod.HomeList;
import com.selvezo.gehua.view.module.vod.ListChannelInfo;
import com.selvezo.gehua.view.module.widget.MyGridView;
import com.selvezo.gehua.view.module.widget.MyListView;
import com.selvezo.gehua.view.module.widget.PullDownElasticImp;
import com.selvezo.gehua.view.module.widget.PullDownScrollView;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.selvezo.gehua.view.window.MorePopWindow;
import com.selvezo.gehua.view.window.PatternWindow;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.utils.MD5Encryption;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, PullDownScrollView.RefreshListener {
	/**
	 * Root of the inflated layout; showPop and initUI look up their views in it, so it must be
	 * assigned before either runs.
	 */
	private View view;
	private RelativeLayout rl_pop;
	private TextView mHomeTitleText;
	private ImageView mWatchImg;// 观看历史图标
	private ImageView mSearchImg;// 搜索图标
	private ImageView mMoreImg;// 更多图标
	private PullDownScrollView mPullDownScrollView;
	private ScrollView home_scrollView;
	private MyGridView home_voddianshiju_Grid;
	private MyListView home_live_list,home_live_list_vr;
	private MyGridView home_zongyi_list;
	private MyGridView home_voddianying_Grid;
	private ImageView image_school;
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear2;
	// vp+点
	private TagScrollView viewPager;
	private LinearLayout dotLayout;
	private SharedPreferences share;
	private SharedPreferences sp;
	/**
	 * Index of the carousel page to show next; the carousel thread writes it, and the handler and
	 * onPageSelected read or reset it on the UI thread.
	 */
	private int currentItem;;
	/**
	 * Index of the dot that onPageSelected last focused, so that dot can be switched back to the
	 * blurred drawable.
	 */
	private int oldPosition = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout Relative_NoInter;
	private LinearLayout biaoqian_layout;
	private TextView textView_wifi;
	private Button Button_wifi;
	private ImageView ImageView_NoInter;
	private RelativeLayout Relative_title;
	File file;
	private String filePath = "";
	
	/**
	 * Current-program data for each channel, filled by getCatalogForFirst and matched against
	 * LunboTuList by channel ID.
	 */
	private List<ChannelPrograms> channelList = new ArrayList<ChannelPrograms>();
	// 轮播图
	private List<ChannelInfo> LunboTuList = new ArrayList<ChannelInfo>();
	// 标签
	private List<AssetList> BiaoPianList = new ArrayList<AssetList>();
	// 热门VR
	private List<ChannelInfo> ReMenlistVR = new ArrayList<ChannelInfo>();
	// 热门直播
	private List<ChannelInfo> ReMenlist = new ArrayList<ChannelInfo>();
	// 综艺
	private List<AssetList> ZongYiList = new ArrayList<AssetList>();
	/**
	 * Rank 4 responses fill ZongYiList2, and the variety grid and its click listener both read it.
	 */
	private List<AssetList> ZongYiList2 = new ArrayList<AssetList>();
	// 电影
	private List<AssetList> DianYingList = new ArrayList<AssetList>();
	// 少儿
	private List<AssetList> ShaoErList = new ArrayList<AssetList>();
	// 电视剧
	private List<AssetList> DianShiJuList = new ArrayList<AssetList>();
	// vp
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	// vp的点
	private List<View> dotViewsList = new ArrayList<View>();

	/**
	 * Created in the handler's case 2, so it stays null until the first channel response is bound;
	 * onRefresh checks for that.
	 */
	MyPagerAdapter myPager;
	private ScheduledExecutorService scheduledExecutorService;
	private LiveAdapter liveAdatper;
	private LiveVRAdapter liveAdatperVR;
	private MovieAdapter zongyiAdapter;
	private MovieAdapter dianyingAdapter;
	private MovieAdapter dianshijuAdapter;

	private HttpTask mHttpTask = new HttpTask();
	private RelativeLayout linear_item;
	private RelativeLayout linear_item1;
	private RelativeLayout linear_item2;
	private RelativeLayout linear_item3;
	private MorePopWindow morePopWindow;
	private String numberTitle;
    /**
     * Page under the finger, updated by onPageScrolled; the single-touch listener uses it to pick
     * the channel to play.
     */
    private int pagerNumber;
    private PatternWindow patternWindow;
	/**
	 * Signed playback URL built by requestLive and handed to PatternWindow in the VR click
	 * listener.
	 */
	private String PlayerUrl;
	private InternetReceiver receiver;
	/**
	 * Auto-advance thread for the carousel, kept so onDestroyView and the retry button can
	 * interrupt it.
	 */
	private Thread carouselThread;
    
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// View.inflate is static and is called here through the still-null field view, which is
		// why the static-access warning is suppressed; the inflated root then replaces that null.
		view = view.inflate(getActivity(), R.layout.fragment_home, null);
		// The loader must be initialised before MyPagerAdapter calls displayImage on any slide.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		//显示弹窗
		showPop();
		// 初始化UI和vp
		initUI(view);
		// Sets up the dialog that han and the list callback dismiss, so it has to exist before the
		// requests below can answer.
		initDialog();
		// 标签请求
		requestDeta(true);
		// 轮播图请求
		requestDetaLive();
		//监听网络
		receiver = new InternetReceiver();
		// Registered for connectivity changes here and unregistered in onDestroyView; the two
		// calls must stay paired or the receiver leaks with the activity.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(receiver, filter);
		//时间轴
		if (Session.getInstance().isLogined()) {
			// The service is started only for a logged-in session; a guest never starts it from
			// here.
			Intent i = new Intent(getActivity(),TimeService.class);
			getActivity().startService(i);
		}
		// 设置图片播放
		carouselThread = new Thread() {
			public void run() {
				// This loop runs until the thread is interrupted when the view is destroyed. It posts
				// message 101 every 5000 ms, and the handler turns that into a page change on the
				// UI thread.
				while (true) {
					try {
						Thread.sleep(5000);
						if(imageViewsList.size() == 0){
							continue;
						}
						// Wraps at the slide count: with 4 slides, currentItem 3 becomes 0. The
						// empty-list check above keeps this modulo from dividing by zero before
						// case 2 has built any slides.
						currentItem = (currentItem + 1) % imageViewsList.size();
						Message msg = new Message();
						msg.what = 101;
						han.sendMessage(msg);
					} catch (InterruptedException e) {
						return;
					}
				}
			};
		};
		// Started once per onCreateView; the retry button replaces it with a new thread after
		// interrupting this one.
		carouselThread.start();

		return view;
	}
	/**
	 * 请求标签
	 */
	@Override
	protected void requestDeta(boolean isShow) {
		// Builds and signs the catalog (title list) request. The TreeMap keeps the keys in sorted
		// order for anything that iterates it when the query string is built.
		super.requestDeta(isShow);
		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("resolution", "640*1136");
		map.put("catalogType", "1");
		map.put("terminalType", "3");
		map.put("parentId","1");
		map.put("accessSource", "6");
		map.put("version", "V002");
		

		String url = HttpTask.getUrl(InterfaceURL.HOME_TITL_LIST, map);
		try {
			// authKey is the MD5 of the full URL followed by a fixed suffix, and it is appended
			// last, so the signed text is exactly the URL without its own authKey parameter.
			String authKey = MD5Encryption.getMD5(url
					+ "AUTH_SALT_PLACEHOLDER");

			url = url + "&authKey=" + authKey;
			System.out.println("首页标题列表URL:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodTitleMain(url, requestCallBack);
	}

	/**
	 * 解析标签
	 */
	@Override
	protected void onHttpSuccess(String data) {
		// Parses the catalog response and issues one requestDataList per catalog entry; the
		// entry's rank travels with the request and later chooses the section and the handler
		// case.
		super.onHttpSuccess(data);
		
		HomeList TitleList = new HomeList();
		TitleList = JsonAPI.getHomeTitle(data);
		List<Catalog> list = new ArrayList<Catalog>();
		list = TitleList.getCatalog();
		// With an empty catalog no list requests go out and every section keeps what it showed
		// before.
		if(list.size() > 0){
			// Entries are requested in response order, but the answers come back in any order;
			// each answer posts its own message, so section order on screen comes from the layout,
			// not from arrival.
			for (int i = 0; i < list.size(); i++) {
				String columnID = list.get(i).getColumnID();
				int rank = list.get(i).getRank();
				requestDataList(columnID, rank);
			}
		}
		
	}
	
	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	};
	
	/**
	 * 请求内容列表
	 */
	public void requestDataList(String catalogID, final int rank) {
		// Requests the first page, 24 items, of one catalog; the callback keeps at most 6 of them
		// for a grid section.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageSize", "24");
		map.put("terminalType", "0");
		map.put("catalogId", catalogID);
		map.put("queryType", "4");
		map.put("originName", "0");
		map.put("version", "V002");
		map.put("orderTag", "1");
		map.put("publishDate", "0");
		map.put("curPage", "1");
		map.put("resolution", "640*1136");

		String url = HttpTask.getUrl(InterfaceURL.HOME_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url
					+ "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("拼接1" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						AssetLists assetLists = JsonAPI.getHomeList(data);
						// A ret other than "0" only dismisses the dialog; nothing is posted, so
						// that section keeps its previous visibility and data.
						if (assetLists.getRet().equals("0")) {

							// Rank 3 replaces BiaoPianList with the response list. Ranks 4, 5 and
							// 7 append to their lists instead, and onRefresh is where those lists
							// are cleared.
							if (rank == 3) {
								BiaoPianList = assetLists.getAssetList();
							} else if (rank == 4) {
								// Takes at most 6 items. When fewer than 6 come back it takes
								// the first 3, or all of them when fewer than 3 come back.
								if(assetLists.getAssetList().size() >= 6){
									for (int i = 0; i < 6; i++) {
										ZongYiList2.add(assetLists.getAssetList().get(i));
									}
									
								}else{
									for (int i = 0; i < Math.min(3, assetLists.getAssetList().size()); i++) {
										ZongYiList2.add(assetLists.getAssetList().get(i));
									}
								}
								
							} else if (rank == 5) {
								// Same rule as rank 4. A response of 8 items adds 6, a response of
								// 5 adds 3, and a response of 2 adds both.
								if(assetLists.getAssetList().size() >= 6){
									for (int i = 0; i < 6; i++) {
										DianYingList.add(assetLists.getAssetList().get(i));
									}
								}else{
									for (int i = 0; i < Math.min(3, assetLists.getAssetList().size()); i++) {
										DianYingList.add(assetLists.getAssetList().get(i));
									}
								}
								
							} else if (rank == 6) {
								// Rank 6 keeps the response list in ShaoErList, but the handler's
								// case 6 only logs, so nothing is bound on screen for this rank.
								ShaoErList = assetLists.getAssetList();
								if(assetLists.getAssetList().size() >= 6){
									for (int i = 0; i < 6; i++) {
										ShaoErList.add(assetLists.getAssetList().get(i));
									}
									
								}else{
									for (int i = 0; i < Math.min(3, assetLists.getAssetList().size()); i++) {
										ShaoErList.add(assetLists.getAssetList().get(i));
									}
								}
								
							} else if (rank == 7) {
								if(assetLists.getAssetList().size() >= 6){
									for (int i = 0; i < 6; i++) {
										DianShiJuList.add(assetLists.getAssetList().get(i));
									}
								}else{
									for (int i = 0; i < Math.min(3, assetLists.getAssetList().size()); i++) {
										DianShiJuList.add(assetLists.getAssetList().get(i));
									}
								}
								
							}

							Message msg = new Message();
							// The rank doubles as the message code, so the handler's cases 3 to 7
							// mirror the catalog ranks. Any other rank falls to default, which
							// still dismisses the dialog.
							msg.what = rank;
							han.sendMessage(msg);
						} else {
							dialog.dismiss();
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 请求轮播图
	 */
	public void requestDetaLive() {

		// Asks for up to 1000 channels in a single page, so one response holds the whole channel
		// list that the carousel, hot-live and VR sections are cut from.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageSize", "1000");
		map.put("channelType", "1013");
		map.put("channelVersion", "0");
		map.put("terminalType", "0");
		map.put("version", "V002");
		map.put("curPage", "1");
		map.put("resolution", "640*1136");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url
					+ "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						// LunboTuList is replaced, not appended to, and then stored in Session,
						// where the VR click listener later looks up a channel's position.
						LunboTuList = new ArrayList<ChannelInfo>();
						ListChannelInfo channelInfoList = new ListChannelInfo();
						channelInfoList = JsonAPI.getLivetList(data);
						LunboTuList = channelInfoList.getChannelInfo();
						Session.getInstance().setChannelList(LunboTuList);
						// Each ID is prepended, so IDs A then B give "A,null" and then "B,A,null".
						// The order comes out reversed, and the initial null is joined in as text
						// at the end.
						String chans = null;
						for (int i = 0; i < LunboTuList.size(); i++) {
							String chan = LunboTuList.get(i).getChannelID();
							chans = chan + "," + chans;
						}
						// The second request runs only after the channel list has arrived, because
						// its parameter is built from that list.
						getCatalogForFirst(chans);
						// Any successful channel response hides the no-network panel; either
						// failure path shows it again.
						Relative_NoInter.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Relative_NoInter.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 请求直播时间
	 */
	public void getCatalogForFirst(String chann) {
		// Fetches the current programme for each comma-separated channel code and merges it into
		// LunboTuList.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("channelResourceCodes", chann);
		map.put("terminalType", "3");
		map.put("resolution", "640*1136");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST_TOW, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url
					+ "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("嗨！" + responseInfo.result);

						String respon = responseInfo.result;
						ChannelProgramsList channlist = new ChannelProgramsList();
						channlist = JsonAPI.getChannelList(respon);
						channelList = channlist.getChannelPrograms();
						// Each channel is compared with every returned programme (n × m checks). A
						// channel whose ID matches no resource code keeps its start time, end time
						// and title unset.
						for (int i = 0; i < LunboTuList.size(); i++) {

							for (int j = 0; j < channelList.size(); j++) {
								if (LunboTuList.get(i).getChannelID()
										.equals(channelList.get(j)
												.getChannelResourceCode())) {
									LunboTuList
											.get(i)
											.setEndTime(
													channelList
															.get(j)
															.getCurrentProgram()
															.getEndTime());
									LunboTuList
											.get(i)
											.setStartTime(
													channelList
															.get(j)
															.getCurrentProgram()
															.getBeginTime());
									LunboTuList
											.get(i)
											.setLiveTitle(
													channelList
															.get(j)
															.getCurrentProgram()
															.getEventName());

								}
							}

						}

						// Message 2 is posted only when at least one channel exists, so an empty
						// channel list never builds the carousel, hot-live or VR sections and
						// never shows the scroll view.
						if (LunboTuList.size() > 0) {
							Message msg = new Message();
							msg.what = 2;
							han.sendMessage(msg);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Relative_NoInter.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * @Description: 初始化控件
	 */
	public void initUI(View view) {

		biaoqian_layout = (LinearLayout) view.findViewById(R.id.biaoqian_layout);
		Relative_title = (RelativeLayout) view.findViewById(R.id.top_bar);
		mHomeTitleText = (TextView) view.findViewById(R.id.fragment_main_titleText);
		mHomeTitleText.setText("星河视频");
		mWatchImg = (ImageView) view.findViewById(R.id.fragment_main_watch_history);
		mSearchImg = (ImageView) view.findViewById(R.id.fragment_main_search);
		mMoreImg = (ImageView) view.findViewById(R.id.fragment_main_more);

		mPullDownScrollView = (PullDownScrollView) view.findViewById(R.id.refresh_root);
		// Makes this fragment the pull-down listener, so onRefresh below runs when the user pulls
		// the page.
		mPullDownScrollView.setRefreshListener(HomeFragment.this);
		mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(
				getActivity()));

		home_scrollView = (ScrollView) view.findViewById(R.id.home_scrollView);
		
		home_live_list_vr = (MyListView) view.findViewById(R.id.home_live_list_vr);
		home_live_list_vr.setOnItemClickListener(listenerVR);
		
		home_live_list = (MyListView) view.findViewById(R.id.home_live_list);
		
		home_live_list.setFocusable(false);
		home_live_list.setOnItemClickListener(listener);
		
		linear1 = (LinearLayout) view.findViewById(R.id.linear1);
		home_voddianshiju_Grid = (MyGridView) view.findViewById(R.id.home_voddianshiju_Grid);
		home_voddianshiju_Grid.setOnItemClickListener(listenerDianShiJuVod);
		
		
		linear2 = (LinearLayout) view.findViewById(R.id.linear2);
		home_zongyi_list = (MyGridView) view.findViewById(R.id.home_zongyi_list);
		home_zongyi_list.setOnItemClickListener(listenerZongYiVod);
		
		
		linear3 = (LinearLayout) view.findViewById(R.id.linear3);
		home_voddianying_Grid = (MyGridView) view.findViewById(R.id.home_voddianying_Grid);
		home_voddianying_Grid.setOnItemClickListener(listenerDianYingVod);
		
		
		image_school = (ImageView) view.findViewById(R.id.image_school);
		image_school.setOnClickListener(this);
		

		Relative_NoInter = (RelativeLayout) view.findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) view.findViewById(R.id.textView_wifi);
		Button_wifi = (Button) view.findViewById(R.id.Button_wifi);
		ImageView_NoInter = (ImageView) view.findViewById(R.id.ImageView_NoInter);
		//选项卡
		linear_item = (RelativeLayout) view.findViewById(R.id.linear_item);
		linear_item.setOnClickListener(this);

		linear_item1 = (RelativeLayout) view.findViewById(R.id.linear_item1);
		linear_item1.setOnClickListener(this);
		linear_item2 = (RelativeLayout) view.findViewById(R.id.linear_item2);
		linear_item2.setOnClickListener(this);
		linear_item3 = (RelativeLayout) view.findViewById(R.id.linear_item3);
		linear_item3.setOnClickListener(this);
		Button_wifi.setOnClickListener(this);
		mWatchImg.setOnClickListener(this);
		mSearchImg.setOnClickListener(this);
		mMoreImg.setOnClickListener(this);

		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		// The dot row starts empty; case 2 of han adds one dot per slide.
		dotLayout.removeAllViews();

		// The pager gets its adapter and listeners only in case 2, after the channel data is in.
		viewPager = (TagScrollView) view.findViewById(R.id.home_viewPager);
	}

 	/**
 	 * Created on the thread that builds the fragment, so handleMessage runs there. The carousel
 	 * thread and every HTTP callback go through it to touch views.
 	 */
 	Handler han = new Handler() {
 		@Override
 		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed for every message, including the 101 carousel ticks.
			dialog.dismiss();
			// A response can arrive after the fragment is detached; without an activity no adapter
			// or view can be built, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
 			switch (msg.what) {
 			// Cases 7, 5 and 4 follow one pattern: bind a new MovieAdapter over the list and show
 			// the section, or hide it when the list is empty.
 			case 7:
 				System.out.println("电视剧");
 				if(DianShiJuList.size() > 0){
 					dianshijuAdapter = new MovieAdapter(getActivity(),DianShiJuList);
 					home_voddianshiju_Grid.setAdapter(dianshijuAdapter);
 		 			dianshijuAdapter.notifyDataSetChanged();
 		 			linear1.setVisibility(View.VISIBLE);
 				}else{
 					linear1.setVisibility(View.GONE);
 				}
 				break;
 			case 6:
 				System.out.println("少儿");
 				break;
 			case 5:
 				System.out.println("电影");
 				if(DianYingList.size() > 0){
 					dianyingAdapter = new MovieAdapter(getActivity(),DianYingList);
 					home_voddianying_Grid.setAdapter(dianyingAdapter);
 		 			dianyingAdapter.notifyDataSetChanged();
 		 			linear3.setVisibility(View.VISIBLE);
 				}else{
 					linear3.setVisibility(View.GONE);
 				}
 				break;
 			case 4:
 				System.out.println("综艺");
 				if(ZongYiList2.size() > 0){
 					zongyiAdapter = new MovieAdapter(getActivity(),ZongYiList2);
 		 			home_zongyi_list.setAdapter(zongyiAdapter);
 		 			zongyiAdapter.notifyDataSetChanged();
 		 			linear2.setVisibility(View.VISIBLE);
 				}else{
 					linear2.setVisibility(View.GONE);
 				}
 				break;
 			case 3:
 				// Tags are rebuilt from scratch on each rank 3 answer. When the list is empty the
 				// layout is hidden, and no code in this class makes it visible again.
 				biaoqian_layout.removeAllViews();
	 			if(BiaoPianList.size() > 0){
	 				for (int j = 0; j < BiaoPianList.size(); j++) {
	 					// The loop index is copied into a final local so the click listener below
	 					// can read it.
	 					final int jj = j;
	 					TextView tv = new TextView(getActivity());
	 					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
	 							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	 					ll.topMargin = 15;
	 					ll.bottomMargin = 15;
	 					ll.leftMargin = 10;
	 					ll.rightMargin = 10;
	 					tv.setPadding(10,10, 10, 10);
	 					String s = BiaoPianList.get(j).getAssetName();
	 					System.out.println("标签--------" + s);
	 					tv.setText(s);

	 					tv.setTextSize(14);
	 					tv.setTextColor(Color.WHITE);
	 					// The first four tags get fixed colour resources in order; later ones get
	 					// random colours.
	 					if (j == 0) {
	 						tv.setBackgroundResource(R.color.first);
	 					} else if (j == 1) {
	 						tv.setBackgroundResource(R.color.second);
	 					} else if (j == 2) {
	 						tv.setBackgroundResource(R.color.third);
	 					} else if (j == 3) {
	 						tv.setBackgroundResource(R.color.fouth);
	 					} else {
	 						Random random = new Random();
	 						// nextInt(220) gives 0 to 219, so each channel ends up between 20 and
	 						// 239; for example, 0 becomes 20 and 219 becomes 239.
	 						int r = random.nextInt(220) + 20;
	 						int g = random.nextInt(220) + 20;
	 						int b = random.nextInt(220) + 20;
	 						int color = Color.rgb(r, g, b);
	 						tv.setBackgroundColor(color);
	 					}

	 					// 设置TextView点击事件
	 					tv.setOnClickListener(new View.OnClickListener() {
	 						@Override
	 						public void onClick(View v) {
	 							AssetList assetList = BiaoPianList.get(jj);
	 							// Platform "1" or "2" sends extra Platform "1" to the player, and
	 							// any other value sends "0".
	 							if(assetList.getPlatform().equals("1") || assetList.getPlatform().equals("2") ){
				 					Intent intent = new Intent(getActivity(),
				 							VodPlayerActivity.class);
				 					Bundle bundle = new Bundle();
				 					bundle.putSerializable("assetlist", assetList);
				 					intent.putExtra("bundle", bundle);
				 					intent.putExtra("LiveVod", "0");
				 					intent.putExtra("Platform", "1");
				 					intent.putExtra("lujing1","首页");
									intent.putExtra("lujing2","标签推荐");
				 					startActivity(intent);
								}else{
									Intent intent = new Intent(getActivity(),
											VodPlayerActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("assetlist", assetList);
									intent.putExtra("bundle", bundle);
									intent.putExtra("LiveVod", "0");
									intent.putExtra("Platform", "0");
				 					intent.putExtra("lujing1","首页");
									intent.putExtra("lujing2","标签推荐");
									startActivity(intent);
									
								}
	 							
	 							// 统计
	 							ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String,String>>();
	 							pairs1.add(new Pair<String, String>("页面", "首页"));
	 							pairs1.add(new Pair<String, String>("栏目", "标签推荐"));
	 							pairs1.add(new Pair<String, String>("位置", "节目信息、精彩节目"));
	 							pairs1.add(new Pair<String, String>("行为类型", "点击"));
	 							AlnoniaWebDissector.getInstance().trackEvent(
	 									getActivity(), "", "text", "", 200, pairs1);
	 						}
		 				});
	 					tv.setLayoutParams(ll);
	 					biaoqian_layout.addView(tv);
	 				}
	 			}else{
	 				biaoqian_layout.setVisibility(View.GONE);
	 			}	
				break;
 			case 2:
				System.out.println("轮播图");
 				// Reads LunboTuList entries 0 to 3 here, 4 to 7 for the hot live list and 1 to 2
 				// for VR, as far as the list reaches. Each slide takes the second poster
 				// (index 1), or the first when only one exists.
 				for (int i = 0; i < 4 && i < LunboTuList.size(); i++) {
 					// Each slide's image URL is stored as the view's tag; MyPagerAdapter reads the
 					// tag back to load the image when the page is instantiated.
 					ImageView imgView = new ImageView(getActivity());
 					imgView.setTag(LunboTuList
 							.get(i).getPoster().get(Math.min(1, LunboTuList.get(i).getPoster().size() - 1)).getLocalPath());
 					imgView.setScaleType(ImageView.ScaleType.FIT_XY);
 					imageViewsList.add(imgView);

 					ImageView dotView = new ImageView(getActivity());
 					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
 							LinearLayout.LayoutParams.WRAP_CONTENT,
 							LinearLayout.LayoutParams.WRAP_CONTENT);
 					// 显示点的间距
 					params.leftMargin = 4;
 					params.rightMargin = 4;
 					// 默认选中第一张，所以第一个点也要默认选中
 					if (i == 0) {
 						dotView.setBackgroundResource(R.drawable.dot_focus);
 					} else {
 						dotView.setBackgroundResource(R.drawable.dot_blur);
 					}
 					// Dots are added in step with the slides, so dot i and imageViewsList entry i
 					// always refer to the same page.
 					dotLayout.addView(dotView, params);
 					dotViewsList.add(dotView);
 				}
 				// A new adapter is created each time message 2 arrives. Its count is
 				// imageViewsList.size(), which onRefresh clears before the next message 2.
 				myPager = new MyPagerAdapter();
 				viewPager.setAdapter(myPager);
 				viewPager.setOnPageChangeListener(new MyPageChangeListener());
 				
 				viewPager.setOnSingleTouchListener(new TagScrollView.OnSingleTouchListener() {
 					
 					@Override
 					public void onSingleTouch() {
 						// pagerNumber comes from onPageScrolled. Its range matches the slides
 						// built above, and those are LunboTuList entries 0 to 3, so the index is
 						// valid in LunboTuList.
 						ChannelInfo assetList = LunboTuList.get(pagerNumber);
 						if(assetList.getPlatform().equals("1") || assetList.getPlatform().equals("2") ){
							Intent intent = new Intent(getActivity(),
									LivePlayerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("assetlist", assetList);
							intent.putExtra("bundle", bundle);
							intent.putExtra("LiveVod", "1");
							intent.putExtra("Platform", "1");
							intent.putExtra("lujing1","首页");
							intent.putExtra("lujing2","大图推荐");
							startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(),
									LivePlayerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("assetlist", assetList);
							intent.putExtra("bundle", bundle);
							intent.putExtra("LiveVod", "1");
							intent.putExtra("Platform", "0");
							intent.putExtra("lujing1","首页");
							intent.putExtra("lujing2","大图推荐");
							startActivity(intent);
						}
 						// 统计
 						ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String, String>>();
 						pairs1.add(new Pair<String,String>("页面","首页"));
 						pairs1.add(new Pair<String,String>("栏目","大图推荐"));
 						pairs1.add(new Pair<String,String>("位置","节目单"));
 						pairs1.add(new Pair<String,String>("行为类型","点击"));
 						AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", assetList.getChannelName(), "", 200, pairs1);
 					}
 				});

 				// Tells the pager the slide list has changed so it re-reads getCount.
 				myPager.notifyDataSetChanged();
 				
				//热门直播
				for (int i = 4; i < 8 && i < LunboTuList.size(); i++) {
					// ReMenlist is appended to in channel order, so row position in the list view
					// equals the index that listener uses.
					ReMenlist.add(LunboTuList.get(i));
				}
				// LiveAdapter takes the activity twice, as two separate constructor arguments.
				liveAdatper = new LiveAdapter(getActivity(),getActivity(), ReMenlist);
				home_live_list.setAdapter(liveAdatper);
				liveAdatper.notifyDataSetChanged();
				
				//VR
				if (LunboTuList.size() > 1) {
					// Channels 1 and 2 fill the VR list, and they also appear as carousel slides 1
					// and 2.
					ReMenlistVR.add(LunboTuList.get(1));
				}
				if (LunboTuList.size() > 2) {
					ReMenlistVR.add(LunboTuList.get(2));
				}
				liveAdatperVR = new LiveVRAdapter(getActivity(),ReMenlistVR);
				home_live_list_vr.setAdapter(liveAdatperVR);
				liveAdatperVR.notifyDataSetChanged();
				
 				// The scroll view is made visible only here, once the channel data has been bound.
 				home_scrollView.setVisibility(View.VISIBLE);
 				dialog.dismiss();
 				break;
 			case 101:
 				viewPager.setCurrentItem(currentItem);
 				break;
 			default:
 				break;
 			}
 		}
 	};
 	/**
 	 * The two branches differ. A platform other than "1" or "2" sends LiveVod "1", Platform "0"
 	 * and the path extras; platform "1" or "2" sends LiveVod "0" and Platform "1" and no path
 	 * extras.
 	 */
 	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> Adapter, View view, int position,
				long arg3) {
			ChannelInfo assetList = ReMenlist.get(position);
			if(!assetList.getPlatform().equals("1") && !assetList.getPlatform().equals("2") ){
				Intent intent = new Intent(getActivity(),
						LivePlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("assetlist", assetList);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "1");
				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1","首页");
				intent.putExtra("lujing2","热门直播");
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						LivePlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("assetlist", assetList);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "0");
				intent.putExtra("Platform", "1");
				startActivity(intent);
			}

			// 统计
			ArrayList<Pair<String, String>> pairs1 = new java.util.ArrayList<Pair<String, String>>();
			pairs1.add(new Pair<String, String>("页面", "首页"));
			pairs1.add(new Pair<String, String>("栏目", "热门直播"));
			pairs1.add(new Pair<String, String>("位置", "节目单"));
			pairs1.add(new Pair<String, String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
					assetList.getChannelName(), "", 200, pairs1);
		}
	};
      
      //热门VR
      AdapterView.OnItemClickListener listenerVR = new AdapterView.OnItemClickListener() {
  		@Override
  		public void onItemClick(AdapterView<?> Adapter, View view,
  				int position, long arg3) {
  			// Finds the tapped channel's position in the Session channel list by name and formats
  			// it as two digits. For example, index 3 becomes "03" and index 12 becomes "12".
  			ChannelInfo info = ReMenlistVR.get(position);
      											
  			List<ChannelInfo> list = new ArrayList<ChannelInfo>();
  			//得到节目列表
  			list = Session.getInstance().getChannelList();
  			if(list == null){
  				
  			}else{
  				// The last match wins when names repeat. With no match, or with a null list,
  				// numberTitle keeps whatever an earlier tap left in it.
  				for (int i = 0; i < list.size(); i++) {
					ChannelInfo channelinfo = list.get(i);
					if(TextUtils.equals(channelinfo.getChannelName(), info.getChannelName())){
						if(i < 10){
							String j = "0" + i;
							numberTitle = j;
						}else{
							numberTitle = i + "";
						}
					
					}
						
				}
  			}
  			
            // requestLive only builds and stores PlayerUrl, with no network call, so the URL is
            // ready when the popup is created below.
            requestLive(info);
        		//判断vr是否已安装
        		PackageManager pm = getActivity().getPackageManager();
        	    in = pm.getLaunchIntentForPackage("com.vr.activity");
        	    // getLaunchIntentForPackage returned non-null, which means a launchable app for
        	    // that package is installed, so the popup opens; otherwise a dialog explains where
        	    // to get it.
        	    if(in != null){
					//显示自制pop
					patternWindow = new PatternWindow(getActivity(), PlayerUrl,numberTitle,"首页","热门VR",info.getChannelName());
					patternWindow.showPopupWindow(Relative_title);
        	    	WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					// Dims the window to 70% alpha while the popup is open; the dismiss listener
					// restores 1.0.
					lp.alpha = 0.7f;
					getActivity().getWindow().setAttributes(lp);
					patternWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
							lp.alpha=1.0f;
							getActivity().getWindow().setAttributes(lp);
						}
					});
        	    }else{
        	    	CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setMessage("请在【我的】页面，点击VR下载");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// After the dialog closes, MainActivity.CheckMy is called.
									MainActivity.CheckMy();
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
        	    }
        	  //统计
  			ArrayList<Pair<String, String>> pairs3 = new java.util.ArrayList<Pair<String, String>>();
  			pairs3.add(new Pair<String, String>("页面", "首页"));
  			pairs3.add(new Pair<String, String>("栏目", "热门VR"));
  			pairs3.add(new Pair<String, String>("位置", ""));
  			pairs3.add(new Pair<String, String>("行为类型", "点击"));
  			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
  					info.getChannelName(), "", 200, pairs3);
  		}
  	};
    /**
     * Holds the launch intent looked up in the VR click listener; it is overwritten on every VR
     * tap.
     */
    Intent in = new Intent();
  //综艺vod
  	AdapterView.OnItemClickListener listenerZongYiVod = new AdapterView.OnItemClickListener() {
  		@Override
  		public void onItemClick(AdapterView<?> Adapter, View view,
  				int position, long arg3) {
  			AssetList assetList = ZongYiList2.get(position);
  			// A null platform is treated like an unknown one and sends Platform "0" with the path
  			// extras; only "1" and "2" send "1".
  			if(assetList.getPlatform() != null){
  				if(!assetList.getPlatform().equals("1") && !assetList.getPlatform().equals("2") ){
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","综艺");
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "1");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","综艺");
					startActivity(intent);
				}
  			}else{
  				Intent intent = new Intent(getActivity(),
  						VodPlayerActivity.class);
  				Bundle bundle = new Bundle();
  				bundle.putSerializable("assetlist", assetList);
  				intent.putExtra("bundle", bundle);
  				intent.putExtra("LiveVod", "0");
  				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1","首页");
				intent.putExtra("lujing2","综艺");
  				startActivity(intent);
  				
  			}
  			
  			// 统计
  			ArrayList<Pair<String, String>> pairs4 = new java.util.ArrayList<Pair<String, String>>();
  			pairs4.add(new Pair<String, String>("页面", "首页"));
  			pairs4.add(new Pair<String, String>("栏目", "电视剧"));
  			pairs4.add(new Pair<String, String>("位置", ""));
  			pairs4.add(new Pair<String, String>("行为类型", "点击"));
  			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
  					assetList.getAssetName(), "", 200, pairs4);
  		}
  	};
    // 电视剧vod
  	AdapterView.OnItemClickListener listenerDianShiJuVod = new AdapterView.OnItemClickListener() {
  		@Override
  		public void onItemClick(AdapterView<?> Adapter, View view,
  				int position, long arg3) {
  			// Same branching as the variety listener, reading DianShiJuList by grid position.
  			AssetList assetList = DianShiJuList.get(position);
  			if(assetList.getPlatform() != null){
  				if(!assetList.getPlatform().equals("1") && !assetList.getPlatform().equals("2") ){
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","电视剧");
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "1");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","电视剧");
					startActivity(intent);
				}
  			}else{
  				Intent intent = new Intent(getActivity(),
  						VodPlayerActivity.class);
  				Bundle bundle = new Bundle();
  				bundle.putSerializable("assetlist", assetList);
  				intent.putExtra("bundle", bundle);
  				intent.putExtra("LiveVod", "0");
  				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1","首页");
				intent.putExtra("lujing2","电视剧");
  				startActivity(intent);
  				
  			}
  			
  			// 统计
  			ArrayList<Pair<String, String>> pairs4 = new java.util.ArrayList<Pair<String, String>>();
  			pairs4.add(new Pair<String, String>("页面", "首页"));
  			pairs4.add(new Pair<String, String>("栏目", "电视剧"));
  			pairs4.add(new Pair<String, String>("位置", ""));
  			pairs4.add(new Pair<String, String>("行为类型", "点击"));
  			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
  					assetList.getAssetName(), "", 200, pairs4);
  		}
  	};
    // 电影vod
  	AdapterView.OnItemClickListener listenerDianYingVod = new AdapterView.OnItemClickListener() {
  		@Override
  		public void onItemClick(AdapterView<?> Adapter, View view,
  				int position, long arg3) {
  			// Same branching as the variety listener, reading DianYingList by grid position.
  			AssetList assetList = DianYingList.get(position);
  			if(assetList.getPlatform() != null){
  				if(!assetList.getPlatform().equals("1") && !assetList.getPlatform().equals("2") ){
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","电影");
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetList);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "1");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","电影");
					startActivity(intent);
				}
  			}else{
  				Intent intent = new Intent(getActivity(),
  						VodPlayerActivity.class);
  				Bundle bundle = new Bundle();
  				bundle.putSerializable("assetlist", assetList);
  				intent.putExtra("bundle", bundle);
  				intent.putExtra("LiveVod", "0");
  				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1","首页");
				intent.putExtra("lujing2","电影");
  				startActivity(intent);
  			}
  			
  			// 统计
  			ArrayList<Pair<String, String>> pairs4 = new java.util.ArrayList<Pair<String, String>>();
  			pairs4.add(new Pair<String, String>("页面", "首页"));
  			pairs4.add(new Pair<String, String>("栏目", "电影"));
  			pairs4.add(new Pair<String, String>("位置", ""));
  			pairs4.add(new Pair<String, String>("行为类型", "点击"));
  			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "",
  					assetList.getAssetName(), "", 200, pairs4);
  		}
  	};

	@SuppressWarnings("static-access")
	@Override
	public void onRefresh(PullDownScrollView view) {
		//清空所有list
		new Handler().postDelayed(new Runnable() {

			// Runs 2000 ms after the pull. All lists are cleared before both request chains
			// restart, so the appending rank callbacks and case 2 start from empty lists.
			@Override
			public void run() {
				channelList.clear();

				// 轮播图
				LunboTuList.clear();
				// 标签
				BiaoPianList.clear();
				// 热门VR
				ReMenlistVR.clear();
				// 热门直播
				ReMenlist.clear();
				// 综艺
				ZongYiList.clear();
				ZongYiList2.clear();
				// 电影
				DianYingList.clear();
				// 少儿
				ShaoErList.clear();
				// 电视剧
				DianShiJuList.clear();
				// vp
				imageViewsList.clear();
				// The pager must learn that imageViewsList is now empty before any page is asked
				// for, and myPager is still null if no channel response has arrived yet.
				if (myPager != null) {
					myPager.notifyDataSetChanged();
				}
				// vp的点
				dotViewsList.clear();
				// The dots are cleared together with the slides so case 2 can rebuild both at
				// matching indices.
				dotLayout.removeAllViews();
				requestDeta(true);
				requestDetaLive();
				share = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
				// The stored time is read before the new one is written, so the label shows when
				// the previous refresh happened, not the current one.
				String dataTime = share.getString("dataTime", "");
				mPullDownScrollView.finishRefresh("上次刷新时间:" + dataTime);
				// 存入时间
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm:ss");
				// Stamps the current time in a year-month-day hour-minute-second pattern for the
				// next refresh's label.
				java.sql.Date curDate = new java.sql.Date(
						System.currentTimeMillis()); // 获取当前时间
				String str = formatter.format(curDate);
				// commit writes synchronously, so the new time is stored before the next refresh
				// can read it.
				SharedPreferences.Editor editor = share.edit();
				editor.putString("dataTime", str);
				editor.commit();
			}
		}, 2000);
	}

	/**
	 * Pages are the prebuilt ImageViews in imageViewsList; the adapter creates no views itself.
	 */
	@SuppressWarnings("unused")
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Removes the page view from the pager when the pager drops it; the view stays in
		 * imageViewsList for reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Reloads the image from the URL stored as the tag each time a page is instantiated;
			// the tag is turned into a string by concatenation.
			int index = position;
			ImageView imageView = imageViewsList.get(index);
			imageLoader.displayImage(imageView.getTag()+"", imageView);
			// A view can have only one parent, and addView throws when one is already set, so a
			// reused slide is detached first.
			ViewParent vp = imageView.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageView);
			}
			((ViewPager) container).addView(imageViewsList.get(position));

			return imageViewsList.get(position);
		}

		/**
		 * The page count follows imageViewsList, so it is 0 until case 2 runs and 0 again right
		 * after a refresh.
		 */
		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so the key object and the view are compared by
			// identity.
			return view == object;
		}
	}

	// 触摸和切换时候改变的方法
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Keeps the dots, currentItem and pagerNumber in step with whichever page is shown.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// The first argument is the position of the leftmost visible page, so a tap resolves
			// to the page currently under it.
			pagerNumber = arg0;
		}

		@Override
		public void onPageSelected(int pos) {
			// 切换之后，原点不亮，当前点亮
			for (int i = 0; i < dotViewsList.size(); i++) {
				
				// When moving from page 1 to page 2, dot 2 gets the focus drawable and dot 1 the
				// blur drawable.
				if(i == pos){
					dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_focus);
				}else{
					dotViewsList.get(oldPosition).setBackgroundResource(R.drawable.dot_blur);
				}
				
			}
			oldPosition = pos;
			// Keeps the auto-advance going on from the page the user picked: with 4 slides and a
			// swipe to 2, the next tick shows 3.
			currentItem = pos; // 用currentItem这个值，来设置当前要显示的页面
		}
	}
	//初进显示提示
	@SuppressWarnings("unused")
	public void showPop(){
		// Reads the last-watched entry stored under the current user's code. The prompt appears
		// only when a last name exists, and its click replays the asset saved under "vodplayer".
		rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
		TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		ImageView ivPlay = (ImageView) view.findViewById(R.id.iv_play);
		Session session = Session.getInstance();
		// The preferences file is named after the session's user code, so each user sees their own
		// last-watched entry.
		sp = getActivity().getSharedPreferences(session.getUserCode(),
				Context.MODE_PRIVATE);
		String name = sp.getString("lastName", "");
		String time = sp.getString("lastTime", "");
		System.out.println("time:" + time);
		String info = sp.getString("asset", "");

		AssetList assetList = new AssetList();
		// The saved asset is parsed as pairs separated by ", " with "=" between key and value. For
		// example, "assetName=X, type=Y" sets just those two fields.
		String[] assetInfo = info.split(", ");
		for (int i = 0; i < assetInfo.length; i++) {
			String[] info2 = assetInfo[i].split("=");
			// A piece that does not split into exactly two parts is skipped; that includes a value
			// that contains "=" and a piece with nothing after "=".
			if (info2.length == 2) {
				if (info2[0].equals("resourceCode")) {
					assetList.setResourceCode(info2[1]);
				}
				if (info2[0].equals("type")) {
					assetList.setType(info2[1]);
				}
				if (info2[0].equals("assetName")) {
					assetList.setAssetName(info2[1]);
				}
				if (info2[0].equals("mlName")) {
					assetList.setMlName(info2[1]);
				}
				if (info2[0].equals("captionName")) {
					assetList.setCaptionName(info2[1]);
				}
				if (info2[0].equals("originName")) {
					assetList.setOriginName(info2[1]);
				}
				if (info2[0].equals("issuerName")) {
					assetList.setIssuerName(info2[1]);
				}
				if (info2[0].equals("trackType")) {
					assetList.setTrackType(info2[1]);
				}
				if (info2[0].equals("chapters")) {
					assetList.setChapters(info2[1]);
				}
				if (info2[0].equals("describ")) {
					assetList.setDescrib(info2[1]);
				}
				if (info2[0].equals("director")) {
					assetList.setDirector(info2[1]);
				}
				if (info2[0].equals("leadingActor")) {
					assetList.setLeadingActor(info2[1]);
				}
				if (info2[0].equals("prize")) {
					assetList.setPrize(info2[1]);
				}
				if (info2[0].equals("keyWord")) {
					assetList.setKeyWord(info2[1]);
				}
				if (info2[0].equals("status")) {
					assetList.setStatus(info2[1]);
				}
				if (info2[0].equals("letterAb")) {
					assetList.setLetterAb(info2[1]);
				}
				if (info2[0].equals("providerID")) {
					assetList.setProviderID(info2[1]);
				}
				if (info2[0].equals("series")) {
					assetList.setSeries(info2[1]);
				}
				if (info2[0].equals("summaryLong")) {
					assetList.setSummaryLong(info2[1]);
				}
				if (info2[0].equals("summaryMedium")) {
					assetList.setSummaryMedium(info2[1]);
				}
				if (info2[0].equals("summaryShort")) {
					assetList.setSummaryShort(info2[1]);
				}
				if (info2[0].equals("playCount")) {
					// playCount, isRecommend, playTime and videoType go through Integer.parseInt,
					// which throws NumberFormatException on a non-numeric value.
					assetList.setPlayCount(Integer.parseInt(info2[1]));
				}
				if (info2[0].equals("platform")) {
					assetList.setPlatform(info2[1]);
				}
				if (info2[0].equals("isRecommend")) {
					assetList.setIsRecommend(Integer.parseInt(info2[1]));
				}
				if (info2[0].equals("playTime")) {
					assetList.setPlayTime(Integer.parseInt(info2[1]));
				}
				if (info2[0].equals("videoType")) {
					assetList.setVideoType(Integer.parseInt(info2[1]));
				}
				if (info2[0].equals("posterInfo")) {
					String s = info2[1];
				}
			}
		}
		
		
		rl_pop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AssetList assetIV = new AssetList();
				// Deserialises the asset saved under "vodplayer". When nothing can be read the
				// click does nothing.
				assetIV = (AssetList) readObject(getActivity(),"vodplayer");
				if (assetIV == null) {
					return;
				}
				String platForm  = assetIV.getPlatform();
				if(platForm == null){
					Intent intent = new Intent(getActivity(),
							VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("assetlist", assetIV);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1","首页");
					intent.putExtra("lujing2","上次播放");
					startActivity(intent);
				}else{
					// Platform "1" sends Platform "1" without path extras; "2", any other value
					// and null all send "0" with the path extras.
					if(assetIV.getPlatform().equals("1")){
						Intent intent = new Intent(getActivity(),
								VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("assetlist", assetIV);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "1");
						startActivity(intent);
					}else if(assetIV.getPlatform().equals("2")){
						Intent intent = new Intent(getActivity(),
								VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("assetlist", assetIV);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "0");
						intent.putExtra("lujing1","首页");
						intent.putExtra("lujing2","上次播放");
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),
								VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("assetlist", assetIV);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "0");
						intent.putExtra("lujing1","首页");
						intent.putExtra("lujing2","上次播放");
						startActivity(intent);
					}
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_pop.setVisibility(View.GONE);
			}
		});
		// The prompt shows only when a last-watched name was saved, and it hides itself after 8000
		// ms.
		if(name.equals("")){
			rl_pop.setVisibility(View.GONE);
		}else{
			rl_pop.setVisibility(View.VISIBLE);
			// Names longer than 6 characters are cut to their first 5: an 8-character name shows 5
			// characters before the "..." in the text. A 6-character name is shown whole.
			if(name.length() > 6){
				name = name.substring(0, 5);
			}
			tv_first.setText("您上次观看到《"+ name +"...》的" + time);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					rl_pop.setVisibility(View.GONE);
				}
			}, 8000);
		}
	}
	
	/**
	 * Inflates the welcome menu into the given menu and reports it as shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}
    
	@Override
	public void onStart() {
		super.onStart();
	}
	

	@Override
	public void onClick(View v) {
		// Handles the section tabs, the school image, the retry button and the three title-bar
		// icons.
		switch (v.getId()) {
		case R.id.linear_item: // 热门直播
			// When the target fragment's flag is set, its check method is called directly.
			// Otherwise a flag is left in MainActivity (and, for VOD, a numberCheck index) for the
			// fragment to use later. The indices are 1 for TV series, 4 for variety and 0 for
			// movies.
			if (LiveFragment.one == true) {
				MainActivity.CheckLiveReMen();
				LiveFragment.check();
			} else {
				MainActivity.CheckLiveReMen();
				MainActivity.oneLive = true;
			}
			break;
		// This tab, the variety tab and the movie tab differ only in the index stored in
		// VodFragment.numberCheck and in the check method they call.
		case R.id.linear_item2: // 电视剧
			if (VodFragment.one == true) {
				MainActivity.CheckVodDianYing();
				VodFragment.check1();
			} else {
				VodFragment.numberCheck = 1;
				MainActivity.CheckVodDianYing();
				MainActivity.oneVod = true;
			}
			break;
		case R.id.linear_item1: // 综艺
			if (VodFragment.one == true) {

				MainActivity.CheckVodDianYing();
				VodFragment.check4();
			} else {
				VodFragment.numberCheck = 4;
				MainActivity.CheckVodDianYing();
				MainActivity.oneVod = true;
			}
			break;
		case R.id.linear_item3: // 电影
			if (VodFragment.one == true) {
				MainActivity.CheckVodDianYing();
				VodFragment.check0();
			} else {
				VodFragment.numberCheck = 0;
				MainActivity.CheckVodDianYing();
				MainActivity.oneVod = true;
			}
			break;
		case R.id.image_school: // 掌上名校
			Intent inten = new Intent(getActivity(), NumberSchoolActivity.class);
			startActivity(inten);
			break;
		case R.id.Button_wifi: // 重新请求
			// Reissues both request chains without clearing the lists first, unlike onRefresh.
			requestDeta(true);
			requestDetaLive();
			// 设置图片播放
			if (carouselThread != null) {
				// The old thread is interrupted before a new one starts, so only one thread posts
				// 101 ticks.
				carouselThread.interrupt();
			}
			carouselThread = new Thread() {
				public void run() {
					while (true) {
						try {
							// The replacement thread ticks every 3000 ms, while the one started in
							// onCreateView ticks every 5000 ms.
							Thread.sleep(3000);
							if(imageViewsList.size() == 0){
								continue;
							}
							currentItem = (currentItem + 1) % imageViewsList.size();
							Message msg = new Message();
							msg.what = 101;
							han.sendMessage(msg);
						} catch (InterruptedException e) {
							return;
						}
					}
				};
			};
			carouselThread.start();
			break;
		case R.id.fragment_main_more:
			//改变箭头颜色
			mMoreImg.setImageResource(R.drawable.nav_icon_close);
			//显示popwindow
			morePopWindow = new MorePopWindow(getActivity());
			// The icon switches to the close drawable while the popup is open, and the dismiss
			// listener switches it back.
			morePopWindow.showPopupWindow(mMoreImg);
			// Dims the window to 70% alpha while the popup shows; the dismiss listener restores
			// full opacity.
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 0.7f;
			getActivity().getWindow().setAttributes(lp);
			morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha=1.0f;
					getActivity().getWindow().setAttributes(lp);
					mMoreImg.setImageResource(R.drawable.common_icon_select);
				}
			});
			//统计
			java.util.ArrayList<Pair<String, String>> pairs = new java.util.ArrayList<Pair<String, String>>();
			pairs.add(new Pair<String, String>("页面", "更多功能"));
			pairs.add(new Pair<String, String>("栏目", ""));
			pairs.add(new Pair<String, String>("位置", ""));
			pairs.add(new Pair<String, String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "", "", 200, pairs);
			break;
			
		case R.id.fragment_main_search:
			// 打开搜索界面
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);

			java.util.ArrayList<Pair<String, String>> pairs2 = new java.util.ArrayList<Pair<String, String>>();
			pairs2.add(new Pair<String, String>("页面", ""));
			pairs2.add(new Pair<String, String>("栏目", ""));
			pairs2.add(new Pair<String, String>("位置", ""));
			pairs2.add(new Pair<String, String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "搜索", "", 200, pairs2);
			break;

		case R.id.fragment_main_watch_history:
			// 观看历史
			if (Session.getInstance().isLogined()) {
				
				// Watch history opens only for a logged-in session; otherwise a dialog offers the
				// login screen.
				Intent historyIntent = new Intent(getActivity(),UserHistoryAndBookActivity.class);
				startActivity(historyIntent);
				
			} else if (!Session.getInstance().isLogined()) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						getActivity());
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			// 统计
			java.util.ArrayList<Pair<String, String>> pairs1 = new java.util.ArrayList<Pair<String, String>>();
			pairs1.add(new Pair<String, String>("页面", ""));
			pairs1.add(new Pair<String, String>("栏目", ""));
			pairs1.add(new Pair<String, String>("位置", ""));
			pairs1.add(new Pair<String, String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "观看历史", "", 200, pairs1);

			break;
		default:
			break;
		}
	}
	//vr的时候
	public void requestLive(ChannelInfo info) {
		// Builds and signs a playback URL for a channel and stores it in PlayerUrl; no request is
		// sent from here. Most parameters are sent empty.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", "");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "0");
		map.put("playType", "2");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		// The channel's asset ID is used as the resource code.
		map.put("resourceCode", info.getAssetID());
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_MAIN, map);
		try {
			String authKey = MD5Encryption.getMD5(url
					+ "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			// PlayerUrl is set only when signing succeeds; on an exception it keeps its previous
			// value.
			PlayerUrl = url;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroyView() {
		// Undoes the work of onCreateView. Without the interrupt the carousel thread would keep
		// posting 101 ticks to han after the view is gone.
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
		if (carouselThread != null) {
			carouselThread.interrupt();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's shared memory cache when the fragment itself is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
	}
	/**
	 * Reads a hex string from the "vod" preferences, turns it into bytes and deserialises one
	 * object. Returns null for a missing key, an empty value or any of the caught read errors.
	 */
	public Object readObject(Context context,String key) {
		 Object o=null;
		 ObjectInputStream is=null;
		 try{
			SharedPreferences sharedata =context.getSharedPreferences("vod", Context.MODE_PRIVATE);
			  if(sharedata.contains(key)){
				String string= sharedata.getString(key, "");

				if(TextUtils.isEmpty(string)){
					return null;
				}else{
					// StringToBytes returns null on odd length or a non-hex character.
					byte [] stringToBytes=StringToBytes(string);
					ByteArrayInputStream bis=new ByteArrayInputStream(stringToBytes);
					is = new ObjectInputStream(bis);
					o = is.readObject();
				}
				
			  }
		  }catch (StreamCorruptedException e) {
			  e.printStackTrace();
		  } catch (IOException e) {
			  e.printStackTrace();
		  } catch (ClassNotFoundException e) {
			  e.printStackTrace();
		  }
		  // On a caught exception o is still null, so callers such as the resume prompt see the
		  // same result as for a missing key.
		  return o;
	 }

	 /**
	  * Converts hex text to bytes, two characters per byte. For example, "0a1f" becomes "0A1F" and
	  * then the bytes 10 and 31. Returns null for odd length or any character outside 0-9 and A-F.
	  */
	 public static byte[] StringToBytes( String data ) {  
	    // Upper-casing lets lowercase digits pass the A-F checks, and trimming happens before the
	    // even-length check.
	    String hexString=data.toUpperCase().trim();  
	    if (hexString.length()%2!=0) {  
	      return null;  
	    }  
	    // Two characters make one byte: a 6-character string gives 3 bytes.
	    byte[] retData=new byte[hexString.length()/2];  
	    for(int i=0;i<hexString.length();i++)  
	    {  
	      int int_ch;  // 两位16进制数转化后的10进制数  
	      char hex_char1 = hexString.charAt(i); // 两位16进制数中的第一位(高位*16)  
	      int int_ch1;  
	      // The high digit is multiplied by 16: '7' is 55, minus 48 gives 7, times 16 gives 112;
	      // 'C' is 67, minus 55 gives 12, times 16 gives 192.
	      if(hex_char1 >= '0' && hex_char1 <='9')  
	         int_ch1 = (hex_char1-48)*16;   // 0 的Ascii为48  
	      else if(hex_char1 >= 'A' && hex_char1 <='F')  
	         int_ch1 = (hex_char1-55)*16; // A 的Ascii为65，减55得10  
	      else  
	         return null;  
	      // i advances a second time inside the loop, so each pass uses two characters and the
	      // loop's own i++ moves to the next pair.
	      i++;  
	      char hex_char2 = hexString.charAt(i); // 两位16进制数中的第二位(低位)  
	      int int_ch2;  
	      if(hex_char2 >= '0' && hex_char2 <='9')  
	         int_ch2 = (hex_char2-48); // 0 的Ascii为48  
	      else if(hex_char2 >= 'A' && hex_char2 <='F')  
	         int_ch2 = hex_char2-55; // A 的Ascii为65，减55得10  
	      else  
	         return null;  
	      int_ch = int_ch1+int_ch2;  
	      // i is odd here, so i/2 is the byte index: i=1 fills byte 0 and i=3 fills byte 1. The
	      // cast wraps values above 127, so "FF" (255) is stored as -1.
	      retData[i/2]=(byte)int_ch;//将转化后的数放入Byte里  
	    }  
	    return retData;  
	 } 
    @Override
	public void onResume() {
		super.onResume();
		// Records a page view for the tracker each time the fragment resumes.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Sends the tracker's fragment heartbeat each time the fragment pauses.
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
