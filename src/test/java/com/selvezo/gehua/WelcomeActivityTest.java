/*
 * Checks where the splash screen leads: to the guide on a first run, to the home tab once the
 * config preference isFirst is false, and nowhere after back is pressed during the splash.
 */
package com.selvezo.gehua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.RadioButton;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.activity.GuideActivity;
import com.selvezo.gehua.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Test
	public void firstRunShowsTheGuide() {
		Activity screen = Host.start();
		assertEquals(GuideActivity.class, screen.getClass());
	}

	@Test
	public void laterRunShowsTheHomeTab() {
		// Marks the first run as done before the app is started.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
		Activity screen = Host.start();
		assertEquals(MainActivity.class, screen.getClass());
		assertTrue(((RadioButton) screen.findViewById(R.id.home_btn_tab)).isChecked());
	}

	@Test
	public void backDuringTheSplashOpensNothingLater() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.onBackPressed();
		// This gives any start the splash scheduled 3.5 s of real time, and the wait runs pending
		// work, before the test checks that nothing was started.
		Thread.sleep(3500);
		Host.waitUntil(() -> true, 0);
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
