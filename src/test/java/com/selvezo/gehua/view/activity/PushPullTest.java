/*
 * Drives the phone-to-TV push and pull flows through Robolectric activities, checking the commands
 * ShadowCloud records and the intents each pull starts. setUp resets the link, signs in and binds,
 * then builds the main activity that both the push test and the pull() helper use. Push tests
 * press a to-TV button, wait for the success toast and compare the recorded command. Pull tests
 * stage what the TV plays with ShadowCloud.play, trigger the pull, and inspect the started
 * player's class and bundle extras. pull() requires the status query to be the only command so
 * far, so a later push is read at index 1.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.google.gson.JsonObject;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.phonetotv.TvLink;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import io.selvezo.player.module.ChannelInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.shadows.ShadowCloud;

/**
 * The main screen's live list and the players push to the TV; a pull from the main screen or
 * from a player opens what the TV plays in the phone's player.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPullTest {
	/**
	 * Built anew in each setUp; pull() and the guest test read its views, popups and started
	 * activities from it.
	 */
	private Activity main;

	@Before
	public void setUp() {
		// Reset, then sign in and bind, and only then build the main activity, so every test
		// starts from the same link state.
		TvLink.freshPhone();
		TvLink.signedInAndBound();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void liveChannelOfTheMainScreenIsPushed() {
		ListView hot = (ListView) main.findViewById(R.id.home_live_list);
		// The live list fills asynchronously; waiting up to 5 s for a first row avoids clicking
		// into an empty list.
		Host.waitUntil(() -> hot.getChildCount() > 0, 5000);
		View row = hot.getChildAt(0);
		row.findViewById(R.id.live_item_btn_toTV).performClick();
		// The toast is awaited so the push has finished before the recorded commands are read
		// below.
		Host.waitUntil(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()), 2000);
		// The expected number is found by the row's shown title in the channels catalogue. If
		// several entries share the name, the last match wins. If none matches, number stays null
		// and the assertion below fails.
		String shown = ((TextView) row.findViewById(R.id.live_item_text_tvtitle)).getText().toString();
		String number = null;
		for (JsonObject c : TvLink.catalog("channels")) {
			if (c.get("channelName").getAsString().equals(shown)) {
				number = c.get("channelNumber").getAsString();
			}
		}
		// The whole list is compared, so this push must be the only command, and it carries type=1
		// and the number without the platform parameter that the TV's own address has.
		assertEquals(Arrays.asList("ui://play.html?type=1&programNum=" + number), ShadowCloud.getCommands());
	}

	@Test
	public void aGuestsPullOnlyPromptsSoTheNextPushStaysAPush() {
		// Back to a not-signed-in phone, so the pull from the More popup meets the login prompt
		// instead of pulling.
		TvLink.freshPhone();
		main.findViewById(R.id.fragment_main_more).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.laping_main).performClick();
		Shell.press(Shell.dialog("请先登录"), R.id.negativeButton);
		TvLink.signedInAndBound();
		// The reused push test compares the exact command list, so the declined pull must have
		// recorded no command.
		liveChannelOfTheMainScreenIsPushed();
		// The guest pull must not have started any activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void liveChannelOfTheTvOpensInTheLivePlayer() {
		// Stages the TV as playing live channel 5.
		ShadowCloud.play("ui://play.html?type=1&programNum=5&platform=0");
		Intent started = pull();
		assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
		// The channel travels as the serializable "assetlist" inside the "bundle" extra, the same
		// keys the VOD case uses for an AssetList.
		ChannelInfo channel = (ChannelInfo) started.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("5", channel.getChannelNumber());
		assertEquals("拉屏", started.getStringExtra("lujing2"));
		// Building the player from the pulled intent checks that it stays open on that intent, and
		// that the main screen stays open too.
		Activity player = Robolectric.buildActivity(LivePlayerActivity.class, started).setup().get();
		assertFalse(player.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void livePlayerPushesItsChannelAndPullsTheTvsFilm() {
		ShadowCloud.play("ui://play.html?type=1&programNum=5&platform=0");
		// pull() has already checked that the status query was command 0.
		LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, pull()).setup().get();
		// its buttons are wired once the play address has come
		Host.waitUntil(() -> live.getVideoView() != null && live.getVideoView().isPlaying(), 5000);
		// The push from the player is recorded after the status query, hence index 1 below.
		live.findViewById(R.id.live_tuiping).performClick();
		Host.waitUntil(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()), 2000);
		assertEquals("ui://play.html?type=1&programNum=5", ShadowCloud.getCommands().get(1));

		// Stages a VOD title with control code 7 for the live player's pull.
		ShadowCloud.play("XorVOD://?providerAssetID=A1001&providerID=P01&playCtrlCode=7&platform=0");
		live.findViewById(R.id.live_laping).performClick();
		Intent started = TvLink.next(live);
		assertEquals(VodPlayerActivity.class.getName(), started.getComponent().getClassName());
		AssetList film = (AssetList) started.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("A1001", film.getAssetID());
		// The control code from the staged address, 7, is expected in CloudController's static
		// field.
		assertEquals(7, CloudController.playCtrlCode);
		assertFalse(Robolectric.buildActivity(VodPlayerActivity.class, started).setup().get().isFinishing());
	}

	@Test
	public void vodPlayerPushesItsFilmAndPullsTheTvsChannel() {
		ShadowCloud.play("XorVOD://?providerAssetID=A1001&providerID=P01&playCtrlCode=7&platform=0");
		Activity vod = Robolectric.buildActivity(VodPlayerActivity.class, pull()).setup().get();
		vod.findViewById(R.id.vod_tuiping).performClick();
		Host.waitUntil(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()), 2000);
		// The command is passed as the message so a failure shows it; only the prefix with the
		// asset and provider IDs is fixed.
		assertTrue(ShadowCloud.getCommands().get(1),
				ShadowCloud.getCommands().get(1).startsWith("XorVOD://?providerAssetID=A1001&providerID=P01&"));

		// Stages live channel 13 for the pull from the VOD player.
		ShadowCloud.play("ui://play.html?type=1&programNum=13&platform=0");
		vod.findViewById(R.id.vod_laping).performClick();
		Intent started = TvLink.next(vod);
		assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("13", ((ChannelInfo) started.getBundleExtra("bundle").getSerializable("assetlist")).getChannelNumber());
		// Unlike the other pulls checked here, pulling a channel from the VOD player finishes the
		// VOD player.
		assertTrue(vod.isFinishing());
	}

	/**
	 * Pulls from the main screen and asserts that the status query was the only command sent, then
	 * returns the intent of the player it started.
	 */
	private Intent pull() {
		Intent started = TvLink.pullFromMain(main);
		assertEquals(Arrays.asList("query://get_status"), ShadowCloud.getCommands());
		return started;
	}
}
