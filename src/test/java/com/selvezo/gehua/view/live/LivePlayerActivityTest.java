package com.selvezo.gehua.view.live;

import static com.selvezo.gehua.view.player.PlayerHost.await;
import static com.selvezo.gehua.view.player.PlayerHost.play;
import static com.selvezo.gehua.view.player.PlayerHost.since;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.service.TimeService;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.view.player.PlayerHost;
import com.selvezo.gehua.view.window.SharePopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import host.shadows.ShadowCloud;
import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

	@Before
	public void setUp() {
		// Drains leftover requests, prepares the image cache and clears the session, so every test
		// starts signed out; tests that need a user call `signIn` themselves.
		PlayerHost.setUp();
	}

	@After
	public void tearDown() {
		// Returns once no non-poster request has arrived for 300 ms, so answers to this test's
		// player cannot land on the next one.
		PlayerHost.settle();
	}

	/** A channel of a type as the channel list (LiveListFragment) received it. */
	static ChannelInfo channel(String type, String id) {
		// Fetches page 1 with up to 1000 channels of the type and parses it with the app's own
		// JsonAPI parser, so the ChannelInfo carries the fields the app would pass on.
		for (ChannelInfo c : JsonAPI.getLivetList(PlayerHost.get("/msis/getChannels?channelType=" + type
				+ "&curPage=1&pageSize=1000")).getChannelInfo()) {
			if (c.getChannelID().equals(id)) {
				return c;
			}
		}
		// An id absent from that type fails the test with the id as message, instead of handing
		// null to `open`.
		throw new AssertionError(id);
	}

	/** The live player as LiveListFragment starts it for a channel. */
	static LivePlayerActivity open(ChannelInfo channel, String platform) {
		// The extras mirror the list screen: the channel serialised in a bundle under "assetlist",
		// "LiveVod" set to "1", the platform flag and two path labels.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", channel);
		intent.putExtra("bundle", bundle);
		intent.putExtra("LiveVod", "1");
		intent.putExtra("Platform", platform);
		intent.putExtra("lujing1", "直播/回看");
		intent.putExtra("lujing2", "央视");
		// `setup()` runs create, start and resume, so the player has begun its requests when this
		// returns, but it need not be playing yet.
		return Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
	}

	static LivePlayerActivity playing(ChannelInfo channel) {
		LivePlayerActivity player = open(channel, "0");
		// Polls for up to 5 s; the null check keeps the early polls from failing before the video
		// view exists.
		Host.waitUntil(() -> player.getVideoView() != null && player.getVideoView().isPlaying(), 5000);
		return player;
	}

	static ListView guide(Activity player) {
		// The guide list of the selected day. Its adapter is replaced when another day is chosen,
		// so callers fetch it afresh rather than keep a reference.
		return (ListView) player.findViewById(R.id.live_epg_listview_weekdays);
	}

	/** A channel from the list plays live, with its name, and the channel types are loaded for the menu. */
	@Test
	public void channelPlaysLive() {
		ChannelInfo cctv1 = channel("1001", "CH001");
		// Baseline index into the request log. Hits from here on belong to this open, and the one
		// made by `channel()` just above is excluded.
		int from = Backend.requests().size();
		LivePlayerActivity player = playing(cctv1);
		Backend.Hit url = since(from, "/msis/getPlayURL").get(0);
		assertEquals("2", url.params.get("playType"));
		assertEquals("LCH001", url.params.get("resourceCode"));
		// Live playback reports a duration of 0.
		assertEquals(0, player.getVideoView().getDuration());
		assertEquals("CCTV-1综合", LivePlayerActivity.tv_name.getText().toString());
		// Six `getChannels` requests must follow the open and `list5` must be filled. The count
		// starts at `from`, so `channel()`'s own request is not counted.
		Host.waitUntil(() -> since(from, "/msis/getChannels").size() == 6 && LivePlayerActivity.list5 != null, 5000);
	}

	/**
	 * Today's guide shows at once, past programmes offered for lookback and later ones
	 * for booking; tapping the one on air stays live.
	 */
	@Test
	public void guideShowsTodayWithTheProgrammeOnAir() {
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		// Today's guide holds 13 rows in the stub data.
		Host.waitUntil(() -> guide(player).getAdapter() != null && guide(player).getAdapter().getCount() == 13, 5000);
		// Zero-padded HH:mm strings compare in time order, so "09:30" sorts before "10:00" and
		// `compareTo` can stand in for a time comparison.
		String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
		int onAir = -1;
		for (int i = 0; i < 13; i++) {
			View row = guide(player).getAdapter().getView(i, null, guide(player));
			String start = ((TextView) row.findViewById(R.id.live_epgStartTime)).getText().toString();
			String state = ((TextView) row.findViewById(R.id.epg_item_state)).getText().toString();
			// Every row that started at or before now moves `onAir` forward, so it ends on the
			// latest such start. Any row starting later must offer booking.
			if (start.compareTo(now) <= 0) {
				onAir = i;
			} else {
				assertEquals(start, "预约", state);
			}
			// When `onAir` has just moved to row i, the row before it has ended and must offer
			// lookback.
			if (i > 0 && onAir == i) {
				View before = guide(player).getAdapter().getView(i - 1, null, guide(player));
				assertEquals("回看", ((TextView) before.findViewById(R.id.epg_item_state)).getText().toString());
			}
		}
		// The click is handled at once: the static state is read straight after it without
		// waiting.
		guide(player).getAdapter().getView(onAir, null, guide(player)).performClick();
		assertEquals(1, LivePlayerActivity.seekType);
		assertTrue(LivePlayerActivity.liveBack);
	}

	/** Yesterday's programme plays back (lookback: timeshift URL, delay = time since it began). */
	@Test
	public void pastProgrammePlaysBack() {
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		Host.waitUntil(() -> guide(player).getAdapter() != null, 5000);
		((RadioGroup) player.findViewById(R.id.rg_nav_content_weekdays)).getChildAt(6).performClick();
		// Child 6 of the day strip is the day before; the wait ends when its guide shows 13 rows
		// with row 10 offering lookback.
		Host.waitUntil(() -> guide(player).getAdapter() != null && guide(player).getAdapter().getCount() == 13
				&& ((TextView) guide(player).getAdapter().getView(10, null, guide(player)).findViewById(R.id.epg_item_state)).getText().toString().equals("回看"), 5000);
		int from = Backend.requests().size();
		guide(player).getAdapter().getView(10, null, guide(player)).performClick();
		Backend.Hit url = await(from, "/msis/getPlayURL");
		// Shifted playback requests playType "4", as the timeshift strip below does.
		assertEquals("4", url.params.get("playType"));
		long delay = Long.parseLong(url.params.get("delay"));
		// The lower bound is 16200 s, 4.5 h, the gap from 19:30 to midnight; the upper bound is
		// 172800 s, two days, so the programme began yesterday.
		assertTrue(delay > 24 * 3600 - 19 * 3600 - 1800 && delay < 2 * 24 * 3600);
		// `seekType` turns to 2 only once the shifted stream takes over, hence the wait.
		Host.waitUntil(() -> LivePlayerActivity.seekType == 2, 5000);
		assertEquals("黄金剧场", MediaControllerTop.titleView.getText().toString());
	}

	/** Tomorrow's programme is booked and unbooked; the reminder service is restarted to pick the booking up. */
	@Test
	public void futureProgrammeIsBookedAndUnbooked() {
		// Signed in but not bound, so no cloud link is opened.
		PlayerHost.signIn(false);
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		Host.waitUntil(() -> guide(player).getAdapter() != null, 5000);
		// Keeps today's adapter so the wait below can tell when the chosen day's guide has
		// replaced it.
		Object today = guide(player).getAdapter();
		((RadioGroup) player.findViewById(R.id.rg_nav_content_weekdays)).getChildAt(8).performClick();
		// Child 8 is the next day; row 3 must show the booking label before it is used.
		Host.waitUntil(() -> guide(player).getAdapter() != today && guide(player).getAdapter() != null && guide(player).getAdapter().getCount() == 13
				&& ((TextView) guide(player).getAdapter().getView(3, null, guide(player)).findViewById(R.id.epg_item_state)).getText().toString().equals("预约"), 5000);
		// The same state view is clicked twice below; its text toggles between booked and
		// bookable.
		TextView book = (TextView) guide(player).getAdapter().getView(3, null, guide(player)).findViewById(R.id.epg_item_state);
		int from = Backend.requests().size();
		book.performClick();
		String programId = await(from, "/userCenter/addBook").params.get("programId");
		assertEquals("已预约", book.getText().toString());
		// Asks the backend directly, so the booking is proved stored and not only shown.
		assertTrue(PlayerHost.get("/userCenter/queryBook?userName=" + PlayerHost.USER).contains(programId));
		// Runs the main looper 100 s of virtual time so delayed work, including the service start
		// checked next, gets to run.
		play(100000);
		assertEquals(TimeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		book.performClick();
		// Reusing `from` is fine here: the only `delBook` request after it is the one this click
		// causes.
		await(from, "/userCenter/delBook");
		assertEquals("预约", book.getText().toString());
		// Polled, because the server-side removal may show up after the label has changed.
		Host.waitUntil(() -> !PlayerHost.get("/userCenter/queryBook?userName=" + PlayerHost.USER).contains(programId), 5000);
	}

	/** Booking when nobody is signed in asks for the login. */
	@Test
	public void bookingSignedOutAsksForTheLogin() {
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		Host.waitUntil(() -> guide(player).getAdapter() != null, 5000);
		((RadioGroup) player.findViewById(R.id.rg_nav_content_weekdays)).getChildAt(8).performClick();
		Host.waitUntil(() -> guide(player).getAdapter() != null && guide(player).getAdapter().getCount() == 13
				&& ((TextView) guide(player).getAdapter().getView(3, null, guide(player)).findViewById(R.id.epg_item_state)).getText().toString().equals("预约"), 5000);
		guide(player).getAdapter().getView(3, null, guide(player)).findViewById(R.id.epg_item_state).performClick();
		// `setUp` signed everyone out, so the click shows the login prompt.
		assertEquals("请先登录", PlayerHost.dialogMessage());
	}

	/** The strip holds the programmes of the last 4 hours; tapping one plays it shifted; the live button returns. */
	@Test
	public void timeshiftStripPlaysARecentProgramme() {
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		// The strip is filled once its programmes arrive, so the test waits for a first child.
		Host.waitUntil(() -> MediaControllerButtomLive.ll_bottom.getChildCount() > 0, 5000);
		int from = Backend.requests().size();
		MediaControllerButtomLive.ll_bottom.getChildAt(0).performClick();
		Backend.Hit url = await(from, "/msis/getPlayURL");
		assertEquals("4", url.params.get("playType"));
		// Four hours is 14400 s, the furthest back a strip entry may start.
		assertTrue(Long.parseLong(url.params.get("delay")) <= 4 * 3600);

		// A new baseline keeps the shifted request above from matching the live one awaited next.
		int back = Backend.requests().size();
		MediaControllerTop.liveBtn.performClick();
		// Going back to live requests the stream with delay "0".
		assertEquals("0", await(back, "/msis/getPlayURL").params.get("delay"));
		assertEquals(1, LivePlayerActivity.seekType);
	}

	/** The channel menu lists the types; choosing a channel of another type switches to it. */
	@Test
	public void channelMenuSwitchesTheChannel() {
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		// Both lists must be loaded before the menu can show types and channels.
		Host.waitUntil(() -> LivePlayerActivity.list5 != null && LivePlayerActivity.list2 != null, 5000);
		// The change button belongs to the controller's window, so it is reached through the title
		// view's root.
		MediaControllerTop.titleView.getRootView().findViewById(R.id.mediacontroller_play_change).performClick();
		View menu = PlayerHost.popup().getContentView();
		ListView types = (ListView) menu.findViewById(R.id.menu_listview);
		ListView channels = (ListView) menu.findViewById(R.id.submenu_listview);
		assertEquals(5, types.getAdapter().getCount());
		// Choosing the second type fills the submenu with that type's channels.
		types.performItemClick(null, 1, 1);
		int hunan = -1;
		// Finds the row by its text. If it is absent, `hunan` stays -1.
		for (int i = 0; i < channels.getAdapter().getCount(); i++) {
			if ("湖南卫视".equals(((TextView) channels.getAdapter().getView(i, null, channels)).getText().toString())) {
				hunan = i;
			}
		}
		int from = Backend.requests().size();
		channels.performItemClick(null, hunan, hunan);
		Backend.Hit url = await(from, "/msis/getPlayURL");
		assertEquals("LCH005", url.params.get("resourceCode"));
		assertEquals("湖南卫视", LivePlayerActivity.tv_name.getText().toString());
		// The switch restarts playback, so the test waits for the new stream to play.
		Host.waitUntil(() -> player.getVideoView().isPlaying(), 5000);
	}

	/** The recommended tab lists channels with what is on; tapping one opens its player. */
	@Test
	public void recommendedChannelOpensItsPlayer() {
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		// The second tab shows the recommended list.
		player.findViewById(R.id.live_btn_tab2).performClick();
		Host.waitUntil(() -> player.findViewById(R.id.live_fragment_grid) != null
				&& ((ListView) player.findViewById(R.id.live_fragment_grid)).getAdapter() != null, 5000);
		ListView list = (ListView) player.findViewById(R.id.live_fragment_grid);
		assertEquals(8, list.getAdapter().getCount());
		list.performItemClick(null, 4, 4);
		// Robolectric does not launch the next activity; the shadow only records its intent.
		Intent next = shadowOf(player).getNextStartedActivity();
		assertEquals(LivePlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("湖南卫视", ((ChannelInfo) next.getBundleExtra("bundle").getSerializable("assetlist")).getChannelName());
		// The player closes itself after starting the other channel's player.
		assertTrue(player.isFinishing());
	}

	/** Share, push the channel to the TV, pull from it; VR without its app installed asks to get it. */
	@Test
	public void shareAndPushThenPullFromTheTv() {
		// Bound, so the cloud link to the box is connected before the player opens.
		PlayerHost.signIn(true);
		// Clears the commands recorded earlier so that only this test's ones are checked.
		ShadowCloud.reset();
		LivePlayerActivity player = playing(channel("1001", "CH001"));
		player.findViewById(R.id.live_feixiang).performClick();
		assertTrue(PlayerHost.popup() instanceof SharePopupWindow);
		player.findViewById(R.id.live_vr).performClick();
		assertEquals("请在【我的】页面，点击VR下载", PlayerHost.dialogMessage());
		player.findViewById(R.id.live_tuiping).performClick();
		play(100);
		// Strips "&platform=0" so the check holds whether or not the command carries it.
		assertEquals("ui://play.html?type=1&programNum=1", ShadowCloud.getPlaying().replace("&platform=0", ""));
		player.findViewById(R.id.live_laping).performClick();
		play(100);
		assertTrue(ShadowCloud.getCommands().contains("query://get_status"));
		assertTrue(player.isFinishing());
	}

	/** A TV-only channel (platform "1") shows the push panel instead of the picture. */
	@Test
	public void tvOnlyChannelShowsThePushPanel() {
		ChannelInfo c = channel("1001", "CH004");
		// The channel is marked TV-only both on the object and in the intent extra.
		c.setPlatform("1");
		int from = Backend.requests().size();
		LivePlayerActivity player = open(c, "1");
		// A play URL is still requested for a TV-only channel.
		await(from, "/msis/getPlayURL");
		play(100);
		assertEquals(View.VISIBLE, player.findViewById(R.id.imageview_vod).getVisibility());
		assertEquals(View.GONE, player.getVideoView().getVisibility());
		player.findViewById(R.id.imageview_vod).performClick();
		// Nobody is signed in, so pushing asks for the login first.
		assertEquals("请先登录", PlayerHost.dialogMessage());
	}

	/** A channel the server does not know: no play URL, the screen closes. */
	@Test
	public void unknownChannelClosesThePlayer() {
		ChannelInfo c = channel("1001", "CH001");
		// Replaces the asset id with one the backend does not know, so no play URL comes back.
		c.setAssetID("LCH999");
		int from = Backend.requests().size();
		LivePlayerActivity player = open(c, "0");
		await(from, "/msis/getPlayURL");
		Host.waitUntil(player::isFinishing, 5000);
	}
}
