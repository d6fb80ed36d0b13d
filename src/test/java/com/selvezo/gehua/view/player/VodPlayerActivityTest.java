/*
 * Robolectric tests that drive VodPlayerActivity against the in-memory Backend and check what the
 * player asks the server for and shows. Most steps first take Backend.requests().size() as a mark.
 * That list is a copy kept oldest first, so only requests made after the mark are then awaited and
 * inspected. Player state is read through static fields of VodPlayerActivity, MediaController and
 * MediaControllerTop. Because those fields are static, each one is shared by every player
 * instance, and a test that builds a second player reads the newer one's views. Calls to play with
 * a count of milliseconds sit between the UI actions.
 */
package com.selvezo.gehua.view.player;

import static com.selvezo.gehua.view.player.PlayerHost.await;
import static com.selvezo.gehua.view.player.PlayerHost.item;
import static com.selvezo.gehua.view.player.PlayerHost.openVod;
import static com.selvezo.gehua.view.player.PlayerHost.play;
import static com.selvezo.gehua.view.player.PlayerHost.since;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.window.SharePopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;
import host.shadows.ShadowCloud;
import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

	@Before
	public void setUp() {
		PlayerHost.setUp();
	}

	@After
	public void tearDown() {
		PlayerHost.settle();
	}

	/** A film from a column plays its first bitrate, from the position saved when it was last left. */
	@Test
	public void filmPlaysFromTheSavedPosition() {
		// The preference key is the film's title, the same text checked against tv_name below, and
		// 600000 ms is ten minutes into the film.
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putLong("长城之战", 600000).commit();
		int from = Backend.requests().size();
		VodPlayerActivity player = openVod(item("201", "R1001"));
		// Backend's getPlayURL looks the asset up by assetID, so the ID sent shows which item and
		// episode the player resolved.
		assertEquals("A1001", await(from, "/msis/getPlayURL").params.get("assetID"));
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		assertTrue(VodPlayerActivity.videoView.getCurrentPosition() >= 600000);
		// 5400000 ms is 90 minutes.
		assertEquals(5400000, VodPlayerActivity.videoView.getDuration());
		assertEquals("长城之战", VodPlayerActivity.tv_name.getText().toString());
		// The third tab holds the episode grid, which a film does not show.
		assertEquals(View.GONE, player.findViewById(R.id.vod_btn_tab3).getVisibility());
	}

	/** A series plays the episode chosen in the episode grid, then the next one when it ends. */
	@Test
	public void seriesPlaysTheChosenEpisodeThenTheNext() {
		int from = Backend.requests().size();
		VodPlayerActivity player = openVod(item("202", "R1015"));
		// Backend names episodes with the package ID plus a two-digit number, so A1015 opens first
		// as A101501.
		assertEquals("A101501", await(from, "/msis/getPlayURL").params.get("assetID"));
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		assertEquals("宫廷往事_01", VodPlayerActivity.tv_name.getText().toString());

		player.findViewById(R.id.vod_btn_tab3).performClick();
		play(100);
		GridView grid = (GridView) player.findViewById(R.id.gv);
		// One cell for each episode that the package request returned.
		assertEquals(6, grid.getAdapter().getCount());
		int chosen = Backend.requests().size();
		// Position 2 is the third cell, so the ID expected is A1015 plus "03".
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("A101503", await(chosen, "/msis/getPlayURL").params.get("assetID"));
		// once prepared, the player resumes the saved episode: the same one, asked for again
		Host.waitUntil(() -> player.isHistory == 111 && VodPlayerActivity.videoView.isPlaying(), 5000);
		assertEquals("宫廷往事_03", VodPlayerActivity.tv_name.getText().toString());

		// Mark taken before the long play, so only the follow-up request is searched.
		int next = Backend.requests().size();
		// 2700 s is 45 minutes, meant to carry playback past the end of episode 03.
		play(2700 * 1000);
		// Waits instead of asserting at once because the next episode's URL request comes later,
		// and anyMatch lets other getPlayURL requests in the same range pass.
		Host.waitUntil(() -> since(next, "/msis/getPlayURL").stream()
				.anyMatch(h -> "A101504".equals(h.params.get("assetID"))), 5000);
	}

	/** A series of one episode plays it (the list was read at index 1). */
	@Test
	public void seriesOfOneEpisodePlaysIt() {
		int from = Backend.requests().size();
		openVod(item("2032", "R1037"));
		// The single episode still gets the two-digit suffix, so R1037 plays as A103701.
		assertEquals("A103701", await(from, "/msis/getPlayURL").params.get("assetID"));
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
	}

	/** The episode chosen for a long title is the one the history names when the player is left. */
	@Test
	public void leavingALongTitledSeriesBookmarksTheChosenEpisode() {
		PlayerHost.signIn(false);
		int from = Backend.requests().size();
		ActivityController<VodPlayerActivity> c = Robolectric.buildActivity(VodPlayerActivity.class,
				PlayerHost.vodIntent(item("2021", "R1038"))).setup();
		await(from, "/msis/getPlayURL");
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		c.get().findViewById(R.id.vod_btn_tab3).performClick();
		play(100);
		GridView grid = (GridView) c.get().findViewById(R.id.gv);
		// Position 1 is the second episode, whose resource code is R1038 plus "02".
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		play(1000);
		int left = Backend.requests().size();
		// Leaving through pause and stop is what sends the bookmark, so the mark is taken just
		// before.
		c.pause().stop();
		Backend.Hit mark = await(left, "/userCenter/addBookMark");
		// Backend stores the resourceCode as sent, so this checks the chosen episode and not the
		// first or the package.
		assertEquals("R103802", mark.params.get("resourceCode"));
	}

	/** A TV-only film from the favourites (no path extras) offers push to TV instead of playback. */
	@Test
	public void tvOnlyFilmFromTheFavouritesIsPushedToTheTv() {
		PlayerHost.signIn(true);
		ShadowCloud.reset();
		AssetList asset = new AssetList();
		asset.setResourceCode("R1036");
		asset.setType("0");
		// Built by hand with only the bundle, LiveVod and Platform extras, as an item opened from
		// the favourites arrives.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", asset);
		intent.putExtra("bundle", bundle);
		intent.putExtra("LiveVod", "0");
		intent.putExtra("Platform", "1");
		int from = Backend.requests().size();
		VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
		await(from, "/msis/getPlayURL");
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		// For this item the play-URL request is still made, but the poster image is shown in place
		// of the hidden video view.
		assertEquals(View.VISIBLE, player.findViewById(R.id.imageview_vod).getVisibility());
		assertEquals(View.GONE, VodPlayerActivity.videoView.getVisibility());

		player.findViewById(R.id.imageview_vod).performClick();
		play(100);
		// The playing URL is given as the assertion message so a failure shows what was pushed
		// instead.
		assertTrue(ShadowCloud.getPlaying(), ShadowCloud.getPlaying().startsWith("XorVOD://?providerAssetID=A1036&providerID=P01"));
	}

	/** The overlay plays and pauses, seeks, goes full screen, opens the volume bar and switches the definition. */
	@Test
	public void overlayControlsDriveThePlayer() {
		VodPlayerActivity player = openVod(item("201", "R1002"));
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		play(1000);

		// The button toggles, so two clicks check pause and then resume.
		controls().findViewById(R.id.mediacontroller_play_pause).performClick();
		assertFalse(VodPlayerActivity.videoView.isPlaying());
		controls().findViewById(R.id.mediacontroller_play_pause).performClick();
		assertTrue(VodPlayerActivity.videoView.isPlaying());

		SeekBar bar = MediaController.mProgress;
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(500);
		// Calls the listener by hand in the order a real drag would: start, change from the user,
		// stop.
		drag.onProgressChanged(bar, 500, true);
		drag.onStopTrackingTouch(bar);
		long half = VodPlayerActivity.videoView.getDuration() / 2;
		// The assertion treats progress 500 as the bar's middle, so the seek must land within 5
		// seconds of half the duration.
		assertTrue(Math.abs(VodPlayerActivity.videoView.getCurrentPosition() - half) < 5000);

		controls().findViewById(R.id.mediacontroller_volume_btn).performClick();
		assertTrue(PlayerHost.popup().isShowing());
		assertNotNull(PlayerHost.popup().getContentView().findViewById(R.id.mediacontroller_volume_seekbar));

		controls().findViewById(R.id.mediacontroller_definition).performClick();
		ListView rates = (ListView) PlayerHost.popup().getContentView().findViewById(R.id.list_definition);
		assertEquals(2, rates.getAdapter().getCount());
		long at = VodPlayerActivity.videoView.getCurrentPosition();
		// Picks the second of the two definitions; the label must change and the position must not
		// go back.
		rates.performItemClick(null, 1, 1);
		play(100);
		assertEquals("高清", ((TextView) controls().findViewById(R.id.mediacontroller_definition)).getText().toString());
		assertTrue(VodPlayerActivity.videoView.getCurrentPosition() >= at);

		VideoView video = VodPlayerActivity.videoView;
		// Paused first so that any forward movement of the position comes from the swipe and not
		// from playback.
		video.pause();
		long from = video.getCurrentPosition();
		// A 400-pixel swipe to the right must seek forward by at least one second.
		PlayerHost.swipe(video, 100, 100, 500, 100);
		assertTrue(video.getCurrentPosition() >= from + 1000);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// Volume is set low first so that a rise is detectable after the swipe up along the right
		// edge.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		int width = player.getResources().getDisplayMetrics().widthPixels;
		PlayerHost.swipe(video, width - 50, video.getHeight() - 10, width - 50, 10);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
		// A swipe up along the left edge acts on the window brightness instead.
		PlayerHost.swipe(video, 50, video.getHeight() - 10, 50, 10);
		assertTrue(player.getWindow().getAttributes().screenBrightness > 0);

		controls().findViewById(R.id.mediacontroller_switchscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
	}

	/**
	 * Collect (bar and overlay, with the title), share, push to the TV, pull from it; leaving
	 * bookmarks the position.
	 */
	@Test
	public void collectShareAndPushThenPullFromTheTv() {
		PlayerHost.signIn(true);
		// An empty resourceCode makes Backend's remove drop every favourite, so this collect
		// starts from an empty list.
		PlayerHost.get("/userCenter/delFavorite?userName=" + PlayerHost.USER + "&resourceCode=");
		ShadowCloud.reset();
		ActivityController<VodPlayerActivity> c = Robolectric.buildActivity(VodPlayerActivity.class,
				PlayerHost.vodIntent(item("201", "R1003"))).setup();
		VodPlayerActivity player = c.get();
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		play(60 * 1000);

		int from = Backend.requests().size();
		player.findViewById(R.id.vod_shoucang).performClick();
		Host.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(PlayerHost.get("/userCenter/getFavorite?userName=" + PlayerHost.USER).contains("R1003"));
		MediaControllerTop.goodBtn.performClick();
		// Two addFavorite requests since the mark: one from the bar button and one from the
		// overlay's good button.
		Host.waitUntil(() -> since(from, "/userCenter/addFavorite").size() == 2, 5000);
		// The second request, from the overlay, must carry the title as favoriteName.
		assertEquals("开心假期", since(from, "/userCenter/addFavorite").get(1).params.get("favoriteName"));

		player.findViewById(R.id.vod_feixiang).performClick();
		assertTrue(PlayerHost.popup() instanceof SharePopupWindow);

		player.findViewById(R.id.vod_tuiping).performClick();
		play(100);
		assertTrue(ShadowCloud.getPlaying().startsWith("XorVOD://?providerAssetID=A1003&providerID=P01"));

		// The tap on the video brings the overlay back before the pull button is used.
		PlayerHost.tap(VodPlayerActivity.videoView);
		player.findViewById(R.id.vod_laping).performClick();
		play(100);
		assertTrue(ShadowCloud.getCommands().contains("query://get_status"));
		// Pulling the programme back from the TV ends the player.
		assertTrue(player.isFinishing());
		int left = Backend.requests().size();
		c.pause().stop();
		Backend.Hit mark = await(left, "/userCenter/addBookMark");
		assertEquals("R1003", mark.params.get("resourceCode"));
		// parseInt fails the test if bookMark is not a plain integer, and the lower bound of 50
		// checks that the minute of play was counted.
		assertTrue(Integer.parseInt(mark.params.get("bookMark")) >= 50);
	}

	/** Collecting when nobody is signed in: the server refuses and the player asks for the login. */
	@Test
	public void collectingSignedOutAsksForTheLogin() {
		// No signIn here, and Backend answers addFavorite with ret -1 when no user matches the
		// request.
		VodPlayerActivity player = openVod(item("201", "R1004"));
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		player.findViewById(R.id.vod_shoucang).performClick();
		Host.waitUntil(() -> "请先登录".equals(PlayerHost.dialogMessage()), 5000);
	}

	/**
	 * A recommended item whose answer has no platform opens the player with Platform "0"
	 * (without it, the player never asks for a play URL).
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void recommendedItemWithoutPlatformPlays() throws Exception {
		VodPlayerActivity player = openVod(item("201", "R1005"));
		Host.waitUntil(() -> VodPlayerActivity.videoView.isPlaying(), 5000);
		player.findViewById(R.id.vod_btn_tab2).performClick();
		Host.waitUntil(() -> player.findViewById(R.id.data_list_common) != null
				&& ((GridView) player.findViewById(R.id.data_list_common)).getAdapter() != null, 5000);
		GridView grid = (GridView) player.findViewById(R.id.data_list_common);
		VodTableProgram tab = null;
		// Keeps the last VodTableProgram among the activity's fragments.
		for (Fragment f : player.getSupportFragmentManager().getFragments()) {
			if (f instanceof VodTableProgram) {
				tab = (VodTableProgram) f;
			}
		}
		// Reads the fragment's private list to get the recommended item behind grid cell 0.
		Field field = VodTableProgram.class.getDeclaredField("list");
		field.setAccessible(true);
		AssetList recommended = ((List<AssetList>) field.get(tab)).get(0);
		// Clearing the platform reproduces an answer that has none.
		recommended.setPlatform(null);
		grid.performItemClick(null, 0, 0);
		// The click starts another player, whose intent is taken from the shadow without launching
		// it.
		Intent next = shadowOf(player).getNextStartedActivity();
		assertEquals("0", next.getStringExtra("Platform"));
		int from = Backend.requests().size();
		// Building that intent into a player shows it gets as far as asking for the recommended
		// asset's URL.
		Robolectric.buildActivity(VodPlayerActivity.class, next).setup();
		assertEquals(recommended.getAssetID(), await(from, "/msis/getPlayURL").params.get("assetID"));
	}

	/** The overlay's bottom bar, shown or not. */
	static View controls() {
		// getRootView climbs from the static progress bar to the top view of the hierarchy holding
		// it, which contains the overlay's buttons.
		return MediaController.mProgress.getRootView();
	}
}
