/*
 * Replays the call order that a vod player uses on a single VodPlay and reads back its "vp" hits
 * from the local backend. The provider's fixed position, the video info and the manufacturer set
 * beforehand must appear on every hit. The test expects exactly five hits in call order, all
 * sharing the first hit's play id.
 */
package com.alnonia.videotracker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.selvezo.gehua.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** A vod play tracked as VodPlayerActivity drives it, the hits checked at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrackerTest {

	@Test
	public void vodPlayInThePlayersOrderSendsOneHitPerCall() {
		// Loads Host first, so the backend is running before its request count is taken as the
		// mark.
		Host.waitUntil(() -> true, 0);
		final int mark = Backend.requests().size();
		Activity player = Robolectric.buildActivity(Activity.class).setup().get();
		VideoTracker tracker = VideoTracker.getInstance("YOUR_GVD_ID", "YOUR_GSD_ID", player);
		VideoTracker.setMfrs("robolectric");
		VideoInfo info = new VideoInfo("A100");
		info.VideoName = "宫廷往事";
		VodPlay play = tracker.newVodPlay(info, new IVodInfoProvider() {
			@Override
			public double getPosition() {
				return 12.5;
			}

			@Override
			public double getFramesPerSecond() {
				return 25;
			}

			@Override
			public double getBitrate() {
				return 1500;
			}
		});

		// onDestroy's order: endPlay, "stopped", then endPerparing
		play.beginPerparing();
		play.onStateChanged("playing");
		play.endPlay();
		play.onStateChanged("stopped");
		play.endPerparing(true, new VodMetaInfo());
		// Six calls but five expected hits: this second endPlay must add no hit.
		play.endPlay();

		final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		Host.waitUntil(() -> {
			hits.clear();
			List<Backend.Hit> all = Backend.requests();
			for (Backend.Hit hit : all.subList(mark, all.size())) {
				if ("vp".equals(hit.params.get("gscmd"))) {
					hits.add(hit.params);
				}
			}
			// Polling stops at five, so a sixth hit already present by then fails the assertion
			// below.
			return hits.size() >= 5;
		}, 10000);
		assertEquals(5, hits.size());
		String[] events = { "prepare", "state", "end", "state", "prepared" };
		for (int i = 0; i < events.length; i++) {
			Map<String, String> hit = hits.get(i);
			assertEquals(events[i], hit.get("vevt"));
			assertEquals(hits.get(0).get("vpid"), hit.get("vpid"));
			assertEquals("vod", hit.get("vtype"));
			assertEquals("A100", hit.get("vid"));
			assertEquals("宫廷往事", hit.get("vname"));
			// 12.5 comes from the provider's getPosition, which is read for every hit.
			assertEquals("12.5", hit.get("vpos"));
			assertEquals("robolectric", hit.get("vmfrs"));
		}
		assertEquals("playing", hits.get(1).get("vstate"));
		assertEquals("stopped", hits.get(3).get("vstate"));
		// endPerparing(true, ...) is reported as vok=1.
		assertEquals("1", hits.get(4).get("vok"));
	}
}
