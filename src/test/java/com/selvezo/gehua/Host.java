package com.selvezo.gehua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs the app as its host does: the backend stand-in behind the proxy setting, the launcher's start. */
public final class Host {
	static {
		// Runs once, on first use of Host, so every test class shares one backend; Backend.port()
		// is read only after start(0) has returned.
		try {
			Backend.start(0);
		} catch (Exception e) {
			// An exception here fails the class initialisation, so every test that touches Host or
			// Shell fails with it.
			throw new IllegalStateException(e);
		}
		// HttpURLConnection routes plain http requests through these two properties, so the app's
		// requests reach the backend. Shell.network changes only the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(Backend.port()));
	}

	private Host() {
	}

	/**
	 * The phone is on Wi-Fi, its active network named "WIFI" as a phone names it (Robolectric's
	 * default network has no name). Robolectric resets the network after each test, so this runs
	 * before each one (src/test/resources/META-INF/services); tests may still take it away.
	 */
	public static final class Phone implements TestEnvironmentLifecyclePlugin {
		@Override
		public void onSetupApplicationState() {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// ShadowNetworkInfo.newInstance leaves the type name unset, and NetworkInfo has no
			// public setter for it, so the field is written by reflection.
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			shadowOf(Shadow.newInstanceOf(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		}
	}

	/** Lets the main looper run (posted work, callbacks of background requests) until the condition holds. */
	public static void waitUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idling first runs everything already posted, including callbacks of requests that
			// finished during the last pause, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so waitUntil(() -> true, 0) idles once
			// and returns. The tests use it as "run posted work now".
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			SystemClock.sleep(0);
			try {
				// A real pause, so background threads get time to finish their requests between
				// idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The activity that {@code from} starts next, built and shown as the system would. */
	public static Activity next(final Activity from, long millis) {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda stores it in the
		// array rather than calling it a second time.
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		try {
			// Loaded from the component name, so any screen can be built. A class that is not an
			// Activity makes asSubclass throw ClassCastException.
			Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app from its launcher activity and returns the screen that follows the splash. */
	public static Activity start() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 10 s covers the splash delay before WelcomeActivity starts the next screen.
		return next(welcome, 10000);
	}
}
