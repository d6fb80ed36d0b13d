/*
 * Robolectric tests of the home tab. open() starts MainActivity through Shell, takes
 * HomeFragment's view and waits for four hot live rows, which the tests use as the sign that the
 * page is filled. Each test then taps one part of the page and checks the intent reported by
 * Shell.started. The channel or asset is read from the assetlist entry of the bundle extra, and
 * lujing2 names the section the tap came from. Other tests cover the carousel timer,
 * pull-to-refresh, the last-watched banner, login prompts, pushing a channel to a bound TV and the
 * no-network panel.
 */
package com.selvezo.gehua.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.utils.TagScrollView;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.activity.SearchActivity;
import com.selvezo.gehua.view.activity.SetUpActivity;
import com.selvezo.gehua.view.activity.UserHistoryAndBookActivity;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.module.widget.MyGridView;
import com.selvezo.gehua.view.module.widget.MyListView;
import com.selvezo.gehua.view.module.widget.PullDownScrollView;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import io.selvezo.player.module.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import host.shadows.ShadowCloud;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * Set by open(), or directly by the no-network test, for each test.
	 */
	private MainActivity main;
	private View home;

	private void open() {
		main = Shell.main();
		home = Shell.fragment(main, HomeFragment.class).getView();
		// Four rows in the hot live list mark the page as loaded; the lookups in every test rely
		// on this wait.
		Shell.rows((MyListView) home.findViewById(R.id.home_live_list), 4);
	}

	private static Intent player(Activity from, Class<?> type) {
		// Fails the test unless the next activity started from this activity is of the given
		// class.
		Intent i = Shell.started(from);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static ChannelInfo channel(Intent i) {
		// The live player's ChannelInfo and the VOD player's AssetList share the assetlist key, so
		// the cast depends on which player was started.
		return (ChannelInfo) i.getBundleExtra("bundle").getSerializable("assetlist");
	}

	private static AssetList asset(Intent i) {
		return (AssetList) i.getBundleExtra("bundle").getSerializable("assetlist");
	}

	@Test
	public void carouselShowsFourLiveSlidesAdvancesAndATapOpensTheLivePlayer() {
		open();
		TagScrollView pager = (TagScrollView) home.findViewById(R.id.home_viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.dotLayout)).getChildCount());
		// A down and an up at the same point 50 ms apart form a tap rather than a swipe, so the
		// pager opens the current slide instead of turning.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent live = player(main, LivePlayerActivity.class);
		assertEquals("CCTV-1综合", channel(live).getChannelName());
		assertEquals("1", live.getStringExtra("LiveVod"));
		assertEquals("大图推荐", live.getStringExtra("lujing2"));
		// the carousel moves on by itself every 5 s
		Host.waitUntil(() -> pager.getCurrentItem() == 1, 15000);
	}

	@Test
	public void tagRowOpensTheVodPlayer() {
		open();
		LinearLayout tags = (LinearLayout) home.findViewById(R.id.biaoqian_layout);
		// The tag row fills asynchronously, so the test waits for all four tags before tapping the
		// first, R1001.
		Host.waitUntil(() -> tags.getChildCount() == 4, 10000);
		assertEquals("长城之战", ((TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performClick();
		Intent vod = player(main, VodPlayerActivity.class);
		assertEquals("R1001", asset(vod).getResourceCode());
		assertEquals("0", vod.getStringExtra("LiveVod"));
		assertEquals("标签推荐", vod.getStringExtra("lujing2"));
	}

	@Test
	public void gridsShowVarietyMoviesSeriesAndOpenTheVodPlayer() {
		open();
		MyGridView variety = (MyGridView) home.findViewById(R.id.home_zongyi_list);
		MyGridView movies = (MyGridView) home.findViewById(R.id.home_voddianying_Grid);
		MyGridView series = (MyGridView) home.findViewById(R.id.home_voddianshiju_Grid);
		// Shell.rows waits for each grid to reach its count: three variety items, six movies and
		// six series.
		Shell.rows(variety, 3);
		Shell.rows(movies, 6);
		Shell.rows(series, 6);
		// four variety items come back: fewer than six, so the first three are shown
		assertEquals(3, variety.getAdapter().getCount());
		// Row 2 of the series grid is 大宋风云, which the VOD player intent must carry along with 电视剧
		// as its section.
		Shell.tapRow(series, 2);
		Intent vod = player(main, VodPlayerActivity.class);
		assertEquals("大宋风云", asset(vod).getAssetName());
		assertEquals("电视剧", vod.getStringExtra("lujing2"));
	}

	@Test
	public void hotLiveRowsOpenThePlayerAndPushAsksForLogin() {
		open();
		MyListView hot = (MyListView) home.findViewById(R.id.home_live_list);
		assertEquals(4, hot.getAdapter().getCount());
		Shell.tapRow(hot, 0);
		Intent live = player(main, LivePlayerActivity.class);
		assertEquals("湖南卫视", channel(live).getChannelName());
		assertEquals("热门直播", live.getStringExtra("lujing2"));

		// While signed out, the push button on a row shows a login dialog, and confirming it
		// starts LoginActivity.
		View row = hot.getAdapter().getView(0, null, hot);
		row.findViewById(R.id.live_item_btn_toTV).performClick();
		Shell.press(Shell.dialog("请先登录"), R.id.positiveButton);
		assertEquals(LoginActivity.class.getName(), Shell.started(main).getComponent().getClassName());
	}

	@Test
	public void hotLiveRowPushesItsChannelToTheBoundTv() {
		open();
		// loginBound signs in with a TV bound, so the same button sends a play command; the test
		// waits up to 30000 ms for the programNum 6 command to reach ShadowCloud.
		Shell.loginBound();
		MyListView hot = (MyListView) home.findViewById(R.id.home_live_list);
		hot.getAdapter().getView(0, null, hot).findViewById(R.id.live_item_btn_toTV).performClick();
		Host.waitUntil(() -> ShadowCloud.getCommands().contains("ui://play.html?type=1&programNum=6"), 30000);
	}

	@Test
	public void hotVrRowWithoutTheVrAppSendsToTheMyTab() {
		open();
		MyListView vr = (MyListView) home.findViewById(R.id.home_live_list_vr);
		Shell.rows(vr, 2);
		// Without the VR app, tapping a VR row shows a dialog; confirming it moves MainActivity to
		// the My tab and shows MyFragment.
		Shell.tapRow(vr, 0);
		Shell.press(Shell.dialog("请在【我的】页面，点击VR下载"), R.id.positiveButton);
		assertTrue(((RadioButton) main.findViewById(R.id.my_btn_tab)).isChecked());
		assertTrue(Shell.fragment(main, MyFragment.class).isVisible());
	}

	@Test
	public void shortcutsOpenTheHotLiveTabAndTheVodTabs() {
		open();
		home.findViewById(R.id.linear_item1).performClick(); // 综艺, VOD tab not yet loaded
		View vod = Shell.fragment(main, VodFragment.class).getView();
		ViewPager vodPager = (ViewPager) vod.findViewById(R.id.mViewPager);
		// The VOD pager only gets its adapter once its catalogue loads; Shell.later(600) then lets
		// the pending page change run before the index is read.
		Host.waitUntil(() -> vodPager.getAdapter() != null, 10000);
		Shell.later(600);
		// Index 4 is the fifth VOD tab, whose label is checked next.
		assertEquals(4, vodPager.getCurrentItem());
		assertEquals("综艺", ((RadioButton) ((android.view.ViewGroup) vod.findViewById(R.id.rg_nav_content)).getChildAt(4)).getText().toString());

		((RadioButton) main.findViewById(R.id.home_btn_tab)).performClick();
		home.findViewById(R.id.linear_item2).performClick(); // 电视剧
		Shell.later(600);
		// The series shortcut lands on index 1 of the same pager.
		assertEquals(1, vodPager.getCurrentItem());

		((RadioButton) main.findViewById(R.id.home_btn_tab)).performClick();
		home.findViewById(R.id.linear_item1).performClick(); // 综艺 again, VOD tab loaded: same tab
		Shell.later(600);
		assertEquals(4, vodPager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.vod_btn_tab)).isChecked());

		((RadioButton) main.findViewById(R.id.home_btn_tab)).performClick();
		home.findViewById(R.id.linear_item).performClick(); // 热门直播
		View live = Shell.fragment(main, LiveFragment.class).getView();
		ViewPager livePager = (ViewPager) live.findViewById(R.id.mViewPager_live);
		Host.waitUntil(() -> livePager.getAdapter() != null, 10000);
		Shell.later(600);
		// The hot live shortcut lands on index 5, the sixth live tab, and checks that tab's
		// button.
		assertEquals(5, livePager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.live_btn_tab)).isChecked());
	}

	@Test
	public void lastWatchedBannerOpensTheVodPlayerAndHidesAfterEightSeconds() {
		Context app = RuntimeEnvironment.getApplication();
		// The banner needs the stored title and time as well as the asset saved under vodplayer,
		// all written before open() builds the page.
		app.getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putString("lastName", "快乐大本营第一季").putString("lastTime", "00:12:30").commit();
		AssetList last = new AssetList();
		last.setResourceCode("R1021");
		last.setAssetName("快乐大本营");
		last.setPlatform("0");
		VodPlayerActivity.saveObject(app, "vodplayer", last);

		open();
		View banner = home.findViewById(R.id.rl_pop);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The message shows the stored title cut to its first five characters followed by ...,
		// then the stored time.
		assertEquals("您上次观看到《快乐大本营...》的00:12:30", ((TextView) home.findViewById(R.id.tv_first)).getText().toString());
		banner.performClick();
		Intent vod = player(main, VodPlayerActivity.class);
		assertEquals("R1021", asset(vod).getResourceCode());
		assertEquals("上次播放", vod.getStringExtra("lujing2"));

		// Once 8000 ms of scheduler time have passed, the banner is hidden.
		Shell.later(8000);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void pullToRefreshReloadsAndShowsTheLastRefreshTime() {
		Context app = RuntimeEnvironment.getApplication();
		// Seeds an old refresh time so the label can be checked against it and the newly saved
		// value shown to be different.
		app.getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("dataTime", "2026年12月01日 08:00:00").commit();
		open();
		int from = Backend.requests().size();
		PullDownScrollView pull = (PullDownScrollView) home.findViewById(R.id.refresh_root);
		long t = SystemClock.uptimeMillis();
		// A down, two moves and an up drag the scroll view from y 100 to y 1500, 1400 px
		// downwards, which starts a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 160, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 1500, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 1500, 0));
		Shell.later(2000);
		// The label shows the time stored before this refresh; the new time is saved separately,
		// as the check on saved below shows.
		assertEquals("上次刷新时间:2026年12月01日 08:00:00", ((TextView) home.findViewById(R.id.refresh_time)).getText().toString());
		// The refresh must ask again for the catalogue with parentId 1 and for channels of type
		// 1013, counting only requests after from.
		Shell.waitAsked(from, "/msis/getCatalog", h -> "1".equals(h.params.get("parentId")));
		Shell.waitAsked(from, "/msis/getChannels", h -> "1013".equals(h.params.get("channelType")));
		String saved = app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("dataTime", "");
		// The new value keeps the year-month-day pattern but must not be the seeded value.
		assertTrue(saved, saved.matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d") && !saved.startsWith("2026年12月01日 08"));
		// the rebuilt carousel has its four slides again
		TagScrollView pager = (TagScrollView) home.findViewById(R.id.home_viewPager);
		Host.waitUntil(() -> ((LinearLayout) home.findViewById(R.id.dotLayout)).getChildCount() == 4 && pager.getAdapter().getCount() == 4, 10000);
	}

	@Test
	public void titleIconsOpenSearchAskLoginForHistoryAndShowTheMorePopup() {
		open();
		home.findViewById(R.id.fragment_main_search).performClick();
		assertEquals(SearchActivity.class.getName(), Shell.started(main).getComponent().getClassName());

		home.findViewById(R.id.fragment_main_watch_history).performClick();
		Shell.press(Shell.dialog("请先登录"), R.id.positiveButton);
		assertEquals(LoginActivity.class.getName(), Shell.started(main).getComponent().getClassName());

		// Once signed in through Shell.login, the same history icon opens
		// UserHistoryAndBookActivity with no dialog.
		Shell.login();
		home.findViewById(R.id.fragment_main_watch_history).performClick();
		assertEquals(UserHistoryAndBookActivity.class.getName(), Shell.started(main).getComponent().getClassName());

		home.findViewById(R.id.fragment_main_more).performClick();
		// The popup is taken from Robolectric's record of the latest popup shown; its second entry
		// opens settings and closes the popup.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.popwindow_relative2).performClick();
		assertEquals(SetUpActivity.class.getName(), Shell.started(main).getComponent().getClassName());
		assertTrue(!more.isShowing());
	}

	@Test
	public void withoutNetworkTheNoNetworkPanelShowsAndItsButtonReloads() {
		View panel;
		// The network is off only while the page first loads; the finally block turns it back on
		// even if the wait for the panel fails.
		Shell.network(false);
		try {
			main = Shell.main();
			home = Shell.fragment(main, HomeFragment.class).getView();
			panel = home.findViewById(R.id.Relative_NoInter);
			final View shown = panel;
			Host.waitUntil(() -> shown.getVisibility() == View.VISIBLE, 30000);
		} finally {
			Shell.network(true);
		}
		// With the network back, the reload button refills the page: four hot rows, the panel
		// hidden and four carousel slides.
		home.findViewById(R.id.Button_wifi).performClick();
		Shell.rows((MyListView) home.findViewById(R.id.home_live_list), 4);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(4, ((TagScrollView) home.findViewById(R.id.home_viewPager)).getAdapter().getCount());
	}
}
