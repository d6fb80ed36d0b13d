/*
 * Builds a tabbed screen of education categories fetched from the server. onCreate finds the views
 * and wires the pager and tab listeners before requestDeta sends a signed request. On success,
 * onHttpSuccess sorts the returned entries and fills the static catalogList2 and tabTitle.
 * initView then sizes the tabs, creates one radio button per title and attaches a pager adapter.
 * The adapter reads those same static fields to build one SchoolClassRoomActivity fragment per
 * tab, so tabTitle[i] and catalogList2.get(i) must describe the same entry.
 */
package com.selvezo.gehua.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.SyncHorizontalScrollView;
import com.selvezo.gehua.view.module.http.HttpTask;
import com.selvezo.gehua.view.module.vod.Pram;
import com.alnonia.tracker.AlnoniaWebDissector;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class NumberSchoolActivity extends BaseActivity {
	private SyncHorizontalScrollView mHsv;//水平滚动的view
	private RelativeLayout rl_nav;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RadioGroup rg_nav_content;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	private int currentIndicatorLeft = 0;
	private int indicatorWidth;
	public static String[] tabTitle =  null;

	private TabFragmentPagerAdapter mAdapter;
	private TextView titleText;

	private static List<Pram> catalogList;
	private static List<Pram> catalogList2;
	// 请求服务器
	private HttpTask mHttpTask = new HttpTask();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_school);
		// initUI must run first, because setListener attaches listeners to the pager and radio
		// group that initUI looks up.
		initUI();
		setListener();
		initDialog();
		// The tabs are not built here. They appear only after the response arrives and
		// onHttpSuccess calls initView.
		requestDeta(true);
	}
	@Override
	protected void requestDeta(boolean firstLoad) {
		super.requestDeta(firstLoad);

		// The user code returned here is not used in building the request below.
		Session s = Session.getInstance();
		s.getUserCode();
		// A TreeMap keeps its keys sorted (PramName, resolution, terminalType, version, because
		// uppercase sorts before lowercase). Iterating it therefore gives the same order every
		// time, which matters because the authKey below is a hash of the exact url string.
		TreeMap<String, String> p = new TreeMap<String, String>();
		p.put("PramName", "dschool");
		p.put("resolution", "1280*720");
		p.put("terminalType", "3");
		p.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.SCHOOL_MAIN_LIST, p);
		System.out.println("拼接1"+url);

		//加密鉴权：
		try {
			String MD5key ="YOUR_AUTH_SECRET";
			// The signature is the MD5 of the full url with the key appended, and it is added to
			// the query as authKey. If hashing throws, the exception is only printed and the url
			// is sent without authKey.
			String MD5ALL = url + MD5key;
			String MD5Key = MD5Encryption.getMD5(MD5ALL);
			System.out.println("加密结果："+MD5Key);
			url = url + "&authKey=" + MD5Key;
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHttpTask.getVodTitleMain(url,requestCallBack);


	}
	@Override
	protected void onHttpSuccess(String result) {
		super.onHttpSuccess(result);
		System.out.println("点播主标题"+result);
		catalogList = JsonAPI.getNumschool(result);
		// Pram entries must be mutually comparable for this sort. Their sorted order becomes the
		// tab order.
		Collections.sort(catalogList);
		catalogList2 = new ArrayList<>();
		for (Pram user : catalogList) {
			catalogList2.add(user);
		}
		System.out.println(catalogList2.toString());

		// tabTitle is rebuilt by index from catalogList2, so position i in both refers to the same
		// entry. The adapter relies on this to pair a tab's title with its key.
		tabTitle = new String[catalogList2.size()];
		for (int i = 0; i < catalogList2.size(); i++) {
			String title = catalogList2.get(i).getPramValue().toString();
			tabTitle[i] = title;
		}
		initView();
	}
	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
		IDFToast.makeTextLong(this,"获取标题失败" );
	}
	private void setListener() {
		// Swiping to a page clicks the radio button at the same index, which runs the
		// checked-change listener below. The bounds check skips positions that have no tab.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//设置viewPager页面滑动事件监听
			@Override
			public void onPageSelected(int position) {
				if(rg_nav_content!=null && rg_nav_content.getChildCount()>position){
					((RadioButton)rg_nav_content.getChildAt(position)).performClick();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tab ids are their indexes (set in initNavigationHSV), so checkedId serves as
				// both the child index and the page index.
				if(rg_nav_content.getChildAt(checkedId)!=null){
					// The indicator slides from its last stored left edge to the new tab's left
					// edge. For example, with 360px tabs, moving from tab 0 to tab 2 animates from
					// 0 to 720.
					TranslateAnimation animation= new TranslateAnimation(currentIndicatorLeft, ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);  //平移动画
					animation.setInterpolator(new LinearInterpolator());//线性滚动，这是默认值，表示变化率恒定的插值器
					animation.setDuration(100);//设置动画时长
					animation.setFillAfter(true); //保持动画状态
					iv_nav_indicator.startAnimation(animation); //开始动画
					mViewPager.setCurrentItem(checkedId);//切换当前显示的页卡
					// The new left edge is stored so the next animation starts where this one
					// ended. setFillAfter keeps the indicator drawn there rather than snapping
					// back.
					currentIndicatorLeft = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft();
				}
			}
		});
	}
	
	/**
	 * 初始化UI
	 */
	public void initUI(){
		RelativeLayout rl_bg=(RelativeLayout) findViewById(R.id.top_bar);
		rl_bg.setBackgroundResource(R.color.selector_title_bg_fu);
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText("歌华教育");
		titleText.setTextColor(getResources().getColor(R.color.white));
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The indicator and each tab are a quarter of the screen wide once there are more than
		// four tabs, so extra tabs scroll horizontally. With fewer tabs they share the width
		// evenly, for example 1080px / 3 = 360px. An empty title list builds no tabs.
		if (tabTitle.length == 0) {
			return;
		}
		if (tabTitle.length > 4) {
			indicatorWidth = dm.widthPixels / 4;
		} else {
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}
		RelativeLayout.LayoutParams cursor_Params = (RelativeLayout.LayoutParams) iv_nav_indicator.getLayoutParams();
        // Matching the indicator width to the tab width used in initNavigationHSV keeps the
        // indicator exactly one tab wide.
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);
        
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
        mInflater = LayoutInflater.from(this);
        // The tabs must exist before the adapter is attached and before the first tab is clicked
        // below.
        initNavigationHSV();
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        ((RadioButton)rg_nav_content.getChildAt(0)).performClick();
	}
	
	/**
	 * 初始化头部导航("头部导航"的意思是,当导航数据很多的时候,一个屏幕显示不下,这时候需要水平滑动)
	 */
	private void initNavigationHSV() {
		// Clearing the group first means a repeated successful response replaces the tabs rather
		// than adding a second set.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this, R.layout.nav_radiogroup_item, null);
			// Using the loop index as the view id is what lets the checked-change listener treat
			// checkedId as a position.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indicatorWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			rb.setLayoutParams(layoutParams);
			rg_nav_content.addView(rb);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Pages are built on demand from the static tabTitle and catalogList2, so both must be filled
	 * before this adapter is set on the pager.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter{
		
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fm = null;
			switch (i){
				case 11111111:{
				}
					break;
				default:{
					fm = new SchoolClassRoomActivity();
					Bundle b = new Bundle();
					// Each page receives its category key under "arg" and its title under
					// "lujing".
					b.putString("arg", catalogList2.get(i).getPramKey());
					b.putString("lujing",tabTitle[i]);
					fm.setArguments(b);
				}
					break;

			}
			return fm;
		}

		@Override
		public int getCount() {
			// The page count equals the tab count, keeping pager positions and tab indexes
			// aligned.
			return tabTitle.length;
		}
		
	}
	@Override
	public void onClick(View v) {
		// This replaces the base click handling with no action. The back button has its own
		// listener in initUI.
		switch (v.getId()) {
		default:
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector tracker = AlnoniaWebDissector.getInstance();
		tracker.trackPageView(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector tracker = AlnoniaWebDissector.getInstance();
		tracker.trackHeartBeat();
	}
}
