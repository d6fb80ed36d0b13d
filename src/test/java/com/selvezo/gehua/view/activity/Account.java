package com.selvezo.gehua.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.utils.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/** What the account tests share: a fresh phone, the My tab, a user of the backend, the login screen. */
public final class Account {
	/**
	 * Starting from the clock keeps names from repeating across runs. The count stays below
	 * 900001, so "%08d" always gives eight digits and an 11-digit name.
	 */
	private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 900000));

	private Account() {
	}

	/** A phone with nobody logged in and nothing saved, as after a fresh install. */
	public static void reset() {
		Host.waitUntil(() -> true, 0);
		Session s = Session.getInstance();
		s.setLogined(false);
		s.setUserName("");
		s.setUserCode("");
		s.setPassWord("");
		s.setToken("");
		s.setLogoUrl("");
		s.setDeviceNo("");
		s.setIsbind(false);
		s.setIsBindShow(true);
		LoginActivity.showDialog = false;
		// Static fields outlive a single test, so each one the app keeps is cleared here.
		IDFToast.toast = null;
		// Marks first run as done so the start skips the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
	}

	/** The main screen as the splash opens it on a later run, switched to the My tab. */
	public static ActivityController<MainActivity> myTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.my_btn_tab).performClick();
		// Wait until the My tab's views exist before returning.
		Host.waitUntil(() -> main.get().findViewById(R.id.num_phone) != null, 5000);
		return main;
	}

	/** The screen {@code from} started, built and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		// The one-slot array carries the intent out of the lambda. getNextStartedActivity takes
		// the intent off Robolectric's queue, so a later call sees the next one.
		Host.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
		// Compare by class name so that a wrong screen fails with the name of the screen that was
		// started.
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	/** A new user of the service, made the way another phone registers: SMS code, then register. */
	public static String[] newUser() {
		String name = "139" + String.format("%08d", NEXT.incrementAndGet());
		// substring(7) of the 11-digit name keeps its last four digits, so 13900123456 gets
		// "pw3456". At six characters it passes the login screen's six-character minimum.
		String pass = "pw" + name.substring(7);
		get("/userCenter/sendRegValidCode?codeType=0&mobile=" + name);
		get("/userCenter/mobileRegisterUser?userName=" + name + "&passwd=" + pass + "&validCode="
				+ Backend.smsCode(name));
		return new String[] { name, pass };
	}

	/** Another phone logs in with the same account (the server gives it a new token). */
	public static void loginElsewhere(String name, String pass) {
		get("/userCenter/login?terminalName=3&userName=" + name + "&passwd=" + pass);
	}

	/** A plain request to the service, through the proxy setting as the app's requests go. */
	public static String get(String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://ott.media.example:8080" + pathAndQuery).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Any network or server failure becomes unchecked, so helpers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static String enc(String s) {
		try {
			// UTF-8 is a charset every JVM must support, so this catch only satisfies the checked
			// signature.
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the login screen from the My tab's head and logs in; returns when the screen has closed. */
	public static void login(ActivityController<MainActivity> main, String name, String pass) {
		main.get().findViewById(R.id.user_login_linear).performClick();
		ActivityController<LoginActivity> login = next(main.get(), LoginActivity.class);
		type(login.get(), R.id.account_number_input, name);
		type(login.get(), R.id.password_number_input, pass);
		login.get().findViewById(R.id.login_button).performClick();
		// Wait until the login screen finishes itself, then take it down. Pause and resume the
		// main screen as on return from login, so what it refreshes on resume has run before the
		// caller checks it.
		Host.waitUntil(() -> login.get().isFinishing(), 10000);
		login.pause().stop().destroy();
		main.pause().resume();
		Host.waitUntil(() -> true, 0);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** Presses the positive ("确定") button of the dialog on top and returns its message. */
	public static String confirm() {
		// Reads the most recent dialog; with no dialog shown, d is null and this throws.
		Dialog d = ShadowDialog.getLatestDialog();
		String message = ((TextView) d.findViewById(R.id.message)).getText().toString();
		d.findViewById(R.id.positiveButton).performClick();
		return message;
	}

	/** Presses the negative ("取消") button of the dialog on top. */
	public static void cancel() {
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** How many requests the app made to a path. */
	public static int count(String path) {
		int n = 0;
		for (Backend.Hit h : Backend.requests()) {
			// Matching by suffix ignores whatever prefix the request path carries.
			if (h.path.endsWith(path)) {
				n++;
			}
		}
		return n;
	}

	/** Whether a request to a path was made with this parameter value. */
	public static boolean sent(String path, String key, String value) {
		return sent(0, path, key, value);
	}

	/** Whether such a request was made after the first {@code from} requests. */
	public static boolean sent(int from, String path, String key, String value) {
		// Pass a count of requests taken earlier to look only at requests made since then; a from
		// larger than the request count throws.
		for (Backend.Hit h : Backend.requests().subList(from, Backend.requests().size())) {
			if (h.path.endsWith(path) && value.equals(h.params.get(key))) {
				return true;
			}
		}
		return false;
	}

	/** The last request the app made to a path, or null. */
	public static Backend.Hit last(String path) {
		Backend.Hit found = null;
		for (Backend.Hit h : Backend.requests()) {
			if (h.path.endsWith(path)) {
				// Keeps overwriting, so the last matching request wins.
				found = h;
			}
		}
		return found;
	}
}
