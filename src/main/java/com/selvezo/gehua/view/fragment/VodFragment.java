/*
 * Loads the VOD catalogues, then turns each into a tab button and a pager page and keeps the two
 * in step. onCreateView binds views and listeners before requesting. onHttpSuccess rebuilds list
 * and tabTitle before initView creates the buttons and a fresh adapter, whose count and pages read
 * those same static arrays. A checked button moves the indicator, the page and the scroll, and a
 * swiped page clicks its button. The static check methods and the one, numberCheck and
 * MainActivity.oneVod flags let other screens pick a tab, with a delay so the tabs exist first.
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
import com.selvezo.gehua.view.module.vod.Catalog;
import com.selvezo.gehua.view.window.MorePopWindow;
import com.alnonia.tracker.AlnoniaWebDissector;

import io.selvezo.player.utils.MD5Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 点播: fetches the VOD catalogues, builds one radio tab and one CommonUIFragment page per
 * catalogue, and keeps tab and pager selection in step (the VOD twin of LiveFragment).
 */
public class VodFragment extends BaseFragment implements View.OnClickListener {

	/** Static so the static pager adapter can read the column ids. */
	static List<Catalog> list = new ArrayList<Catalog>();

	/**
	 * Always rebuilt to list.size() entries; its length is the pager's page count and the number
	 * of tab buttons.
	 */
	public static String[] tabTitle = new String[0];

	/** True once the tabs have been loaded; HomeFragment then switches tabs directly. */
	public static Boolean one = false;
	/** The tab HomeFragment asks for when it opens this fragment for the first time. */
	public static int numberCheck = 0;

	private LinearLayout rl_tab;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	/**
	 * Static along with mViewPager so the static check methods can reach the views of the last
	 * instance that ran initUI.
	 */
	private static RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;

	private static ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * One fifth of the screen width in pixels; it is the width of every tab button and of the
	 * indicator.
	 */
	private int indicatorWidth;
	/**
	 * The x the indicator was last animated to; the next animation starts here.
	 */
	private int currentIndicatorLeft = 0;

	private ImageView mSearchImg, mMoreImg;
	private ImageView mWatchImg;
	private TextView mHomeTitleText;
	private RelativeLayout Relative_NoInter;
	private Button Button_wifi;
	private HttpTask mHttpTask = new HttpTask();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_vod, null);
		initUI(view);
		setListener();
		initDialog();
		requestDeta(true);
		return view;
	}

	public void initUI(View view) {
		mHomeTitleText = (TextView) view.findViewById(R.id.fragment_main_titleText);
		mHomeTitleText.setText("点播");
		mWatchImg = (ImageView) view.findViewById(R.id.fragment_main_watch_history);
		mSearchImg = (ImageView) view.findViewById(R.id.fragment_main_search);
		mMoreImg = (ImageView) view.findViewById(R.id.fragment_main_more);
		mWatchImg.setOnClickListener(this);
		mSearchImg.setOnClickListener(this);
		mMoreImg.setOnClickListener(this);
		rl_tab = (LinearLayout) view.findViewById(R.id.rl_tab);
		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) view.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) view.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);

		Relative_NoInter = (RelativeLayout) view.findViewById(R.id.Relative_NoInter);
		Button_wifi = (Button) view.findViewById(R.id.Button_wifi);
		Button_wifi.setOnClickListener(this);
	}

	/**
	 * Asks for the VOD catalogues (the first-level catalogues under the VOD root, id 2), signed like every
	 * other request.
	 */
	@Override
	protected void requestDeta(boolean show) {
		super.requestDeta(show);

		// A TreeMap iterates in key order, so the parameters reach HttpTask.getUrl sorted
		// alphabetically no matter the order of the put calls.
		TreeMap<String, String> query = new TreeMap<String, String>();
		query.put("accessSource", "6");
		query.put("catalogType", "1");
		query.put("parentId", "2");
		query.put("resolution", "1280*720");
		query.put("terminalType", "3");
		query.put("userCode", Session.getInstance().getUserCode());
		query.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_LIST, query);
		try {
			// The key is the MD5 of the whole URL plus a fixed suffix, so it must be computed
			// after every other parameter is in and appended last; if hashing throws, the request
			// goes out without it.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodTitleMain(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String res) {
		super.onHttpSuccess(res);
		// The answer can arrive after the fragment has left its activity; returning here keeps the
		// view and window calls below from running without one.
		if (getActivity() == null) {
			return;
		}
		// A parse failure becomes an empty list and so takes the same path as an empty answer: the
		// no-network panel is shown and no tabs are built.
		try {
			list = JsonAPI.getVodMainTitle(res);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<Catalog>();
		}
		// For three catalogues this makes three titles, then three buttons with ids 0 to 2 and
		// three pages.
		tabTitle = new String[list.size()];
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				tabTitle[i] = list.get(i).getColumnName();
			}
			// initView must run before the click below, since child 0 only exists once it has
			// added the buttons.
			initView();
			Relative_NoInter.setVisibility(View.GONE);
			rl_tab.setVisibility(View.VISIBLE);
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
		} else {
			Relative_NoInter.setVisibility(View.VISIBLE);
		}
		// Set even when the list came back empty.
		one = true;
		// Only the first load after HomeFragment set oneVod opens the requested tab.
		if (MainActivity.oneVod) {
			// numberCheck is boxed into an Integer here and unboxed again in handleMessage.
			Message message = new Message();
			message.obj = numberCheck;
			handler.sendMessage(message);
			MainActivity.oneVod = false;
		}
	}

	/**
	 * Bound to the looper of the thread that creates the fragment, so check runs there and can
	 * post its own delayed step.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			check((Integer) msg.obj);
		};
	};

	/** 电影 */
	public static void check0() {
		check(0);
	}

	/** 电视剧 */
	public static void check1() {
		check(1);
	}

	/** 综艺 */
	public static void check4() {
		check(4);
	}

	/**
	 * Selects tab index after 500 ms, so the tabs and pager exist first; a tab that is not there
	 * is skipped.
	 */
	private static void check(final int index) {
		// new Handler() takes the calling thread's looper, so check must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The views are null until some instance has run initUI, and getChildAt returns
				// null for an index past the last tab, e.g. index 4 with three tabs.
				if (rg_nav_content != null && rg_nav_content.getChildAt(index) != null) {
					((RadioButton) rg_nav_content.getChildAt(index)).performClick();
					mViewPager.setCurrentItem(index);
				}
			}
		}, 500);
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
		// Button_wifi on this panel calls requestDeta again.
		Relative_NoInter.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Skips a page index that has no button yet.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Radio ids equal tab indexes, so checkedId is a child index and page number.
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rg_nav_content.getChildAt(checkedId) != null) {
					int left = rg_nav_content.getChildAt(checkedId).getLeft();
					// Moves from the last stored left to the new button's left over 100 ms.
					// fillAfter keeps the indicator drawn at the end, since the animation does not
					// move its layout position.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, left, 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);

					// This fires onPageSelected, which clicks the same button again; clicking an
					// already checked radio button does not change the check, so the two listeners
					// stop there.
					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = left;
					// Scrolls so the chosen tab sits where the third tab starts. With 216-pixel
					// tabs, tab 3 at 648 scrolls to 648 - 432 = 216, while tabs 0 and 1 ask for
					// -432, which the scroll view clamps to 0.
					int first = rg_nav_content.getChildCount() > 2 ? rg_nav_content.getChildAt(2).getLeft() : 0;
					mHsv.smoothScrollTo((checkedId > 1 ? left : 0) - first, 0);
				}
			}
		});
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Five tabs fit across the screen.
		indicatorWidth = dm.widthPixels / 5;

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());

		// Cleared first so a reload after an earlier success does not append a second set of
		// buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(getActivity(), R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}

		// A new adapter on each load so the page count follows the new tabTitle; the child
		// fragment manager keeps the pages owned by this fragment.
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_wifi:
			requestDeta(true);
			break;
		case R.id.fragment_main_watch_history:
			// Only logged-in users open the history; others get a dialog whose confirm button
			// opens the login screen.
			if (Session.getInstance().isLogined()) {
				startActivity(new Intent(getActivity(), UserHistoryAndBookActivity.class));
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			// The click is tracked whether or not the history opened.
			ArrayList<Pair<String, String>> propertiesHistory = new ArrayList<Pair<String, String>>();
			propertiesHistory.add(new Pair<String, String>("页面", ""));
			propertiesHistory.add(new Pair<String, String>("栏目", ""));
			propertiesHistory.add(new Pair<String, String>("位置", ""));
			propertiesHistory.add(new Pair<String, String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "观看历史", "", 200, propertiesHistory);
			break;
		case R.id.fragment_main_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			ArrayList<Pair<String, String>> propertiesSearch = new ArrayList<Pair<String, String>>();
			propertiesSearch.add(new Pair<String, String>("页面", ""));
			propertiesSearch.add(new Pair<String, String>("栏目", ""));
			propertiesSearch.add(new Pair<String, String>("位置", ""));
			propertiesSearch.add(new Pair<String, String>("行为类型", "点击"));
			AlnoniaWebDissector.getInstance().trackEvent(getActivity(), "", "搜索", "", 200, propertiesSearch);
			break;
		case R.id.fragment_main_more:
			mMoreImg.setImageResource(R.drawable.nav_icon_close);
			MorePopWindow morePopWindow = new MorePopWindow(getActivity());
			morePopWindow.showPopupWindow(mMoreImg);
			// 弹窗显示时调暗背景
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			// Dims the activity window while the menu is open; onDismiss restores alpha 1 and the
			// icon.
			lp.alpha = 0.7f;
			getActivity().getWindow().setAttributes(lp);
			morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 1f;
					getActivity().getWindow().setAttributes(lp);
					mMoreImg.setImageResource(R.drawable.common_icon_select);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so it holds no reference to the fragment and reads the static list and tabTitle
	 * instead.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

		@Override
		public Fragment getItem(int arg0) {
			// FragmentPagerAdapter calls this only for a position whose page it has not created
			// yet; each page gets its column id under arg and its title under lujing.
			Fragment ft = new CommonUIFragment();
			Bundle args = new Bundle();
			args.putString("arg", list.get(arg0).getColumnID());
			args.putString("lujing", tabTitle[arg0]);
			ft.setArguments(args);
			return ft;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
