/*
 * Drives the main screen under Robolectric through three checks. Clicking each bottom radio tab
 * must show that tab's fragment and hide the one shown before. Recreating the activity must leave
 * exactly one visible fragment. The back key must raise an exit dialog whose positive button
 * finishes the activity and kills the process. Each tab's fragment is looked up through
 * Shell.fragment only after its tab has been clicked.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.fragment.HomeFragment;
import com.selvezo.gehua.view.fragment.LiveFragment;
import com.selvezo.gehua.view.fragment.MyFragment;
import com.selvezo.gehua.view.fragment.VodFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theFourTabsSwitch() {
		// The home fragment is the one visible right after start, before any tab is clicked.
		MainActivity main = Shell.main();
		HomeFragment home = Shell.fragment(main, HomeFragment.class);
		assertTrue(home.isVisible());

		((RadioButton) main.findViewById(R.id.live_btn_tab)).performClick();
		LiveFragment live = Shell.fragment(main, LiveFragment.class);
		assertTrue(live.isVisible());
		assertTrue(home.isHidden());

		((RadioButton) main.findViewById(R.id.vod_btn_tab)).performClick();
		VodFragment vod = Shell.fragment(main, VodFragment.class);
		assertTrue(vod.isVisible());
		assertTrue(live.isHidden());

		((RadioButton) main.findViewById(R.id.my_btn_tab)).performClick();
		MyFragment my = Shell.fragment(main, MyFragment.class);
		assertTrue(my.isVisible());
		assertTrue(vod.isHidden());

		((RadioButton) main.findViewById(R.id.home_btn_tab)).performClick();
		// No Shell.fragment call follows this last click, so the main looper is idled here to run
		// the work the click posted before the visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isVisible());
		assertTrue(my.isHidden());
	}

	/** Rebuilt from its saved state (a turn, or the process coming back), the screen shows one tab. */
	@Test
	public void aRebuiltScreenShowsOnlyTheCheckedTab() {
		Shell.main();
		// A separate activity is built through its own controller so that recreate() can be called
		// on it; the activity from Shell.main() is not used further.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) c.get().findViewById(R.id.live_btn_tab)).performClick();
		Shell.fragment(c.get(), LiveFragment.class);
		// recreate() saves instance state, destroys the activity and rebuilds it, so the fragment
		// manager comes back holding the fragments it had before.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// Counts the fragments that are not hidden; with the live tab checked, only LiveFragment
		// should count.
		int shown = 0;
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			shown += f.isHidden() ? 0 : 1;
		}
		assertEquals(1, shown);
		assertTrue(Shell.fragment(c.get(), LiveFragment.class).isVisible());
		// The rebuild must leave exactly one HomeFragment in the manager, so the new activity has
		// not added another beside the restored one.
		assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
	}

	@Test
	public void backOpensTheExitDialogAndItsOkEndsTheApp() {
		MainActivity main = Shell.main();
		// Only a key-down back event is sent; the dialog must appear on that alone while the
		// activity is not yet finishing.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确定要退出示例影视？", shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());

		// The app ends its process with System.exit after finishing its screens; the test JVM is
		// kept alive by refusing that one call.
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so installing this manager blocks nothing else the
		// test does; only checkExit throws, carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean exited = false;
		try {
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The exception can come from the click or from work it posted, which the idle runs,
			// so both calls sit inside the try.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			exited = true;
		} finally {
			// Restored in finally so that later tests run under the previous manager whether or
			// not exit was reached.
			System.setSecurityManager(before);
		}
		assertTrue(exited);
		assertTrue(main.isFinishing());
		// ShadowProcess records killProcess calls, so the app must also have killed its own pid,
		// besides calling exit.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
