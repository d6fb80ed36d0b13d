/*
 * Drives the app's screens under Robolectric and checks the tracking hits they cause, as recorded
 * by the local backend that Host reaches through the HTTP proxy setting. Each test first takes a
 * mark, the backend's request count at that moment, so that only later hits are examined. await
 * then runs the main looper until a hit with the wanted gscmd command reaches the given path, and
 * fails after ten seconds. Tests that build a screen directly call markStarted first, so the
 * tracker singleton already holds the application.
 */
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
import org.robolectric.RuntimeEnvironment;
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
		// Keeps the backend's order, so the oldest matching hit comes first; mark must not exceed
		// the request count, or subList throws.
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
		// A one-element array lets the lambda hand its match back, since the lambda may only
		// capture effectively final locals.
		final Map<String, String>[] hit = new Map[1];
		Host.waitUntil(() -> {
			for (Map<String, String> p : hits(mark, path)) {
				// Calling equals on command rather than on the parameter tolerates hits that carry
				// no gscmd at all.
				if (command.equals(p.get("gscmd"))) {
					hit[0] = p;
					return true;
				}
			}
			return false;
		}, 10000);
		// Never null here: if no hit arrives in time, waitUntil throws an AssertionError instead
		// of returning.
		return hit[0];
	}

	/** How many requests the backend has had; starts it (and the proxy setting) first. */
	static int mark() {
		// The condition is already true, so this only idles the looper once, but it loads Host,
		// whose static block starts the backend and sets the proxy before the count is taken.
		Host.waitUntil(() -> true, 0);
		return Backend.requests().size();
	}

	/** For screens built directly: the tracker gets the application as WelcomeActivity gives it at app start. */
	static int markStarted() {
		AlnoniaWebDissector.getInstance().setApplication(RuntimeEnvironment.getApplication());
		return mark();
	}

	@Test
	public void appStartSendsLaunchAndPageView() throws Exception {
		int mark = mark();
		// a new process: no application given, no heartbeat yet
		for (String name : new String[] { "context", "serviceId", "channel", "appVersion", "timeStamp" }) {
			java.lang.reflect.Field field = AlnoniaWebDissector.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(AlnoniaWebDissector.getInstance(), name.equals("timeStamp") ? (Object) 0L : null);
		}

		// Builds WelcomeActivity and returns the activity it starts next.
		Activity guide = Host.start();

		assertEquals(GuideActivity.class, guide.getClass());
		Map<String, String> launch = await(mark, "/receivewd/gs.gif", "launch");
		assertEquals("3.4.2.2", launch.get("gsver"));
		assertEquals("gehua", launch.get("gssrvid"));
		assertEquals("phone", launch.get("gschannel"));
		assertEquals("1.0", launch.get("gsmappver"));
		assertEquals("Android", launch.get("gsmplat"));
		assertEquals("wifi", launch.get("gsmconn"));
		assertEquals(32, launch.get("gsuid").length());
		Map<String, String> view = await(mark, "/receivewd/gs.gif", "spv");
		// The launch and the page view belong to the same session id.
		assertEquals(launch.get("gssid"), view.get("gssid"));
		assertTrue(view.get("gsurl"), view.get("gsurl").startsWith("app://com.selvezo.gehua.view.activity/GuideActivity?"));
	}

	@Test
	public void screenSendsPageViewThenHeartBeatOnPause() {
		int mark = markStarted();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		Map<String, String> view = await(mark, "/receivewd/gs.gif", "spv");

		// Pausing the screen is what sends the heartbeat, and its pvid ties it to the page view
		// above.
		login.pause();

		Map<String, String> beat = await(mark, "/receivewd/gs.gif", "hb");
		assertTrue(view.get("gsurl"), view.get("gsurl").startsWith("app://com.selvezo.gehua.view.activity/LoginActivity"));
		assertEquals(view.get("pvid"), beat.get("pvid"));
	}

	@Test
	public void loginSendsEventAndJunctionPointWithTheUserName() {
		int mark = markStarted();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_number_input)).setText("13800000000");
		((EditText) login.findViewById(R.id.password_number_input)).setText("123456");

		// The click sends an event hit and a junction point hit that carries the typed account
		// number.
		login.findViewById(R.id.login_button).performClick();

		Map<String, String> event = await(mark, "/receivewd/gs.gif", "ev");
		assertEquals("app://com.selvezo.gehua.view.activity/LoginActivity", event.get("gsourl"));
		assertEquals("200", event.get("eva"));
		assertEquals("页面:我的|栏目:登录|位置:|行为类型:点击", event.get("eparams"));
		Map<String, String> junction = await(mark, "/receivewd/gs.gif", "jp");
		assertEquals("13800000000", junction.get("gsjpid"));
		assertEquals("2", junction.get("gsjptype"));
	}

	@Test
	public void failureInATrackCallSendsAnErrorHitToTheDiagnosticsUrl() {
		int mark = markStarted();

		// a call the dissector cannot carry out (no activity) is reported, not thrown
		AlnoniaWebDissector.getInstance().trackPageView((Activity) null);

		// Errors go to a separate diagnostics path, with gserrt naming the failing call and gsname
		// the exception class.
		Map<String, String> error = await(mark, "/receivewddiag/gs.gif", "err");
		assertEquals("spvActivity", error.get("gserrt"));
		assertEquals("java.lang.NullPointerException", error.get("gsname"));
	}
}
