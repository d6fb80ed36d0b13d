package com.selvezo.gehua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.fragment.LiveFragment;
import com.selvezo.gehua.view.fragment.VodFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import backend.Backend;

/** Steps the shell tests share: the main screen as the splash opens it, dialogs, started screens. */
public final class Shell {
	static {
		// starts the backend stand-in and sets the proxy before the app asks for anything
		Host.waitUntil(() -> true, 0);
	}

	private Shell() {
	}

	/**
	 * The main screen as WelcomeActivity opens it on a later run (a plain intent), with a fresh
	 * process's static state and nobody logged in.
	 */
	public static MainActivity main() {
		// Also runs any work an earlier test left posted, before the flags below are reset.
		Host.waitUntil(() -> true, 0);
		// Static fields keep their values between tests run in the same sandbox, so they are set
		// back to what a new process has.
		MainActivity.oneLive = false;
		MainActivity.oneVod = false;
		LiveFragment.one = false;
		VodFragment.one = false;
		VodFragment.numberCheck = 0;
		// Session is a singleton, shared across tests; it is put into the logged-out state.
		Session s = Session.getInstance();
		s.setLogined(false);
		s.setUserName("");
		s.setUserCode("");
		s.setIsbind(false);
		// An explicit intent naming MainActivity, as WelcomeActivity sends it.
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
	}

	/**
	 * Cuts the phone off the network (the proxy setting then points at a closed port, so every
	 * request fails to connect) or puts it back on.
	 */
	public static void network(boolean on) {
		int port = Backend.port();
		if (!on) {
			// Port 0 makes the socket bind a free port. It is closed on leaving the try, so the
			// proxy port points at a port that no longer listens.
			try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
				port = s.getLocalPort();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** A logged-in session, as the app's auto-login leaves it for the data file's user. */
	public static void login() {
		Session s = Session.getInstance();
		s.setLogined(true);
		// Must match the user of the backend's data file, since backend lookups use these values.
		s.setUserName("13800000000");
		s.setUserCode("U10001");
	}

	/** Logged in and bound to the TV box, with the cloud link the app opens after a login. */
	public static void loginBound() {
		login();
		Session s = Session.getInstance();
		s.setToken("T1");
		s.setIsbind(true);
		// The cloud shadow is reset before registering, so no connection state from an earlier
		// test carries over.
		host.shadows.ShadowCloud.reset();
		com.selvezo.gehua.view.phonetotv.CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
		com.selvezo.gehua.view.phonetotv.CloudController.getInstance().connect(MyApplication.mContext);
		// The bound state is usable only once the TV's terminal info has arrived. This can take up
		// to 30 s.
		Host.waitUntil(() -> com.selvezo.gehua.view.phonetotv.device.CloudDevice.getInstance().getTerminalInfo() != null, 30000);
	}

	/** The fragment of this type the activity holds, once it is there. */
	public static <T extends Fragment> T fragment(final FragmentActivity a, final Class<T> type) {
		final Object[] found = new Object[1];
		Host.waitUntil(() -> {
			found[0] = find(a.getSupportFragmentManager().getFragments(), type);
			return found[0] != null;
		}, 30000);
		return type.cast(found[0]);
	}

	private static Object find(List<Fragment> list, Class<?> type) {
		for (Fragment f : list) {
			if (type.isInstance(f)) {
				return f;
			}
			// Descends depth first, and only into fragments that are added. The first match in
			// list order wins.
			Object inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** The next screen the activity starts (not built). */
	public static Intent started(final Activity a) {
		final Intent[] next = new Intent[1];
		// Each call consumes one started intent, so repeated calls return successive screens.
		Host.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 30000);
		return next[0];
	}

	/** Lets the app's clock run on by ms (posted delays), running what falls due. */
	public static void later(long ms) {
		// Advances Robolectric's main looper clock only; real time and other threads are
		// untouched.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Clicks a dialog's button by id. */
	public static void press(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Idling runs what the click posted, such as the dialog's dismissal.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Waits until a list shows at least n rows. */
	public static void rows(final AdapterView<?> list, final int n) {
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n, 30000);
	}

	/** Clicks row i of a list as a tap does. */
	public static void tapRow(AdapterView<?> list, int i) {
		// i is passed as both position and id. The row view is freshly made by the adapter, not
		// the one on screen.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The dialog in front (CustomDialog, DialogRoom), once one shows this message or title. */
	public static Dialog dialog(final String text) {
		Host.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The two dialog kinds put their text under different ids, so both are checked. A
			// missing view yields null, which never equals text.
			return d != null && d.isShowing() && (text.equals(text(d, R.id.message)) || text.equals(text(d, R.id.titleDialog)));
		}, 30000);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		TextView v = (TextView) d.findViewById(id);
		return v == null ? null : v.getText().toString();
	}

	/** Requests the backend received since {@code from} whose path ends with name and that match. */
	public static boolean asked(int from, String name, Predicate<Backend.Hit> match) {
		List<Backend.Hit> hits = Backend.requests();
		// from is an index into the backend's request list. Take Backend.requests().size() before
		// an action to see only the requests it caused.
		for (int i = from; i < hits.size(); i++) {
			if (hits.get(i).path.endsWith(name) && match.test(hits.get(i))) {
				return true;
			}
		}
		return false;
	}

	/** Waits until such a request came in. */
	public static void waitAsked(final int from, final String name, final Predicate<Backend.Hit> match) {
		Host.waitUntil(() -> asked(from, name, match), 30000);
	}

	/** Puts the VR app (another program, package com.vr.activity) on the phone, with its launcher screen. */
	public static void installVrApp(int versionCode) {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.vr.activity";
		p.versionCode = versionCode;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		ComponentName c = new ComponentName("com.vr.activity", "com.vr.activity.MainActivity");
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter lets a launch-intent lookup for com.vr.activity resolve to this
		// activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
	}

}
