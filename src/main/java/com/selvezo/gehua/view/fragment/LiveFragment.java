/*
 * Shows the live-TV page. It requests the list of channel types, turns each one into a tab in a
 * horizontally scrolling radio group, and pairs the tabs with a ViewPager whose pages are
 * LiveListFragment instances. onCreateView wires the views and listeners before sending the signed
 * request, and onHttpSuccess builds the tabs and the pager adapter once data arrives. A failure or
 * an empty list shows the no-network panel, whose button retries. The fetched list, the tab
 * titles, the radio group and the pager are static, so the static pager adapter and check() read
 * whatever the latest response set.
 */
package com.selvezo.gehua.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.CustomDialog;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseFragment;
import com.selvezo.gehua.view.SyncHorizontalScrollView;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.activity.SearchActivity;
import com.selvezo.gehua.view.activity.UserHistoryAndBookActivity;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.Datas;
import com.selvezo.gehua.view.module.vod.VodFuTitle;
import com.selvezo.gehua.view.window.MorePopWindow;
import com.alnonia.tracker.AlnoniaWebDissector;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LiveFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Channel types from the latest response; page index i maps to entry i here.
	 */
	static List<Datas> list;

	/**
	 * Tab labels, one per entry of list at the same index; resized on each response and read by
	 * the pager adapter for its page count.
	 */
	public  static String[] tabTitle = null;
	
private LinearLayout Linear_live;
	
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private static RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	
	private LayoutInflater mInflater;

    private static ViewPager mViewPager;
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Width of one tab and of the indicator, a fifth of the screen width.
     */
    private int indicatorWidth;
    /**
     * Left edge of the indicator after its last animation, used as the start of the next one.
     */
    private int currentIndicatorLeft = 0;
    
    private ImageView mSearchImg,mMoreImg;
	private ImageView mWatchImg;
	private TextView mHomeTitleText;
	private RelativeLayout Relative_NoInter;
	private View view;
	private Button Button_wifi;
	private TextView textView_wifi;
	private ImageView ImageView_NoInter;
	/**
	 * One HttpTask serves every request this fragment makes, including retries.
	 */
	private HttpTask mHttpTask = new HttpTask();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = View.inflate(getActivity(), R.layout.fragment_live, null);
		initUI(view);
		setListener();
		initDialog();
		// Runs last, so the no-network panel, radio group and pager already exist when the
		// response handlers touch them.
		requestDeta(true);
		return view;
	}
	
	public void initUI(View view){

		mHomeTitleText = (TextView) view.findViewById(R.id.fragment_main_titleText);
		mHomeTitleText.setText("直播");
		mWatchImg = (ImageView) view.findViewById(R.id.fragment_main_watch_history);
		mSearchImg = (ImageView) view.findViewById(R.id.fragment_main_search);
		mMoreImg = (ImageView) view.findViewById(R.id.fragment_main_more);
		mWatchImg.setOnClickListener(this);
		mSearchImg.setOnClickListener(this);
		mMoreImg.setOnClickListener(this);
		Linear_live = (LinearLayout) view.findViewById(R.id.Linear_live);
		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav_live);
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv_live);
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content_live);
		iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator_live);
		iv_nav_left = (ImageView) view.findViewById(R.id.iv_nav_left_live);
		iv_nav_right = (ImageView) view.findViewById(R.id.iv_nav_right_live);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager_live);
		
		Relative_NoInter = (RelativeLayout) view.findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) view.findViewById(R.id.textView_wifi);
		Button_wifi = (Button) view.findViewById(R.id.Button_wifi);
		ImageView_NoInter = (ImageView) view.findViewById(R.id.ImageView_NoInter);

		Button_wifi.setOnClickListener(this);
	}
	@Override
	protected void requestDeta(boolean show) {
		
		super.requestDeta(show); 
		
		Session session = Session.getInstance();
		session.getUserCode();
		
		// TreeMap keeps the query keys in sorted order.
		TreeMap<String, String> query = new TreeMap<String, String>();
		query.put("terminalType", "3");
		query.put("PramName", "ChannelType");
		query.put("version", "V002");
		
		String url = HttpTask.getUrl(InterfaceURL.LIVE_TITLE_LIST, query);	
		System.out.println("拼接1"+url);
		try {
			// The authKey is the MD5 of the complete URL followed by a fixed suffix, appended as
			// the last parameter; if hashing throws, the request still goes out without it.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果："+authKey);
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			sb.append("&authKey=").append(authKey);
			url = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mHttpTask.getVodTitleMain(url, requestCallBack);
		
	}
	

	/**
	 * Returns early if the fragment has left its activity, since initView needs getActivity() to
	 * read the screen metrics.
	 */
	@Override
	protected void onHttpSuccess(String res) { 
		
		super.onHttpSuccess(res);
		if (getActivity() == null) {
			return;
		}
		System.out.println("成功......................");
		  VodFuTitle vodFuList = new VodFuTitle();
		 vodFuList = JsonAPI.getVodFuTitle(res);
		list =new ArrayList<Datas>();
		 list = vodFuList.getDatas();
		 // An empty list leaves a zero-length array and skips initView, so the pager gets no
		 // adapter and the no-network panel is shown.
		 tabTitle=new String[list.size()];
		if (list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				String str=list.get(i).getPramValue().toString();
				tabTitle[i]=str;
			}
			this.initView(view);
			Relative_NoInter.setVisibility(View.GONE);
			Linear_live.setVisibility(View.VISIBLE);
		}else {
			Relative_NoInter.setVisibility(View.VISIBLE);
		}
		// Clicking the first tab checks it, and the check listener then moves the indicator and
		// the pager to page 0.
		if (rg_nav_content.getChildCount() > 0) {
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
		}
		one=true;
		// MainActivity.oneLive asks for a one-time jump to tab 5; clearing it means later reloads
		// stay on tab 0.
		if (MainActivity.oneLive) {
			Message message=new Message();
			message.obj=1;
			handler.sendMessage(message);
			MainActivity.oneLive=false;
		}
	}
	public static Boolean one=false;
	/**
	 * Bound to the looper of the thread that builds the fragment; any message it gets, whatever
	 * its obj, runs check().
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			check();
		};
	};
	/**
	 * Delays 500 ms so the tabs and pager exist before tab index 5 is selected; with fewer than
	 * six tabs nothing is selected.
	 */
	public static void check(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (rg_nav_content.getChildCount() > 5) {
					((RadioButton) rg_nav_content.getChildAt(5)).performClick();
					mViewPager.setCurrentItem(5);
				}
			}
		}, 500);
	}
	@Override
	protected void onHttpFailure() {
		
		super.onHttpFailure();
		
		// Shows the retry panel; the content layout's visibility is left as it was.
		Relative_NoInter.setVisibility(View.VISIBLE);
		
	}

	private void setListener() {
		
		// A swipe clicks the matching tab and a checked tab sets the page, so each control keeps
		// the other in step; the size check covers swipes before the tabs are built.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
		
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			// checkedId doubles as the child index because initNavigationHSV sets each button's id
			// to its position; an id with no child, such as -1 when the check is cleared, is
			// ignored.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if (rg_nav_content.getChildAt(checkedId) != null) {
					
		            // Animates from the previous left edge to the new tab's left edge over 100 ms,
		            // and fillAfter keeps the indicator at the end position.
		            TranslateAnimation animation = new TranslateAnimation(
		            		currentIndicatorLeft,
		            		((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
		            animation.setInterpolator(new LinearInterpolator());
		            animation.setDuration(100);
		            animation.setFillAfter(true);

		            iv_nav_indicator.startAnimation(animation);

		            mViewPager.setCurrentItem(checkedId);
		            
		            // Stored after the animation starts, so the next check animates from here.
		            currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
		            // Scrolls so the chosen tab sits about two tabs from the left; for tabs 0 and
		            // 1 the target goes negative and the scroll stops at the start. With fewer
		            // than three tabs the offset is zero.
		            mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0)
		                    - (rg_nav_content.getChildCount() > 2 ? ((RadioButton) rg_nav_content.getChildAt(2)).getLeft() : 0), 0);
		            
		        }
				
			}
		});
	}
	
	private void initView(View v) {
		
		DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// For example, a screen 1080 pixels wide gives 216-pixel tabs, so five fit across at once.
		indicatorWidth = dm.widthPixels / 5;
		
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(cursor_Params);

        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());

        mInflater = LayoutInflater.from(getActivity());
        
        // The tabs are built before the adapter is set, and both rely on tabTitle having been
        // filled from this response.
        initNavigationHSV(v);

        // The child fragment manager holds the page fragments as children of this fragment.
        mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
	}
	
	private void initNavigationHSV(View v) {
		
		// Clearing first lets a retry rebuild the tabs without duplicating them.
		rg_nav_content.removeAllViews();
		
		for (int i = 0; i < tabTitle.length; i++) {
			
			RadioButton rb = (RadioButton) View.inflate(getActivity(), R.layout.nav_radiogroup_item, null);
		        // The id equals the index i, which onCheckedChanged passes to getChildAt.
		        rb.setId(i);
		        
		        rb.setText(tabTitle[i]);
		        // Each button gets the indicator's width and the group's full height.
		        rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		        rg_nav_content.addView(rb);
		        
		}
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		
		return true;
		
	}
	
    
	@Override
	public void onClick (View v){
		
		switch (v.getId()) {
		
		case R.id.Button_wifi:
			// The retry button on the no-network panel repeats the whole signed request.
			requestDeta(true);
			break;
		case R.id.fragment_main_watch_history:

			Session mSession = Session.getInstance();

			// Logged-in users go straight to history; others get a dialog whose confirm button
			// opens the login screen.
			if(mSession.isLogined()){
				
				Intent historyIntent = new Intent(getActivity(), UserHistoryAndBookActivity.class);
				startActivity(historyIntent);
				
			}else{
				
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								startActivity(intent);
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			// The event is logged whether or not the user is logged in.
			ArrayList<Pair<String, String>> propertiesHistory = new ArrayList<Pair<String, String>>();
			propertiesHistory.add(new Pair<String,String >("页面",""));
			propertiesHistory.add(new Pair<String,String>("栏目",""));
			propertiesHistory.add(new Pair<String,String >("位置", ""));
			propertiesHistory.add(new Pair<String,String >("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(),"","观看历史","", 200, propertiesHistory);
			break;
		case R.id.fragment_main_search:

			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			ArrayList<Pair<String, String>> propertiesSearch = new ArrayList<Pair<String, String>>();
			propertiesSearch.add(new Pair<String,String>("页面",""));
			propertiesSearch.add(new Pair<String,String>("栏目",""));
			propertiesSearch.add(new Pair<String,String>("位置", ""));
			propertiesSearch.add(new Pair<String,String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(),"","搜索","",200, propertiesSearch);
			
			break;
			
		case R.id.fragment_main_more:
			
			mMoreImg.setImageResource(R.drawable.nav_icon_close);
			
			final MorePopWindow morePopWindow = new MorePopWindow(getActivity());
			morePopWindow.showPopupWindow(mMoreImg);
			
			// 弹窗显示时调暗背景
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 0.7f;
			getActivity().getWindow().setAttributes(lp);

			// Restores full opacity and the original icon when the popup closes, undoing both the
			// dimming and the icon change made before it opened.
			morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 1f;
					getActivity().getWindow().setAttributes(lp);
					mMoreImg.setImageResource(R.drawable.common_icon_select);
				}
			});
			ArrayList<Pair<String, String>> propertiesMore = new ArrayList<Pair<String, String>>();
			propertiesMore.add(new Pair<String,String>("页面","更多功能"));
			propertiesMore.add(new Pair<String,String>("栏目",""));
			propertiesMore.add(new Pair<String,String>("位置", ""));
			propertiesMore.add(new Pair<String,String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(),"","","",200, propertiesMore);
			
			break;

		default:
			break;
		
		}
	}
	
	/**
	 * Static, so it holds no reference to the fragment; it reads the static list and tabTitle,
	 * which must be filled before it is attached.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override  
        public int getCount() {  
            return tabTitle.length;
        }
        
        /**
         * FragmentPagerAdapter calls this only for pages its fragment manager does not already
         * hold; a new page gets the channel type key as "arg" and its tab title as "lujing".
         */
        @Override  
        public Fragment getItem(int arg0) {
        	Fragment ft = null;
        	switch (arg0) {
			case 11111111:
				
				break;

			default:
				ft = new LiveListFragment();
				Bundle args = new Bundle();
	        	args.putString("arg",  list.get(arg0).getPramKey());
	        	args.putString("lujing", tabTitle[arg0]);
	        	ft.setArguments(args);
				break;
			}
        	return ft;
        }
    }
	@Override  
    public void onDestroy() {  
		
		super.onDestroy();
		
		// Clears the memory cache of the shared Universal Image Loader instance, which affects
		// every screen that uses it.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		
    }
	@Override
	public void onResume() {
	    super.onResume();
		// Records a page view each time the fragment resumes; onPause sends the matching
		// heartbeat.
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}
	
}
