package com.alnonia.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.activity.GuideActivity;
import com.selvezo.gehua.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The web dissector's hits as the app's screens send them, checked at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlnoniaWebDissectorTest {

	/** Parameters of the hits to path that arrived after mark, oldest first. */
	static List<Map<String, String>> hits(int mark, String path) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		List<Backend.Hit> all = Backend.requests();
		for (Backend.Hit hit : all.subList(mark, all.size())) {
			if (hit.path.equals(path)) {
				found.add(hit.params);
			}
		}
		return found;
	}

	/** The first hit to path after mark with gscmd=command, waiting for it to arrive. */
	static Map<String, String> await(final int mark, final String path, final String command) {
		final Map<String, String>[] hit = new Map[1];
		Host.waitUntil(() -> {
			for (Map<String, String> p : hits(mark, path)) {
				if (command.equals(p.get("gscmd"))) {
					hit[0] = p;
					return true;
				}
			}
			return false;
		}, 10000);
		return hit[0];
	}

	static int mark() {
		Host.class.getName();
		return Backend.requests().size();
	}

	@Test
	public void appStartSendsLaunchAndPageView() throws Exception {
		int mark = mark();
		// a new process: no heartbeat yet, so the first page view launches
		java.lang.reflect.Field stamp = AlnoniaWebDissector.class.getDeclaredField("timeStamp");
		stamp.setAccessible(true);
		stamp.setLong(AlnoniaWebDissector.getInstance(), 0L);

		Activity guide = Host.start();

		assertEquals(GuideActivity.class, guide.getClass());
		Map<String, String> launch = await(mark, "/receivewd/gs.gif", "launch");
		assertEquals("3.4.2.2", launch.get("gsver"));
		assertEquals("gehua", launch.get("gssrvid"));
		assertEquals("phone", launch.get("gschannel"));
		assertEquals("1.0", launch.get("gsmappver"));
		assertEquals("Android", launch.get("gsmplat"));
		assertEquals(32, launch.get("gsuid").length());
		Map<String, String> view = await(mark, "/receivewd/gs.gif", "spv");
		assertEquals(launch.get("gssid"), view.get("gssid"));
		assertTrue(view.get("gsurl"), view.get("gsurl").startsWith("app://com.selvezo.gehua/view/activity/GuideActivity?"));
	}

	@Test
	public void screenSendsPageViewThenHeartBeatOnPause() {
		int mark = mark();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		Map<String, String> view = await(mark, "/receivewd/gs.gif", "spv");

		login.pause();

		Map<String, String> beat = await(mark, "/receivewd/gs.gif", "hb");
		assertEquals("app://com.selvezo.gehua/view/activity/LoginActivity", view.get("gsurl"));
		assertEquals(view.get("pvid"), beat.get("pvid"));
	}

	@Test
	public void loginSendsEventAndJunctionPointWithTheUserName() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_number_input)).setText("13800000000");
		((EditText) login.findViewById(R.id.password_number_input)).setText("123456");
		int mark = mark();

		login.findViewById(R.id.login_button).performClick();

		Map<String, String> event = await(mark, "/receivewd/gs.gif", "ev");
		assertEquals("app://com.selvezo.gehua/view/activity/LoginActivity", event.get("gsourl"));
		assertEquals("200", event.get("eva"));
		assertEquals("页面:我的|栏目:登录|行为类型:点击", event.get("eparams"));
		Map<String, String> junction = await(mark, "/receivewd/gs.gif", "jp");
		assertEquals("13800000000", junction.get("gsjpid"));
		assertEquals("2", junction.get("gsjptype"));
	}

	@Test
	public void failureInATrackCallSendsAnErrorHitToTheDiagnosticsUrl() {
		int mark = mark();

		AlnoniaWebDissector.getInstance().trackPageView((Activity) null);

		Map<String, String> error = await(mark, "/receivewddiag/gs.gif", "err");
		assertEquals("spvActivity", error.get("gserrt"));
		assertEquals("java.lang.NullPointerException", error.get("gsname"));
		assertTrue(hits(mark, "/receivewd/gs.gif").isEmpty());
	}
}
