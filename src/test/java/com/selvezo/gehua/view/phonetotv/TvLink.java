package com.selvezo.gehua.view.phonetotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galtedex.ott.phone.gehua.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.phonetotv.device.CloudDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.shadows.ShadowCloud;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper for the phone-to-TV jobs: a fresh phone, a user signed in and bound, touches. */
public final class TvLink {
	/** The user of stubs/data/catalog.json. */
	public static final String USER = catalog("users").get(0).get("userName").getAsString();
	/**
	 * Each read parses the catalogue file again.
	 */
	public static final String PASSWORD = catalog("users").get(0).get("passwd").getAsString();

	private TvLink() {
	}

	/** No one signed in, no box known, no floating button yet (state the app keeps in statics). */
	public static void freshPhone() {
		Host.waitUntil(() -> true, 0);
		BaseActivity.floatView = null;
		ShadowCloud.reset();
		// A null terminal means no box is known; signedInAndBound waits for it to be set again.
		CloudDevice.getInstance().setTerminalInfo(null);
		Session s = Session.getInstance();
		s.setLogined(false);
		s.setIsbind(false);
		s.setUserName("");
		s.setPassWord("");
		s.setUserCode("");
		s.setToken("");
		s.setDeviceNo(null);
		s.setToTV(0);
		s.setMain(0);
	}

	/**
	 * Signed in (with a token the backend issued, so its heartbeat check of a second login does not
	 * sign the phone out) and bound, with the cloud session the app opens after a login.
	 */
	public static void signedInAndBound() {
		// A token from the backend, so its second-login check keeps the session.
		JsonObject login = backend("login?userName=" + USER + "&passwd=" + PASSWORD + "&terminalName=3&version=V002");
		Session s = Session.getInstance();
		s.setUserName(USER);
		s.setPassWord(PASSWORD);
		s.setUserCode(login.get("userCode").getAsString());
		s.setToken(login.get("token").getAsString());
		s.setLogined(true);
		s.setIsbind(true);
		CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
		CloudController.getInstance().connect(MyApplication.mContext);
		// The terminal appears once the cloud connection is up; 2 s at most.
		Host.waitUntil(() -> CloudDevice.getInstance().getTerminalInfo() != null, 2000);
	}

	/** The entries of one list of the backend's data file (stubs/data/catalog.json). */
	public static List<JsonObject> catalog(String list) {
		// A list name the file lacks makes getAsJsonArray return null, and the loop then throws.
		JsonObject data = JsonParser.parseReader(new InputStreamReader(TvLink.class.getResourceAsStream("/catalog.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(list)) {
			found.add(e.getAsJsonObject());
		}
		return found;
	}

	/** Takes back in the backend stand-in any box the catalogue's user has bound (state between tests). */
	public static void unbindInBackend() {
		// optType=1 unbinds; PlayerHost binds with 0.
		backend("accountBind?userName=" + USER + "&passwd=" + PASSWORD + "&optType=1&bindDeviceno=&version=V002");
	}

	/** The requests to path the backend stand-in received after the first {@code from} ones. */
	public static List<Backend.Hit> hitsSince(int from, String path) {
		List<Backend.Hit> all = Backend.requests();
		List<Backend.Hit> found = new ArrayList<Backend.Hit>();
		// A from larger than the number of requests throws IndexOutOfBoundsException.
		for (Backend.Hit h : all.subList(from, all.size())) {
			if (h.path.equals(path)) {
				found.add(h);
			}
		}
		return found;
	}

	/** Asks the backend stand-in's user centre directly (through the proxy setting). */
	private static JsonObject backend(String call) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://user.center.example/userCenter/" + call).openConnection();
			try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			} finally {
				c.disconnect();
			}
		} catch (java.io.IOException e) {
			// IOException is wrapped, so callers need not declare it.
			throw new IllegalStateException(e);
		}
	}

	/** A finger put down on the view and lifted again. */
	public static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	/** A finger held on the view for a second, then lifted. */
	public static void hold(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		// Advancing the main looper's clock by 1 s lets long-press timers fire before the finger
		// lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(v, MotionEvent.ACTION_UP);
		Host.waitUntil(() -> true, 0);
	}

	/** One touch event (down, move, up) on the view. */
	public static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// Touch at (1, 1) with no meta state; the event is recycled only after dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		Host.waitUntil(() -> true, 0);
	}

	/** Pull from TV through the main screen's "more" menu; the intent of the screen it opens. */
	public static Intent pullFromMain(Activity main) {
		main.findViewById(R.id.fragment_main_more).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.laping_main).performClick();
		return next(main);
	}

	/** The intent of the next screen the activity starts. */
	public static Intent next(Activity from) {
		final Intent[] started = new Intent[1];
		// The array lets the lambda keep the intent it found; each intent is taken only once.
		Host.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
		return started[0];
	}

	/** Presses "确定" on the prompt showing now. */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.positiveButton).performClick();
		Host.waitUntil(() -> true, 0);
	}
}
