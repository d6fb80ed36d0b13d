package com.selvezo.gehua.view.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.utils.JsonAPI;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.utils.db.CacheUtils;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.phonetotv.CloudController;
import com.selvezo.gehua.view.phonetotv.device.CloudDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** What the player tests share: the catalogue as the callers got it, a signed-in user, the screens' popups. */
public final class PlayerHost {
	static final String HOST = "http://ott.media.example:8080";
	public static final String USER = "13911112222", PASSWD = "654321";

	private PlayerHost() {
	}

	/** What the app has done before a player opens: the Home tab set the image loader up; nobody signed in. */
	public static void setUp() {
		settle();
		CacheUtils.init(RuntimeEnvironment.getApplication());
		signOut();
	}

	/**
	 * Lets the requests still under way be answered (the players keep their state in statics, so a
	 * late answer would act on the next test's screen): waits until no request came for 300 ms.
	 * Poster images are not counted: earlier screens' lists keep reloading theirs, and no player
	 * state rests on them.
	 */
	public static void settle() {
		final int[] seen = { -1 };
		final long[] since = { 0 };
		Host.waitUntil(() -> {
			int n = 0;
			for (Backend.Hit h : Backend.requests()) {
				if (!h.path.startsWith("/poster/")) {
					n++;
				}
			}
			if (n != seen[0]) {
				seen[0] = n;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 300;
		}, 10000);
	}

	/** A plain GET through the proxy setting, as the app's requests go. */
	public static String get(String pathAndQuery) {
		Host.waitUntil(() -> true, 0);
		try (InputStream in = new URL(HOST + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The item of a VOD column as the column list (CommonUIFragment) received it. */
	public static AssetList item(String catalogId, String resourceCode) {
		for (AssetList a : JsonAPI.getVodList(get("/msis/getAssetList?catalogId=" + catalogId + "&curPage=1&pageSize=100")).getAssetList()) {
			if (a.getResourceCode().equals(resourceCode)) {
				return a;
			}
		}
		throw new AssertionError(resourceCode + " not in " + catalogId);
	}

	/** The intent CommonUIFragment starts the VOD player with for a column item. */
	public static Intent vodIntent(AssetList asset) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", asset);
		intent.putExtra("bundle", bundle);
		intent.putExtra("LiveVod", "0");
		intent.putExtra("Platform", "1".equals(asset.getPlatform()) ? "1" : "0");
		intent.putExtra("lujing1", "点播");
		intent.putExtra("lujing2", "点播");
		return intent;
	}

	/** The VOD player as CommonUIFragment starts it for a column item. */
	public static VodPlayerActivity openVod(AssetList asset) {
		return Robolectric.buildActivity(VodPlayerActivity.class, vodIntent(asset)).setup().get();
	}

	/**
	 * Signs the test user in as the login screen does (session filled from the login answer, the
	 * phone-to-TV link connected); bound = the account is bound to a TV box.
	 */
	public static void signIn(boolean bound) {
		JSONObject login = JSON.parseObject(get("/userCenter/login?userName=" + USER + "&passwd=" + PASSWD));
		if (!"0".equals(login.getString("ret"))) {
			get("/userCenter/sendRegValidCode?codeType=0&mobile=" + USER);
			get("/userCenter/mobileRegisterUser?userName=" + USER + "&passwd=" + PASSWD + "&validCode=" + Backend.smsCode(USER));
			login = JSON.parseObject(get("/userCenter/login?userName=" + USER + "&passwd=" + PASSWD));
		}
		get("/userCenter/accountBind?userName=" + USER + "&passwd=" + PASSWD + "&bindDeviceno=STB0001&optType=" + (bound ? "0" : "1"));
		Session session = Session.getInstance();
		session.setUserName(USER);
		session.setUserCode(login.getString("userCode"));
		session.setToken(login.getString("token"));
		session.setLogined(true);
		session.setIsbind(bound);
		if (bound) {
			CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
			CloudController.getInstance().connect(MyApplication.mContext);
			Host.waitUntil(() -> CloudDevice.getInstance().getTerminalInfo() != null, 5000);
		}
	}

	/** Nobody signed in. */
	public static void signOut() {
		Session session = Session.getInstance();
		session.setLogined(false);
		session.setUserName("");
		session.setUserCode("");
		session.setToken("");
		session.setIsbind(false);
	}

	/** Requests to a path after the given count of earlier requests. */
	public static List<Backend.Hit> since(int from, String path) {
		List<Backend.Hit> hits = new ArrayList<Backend.Hit>();
		List<Backend.Hit> all = Backend.requests();
		for (int i = from; i < all.size(); i++) {
			if (all.get(i).path.equals(path)) {
				hits.add(all.get(i));
			}
		}
		return hits;
	}

	/** Waits until a request to the path arrives after the given count of earlier requests, and returns it. */
	public static Backend.Hit await(int from, String path) {
		Host.waitUntil(() -> !since(from, path).isEmpty(), 5000);
		return since(from, path).get(0);
	}

	/** Lets the player's clock run (prepare, playback, completion, delayed work). */
	public static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** A finger tapping the view. */
	public static void tap(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A finger dragging over the view from one point to another. */
	public static void swipe(View view, float x1, float y1, float x2, float y2) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The message of the dialog on screen (CustomDialog), or null. */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
