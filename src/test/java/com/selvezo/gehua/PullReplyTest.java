/*
 * Checks how the app acts on the TV's reply to a pull started from the main screen. Each test
 * first gives ShadowCloud.play the reply string the pull will read. Before each test, setUp builds
 * MainActivity for a fresh phone that is signed in and bound. The first test expects
 * LivePlayerActivity to start with the chosen programme. The other two expect a toast and no
 * started activity.
 */
package com.selvezo.gehua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galtedex.ott.phone.gehua.R;
import com.google.gson.JsonObject;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.module.vod.Program;
import com.selvezo.gehua.view.phonetotv.TvLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import host.shadows.ShadowCloud;

/** How MyApplication reads the TV's answer to a pull (query://get_status). */
@RunWith(RobolectricTestRunner.class)
public class PullReplyTest {
	private Activity main;

	@Before
	public void setUp() {
		TvLink.freshPhone();
		TvLink.signedInAndBound();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void replayOfTheTvOpensThatProgrammeInTheLivePlayer() {
		String programId = "CH001_" + LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "_01";
		ShadowCloud.play("XornPvr://?providerID=P02&providerAssetID=" + programId + "&channel_name=CCTV-1&platform=0");
		Intent started = TvLink.pullFromMain(main);
		assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("10", started.getStringExtra("Platform"));
		Program programme = (Program) started.getBundleExtra("bundle").getSerializable("program");
		assertEquals(programId, programme.getProgramId());
		assertEquals("CH001", programme.getChannelResourceCode());
	}

	@Test
	public void filmShownOnlyOnTheTvIsNotOpened() {
		// The loop keeps the last catalogue asset whose platform is "1"; if none has it, film
		// stays null and building the reply throws a NullPointerException.
		JsonObject film = null;
		for (JsonObject a : TvLink.catalog("assets")) {
			if (a.has("platform") && a.get("platform").getAsString().equals("1")) {
				film = a;
			}
		}
		ShadowCloud.play("XorVOD://?providerAssetID=" + film.get("assetID").getAsString() + "&providerID="
				+ film.get("providerID").getAsString() + "&playCtrlCode=3&platform=1");
		pullAndWaitFor("该节目只能在电视端观看");
	}

	@Test
	public void channelReplyWithoutANumberIsRefused() {
		// The type=1 reply carries no channel number.
		ShadowCloud.play("ui://play.html?type=1&platform=0");
		pullAndWaitFor("此节目不存在");
	}

	/**
	 * Clicks the more button, then the laping_main item in the popup window it opens, waits up to
	 * 5000 ms for the exact toast text, then asserts nothing was started; getNextStartedActivity
	 * returns null when no activity was launched.
	 */
	private void pullAndWaitFor(String toast) {
		main.findViewById(R.id.fragment_main_more).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.laping_main)
				.performClick();
		Host.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
