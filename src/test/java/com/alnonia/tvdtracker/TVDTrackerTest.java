/*
 * Drives the tracker's public calls under Robolectric and checks the query parameters of the hits
 * that Backend records. await takes a mark, which is the request count before a step, and looks
 * only at hits recorded after it, matching the path /receivetvd/gs.gif and the group named by
 * gscm. It then waits for SendQueue's private static isSending flag to drop, so each step starts
 * with the queue idle. The first test initializes, waits for the config, then opens a VOD, clicks
 * and powers on; the second only runs a pause and restart during loading and play.
 */
package com.alnonia.tvdtracker;

import static org.junit.Assert.assertEquals;

import com.alnonia.core.ConfigManager;
import com.alnonia.core.SendQueue;
import com.alnonia.tvdtracker.command.Player;
import com.alnonia.tvdtracker.entity.ButtonInfo;
import com.alnonia.tvdtracker.entity.DeviceInfo;
import com.alnonia.tvdtracker.entity.VideoInfo;
import com.selvezo.gehua.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backend.Backend;

/** The set-top-box tracker's public calls, with the config and the hits served by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TVDTrackerTest {

	/** The first set-top-box hit of group gscm after mark, waiting for it; then until the queue may send again. */
	static Map<String, String> await(final int mark, final String gscm) throws Exception {
		// A one-element array carries the match out of the lambda, which may only capture
		// effectively final locals.
		final Map<String, String>[] hit = new Map[1];
		Host.waitUntil(() -> {
			List<Backend.Hit> all = Backend.requests();
			// Hits before mark are skipped and later ones are scanned in recorded order, so the
			// first hit of the group since mark is taken even if more follow.
			for (Backend.Hit h : all.subList(mark, all.size())) {
				if (h.path.equals("/receivetvd/gs.gif") && gscm.equals(h.params.get("gscm"))) {
					hit[0] = h.params;
					return true;
				}
			}
			return false;
		}, 10000);
		// waits until the queue is drained (SendQueue.isSending)
		final java.lang.reflect.Field sending = SendQueue.class.getDeclaredField("isSending");
		sending.setAccessible(true);
		Host.waitUntil(() -> {
			try {
				return !sending.getBoolean(null);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, 10000);
		return hit[0];
	}

	@Test
	public void initializeFetchesConfigThenCallsSendToItsUrls() throws Exception {
		Host.waitUntil(() -> true, 0);
		// Every await in this test counts from this mark, so hits recorded before the test began
		// cannot satisfy it.
		int mark = Backend.requests().size();
		DeviceInfo device = new DeviceInfo();
		device.caCardNum = "CA0001";
		device.stbId = "STB0001";
		TVDTracker tracker = TVDTracker.getInstance();

		tracker.initialize("profile1", device, "http://tvd.alnonia.com/tracker/config", RuntimeEnvironment.getApplication());
		// The sends go to URLs taken from the fetched config, so nothing is opened until the
		// config has arrived.
		Host.waitUntil(() -> ConfigManager.getConfig() != null, 10000);
		VideoInfo video = new VideoInfo();
		video.programId = "P100";
		video.programName = "宫廷往事";
		tracker.openVodPlayer(video);
		Map<String, String> vod = await(mark, "vod");
		ButtonInfo button = new ButtonInfo();
		button.clickContent = "播放";
		tracker.onClick("http://epg.example/page1", button);
		Map<String, String> click = await(mark, "bc");
		// the real-time group queued by the open while its vod group was being sent follows it
		Map<String, String> realtime = await(mark, "rvod");
		tracker.powerOn("on1", "on2");
		Map<String, String> power = await(mark, "po");

		assertEquals("P100", vod.get("proid"));
		assertEquals("宫廷往事", vod.get("pron"));
		assertEquals("profile1", vod.get("pid"));
		assertEquals("STB0001", vod.get("stbid"));
		assertEquals("1.1.0.5", vod.get("gsve"));
		assertEquals("P100", realtime.get("proid"));
		assertEquals("http://epg.example/page1", click.get("url"));
		assertEquals("播放", click.get("ccont"));
		assertEquals("1", power.get("sta"));
		assertEquals("on1", power.get("ex1"));
		assertEquals("profile1", power.get("pid"));
	}

	/**
	 * There are no assertions: the test passes when these calls, made without waiting for the
	 * config, throw nothing.
	 */
	@Test
	public void playTimeCanBePausedAndRestartedWhileLoading() throws Exception {
		DeviceInfo device = new DeviceInfo();
		device.stbId = "STB0001";
		TVDTracker tracker = TVDTracker.getInstance();
		tracker.initialize("profile1", device, "http://tvd.alnonia.com/tracker/config", RuntimeEnvironment.getApplication());
		VideoInfo video = new VideoInfo();
		video.programId = "P100";
		Player player = tracker.openVodPlayer(video);
		player.beginLoading(video);
		player.pausePlayTime();
		player.restartPlayTime();
		player.endLoading();
		player.beginPlay();
		player.pausePlayTime();
		player.endPlay();
		player.closePlayer();
	}
}
