/*
 * Checks the guide's three-page pager and its final button. The button stays hidden on pages 0 and
 * 1 and shows on page 2. Clicking it starts MainActivity, finishes the guide, and stores isFirst
 * as false so that later runs skip the guide.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void lastPageButtonOpensMainAndEndsFirstRun() {
		Host.waitUntil(() -> true, 0); // backend stand-in behind the proxy setting
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		View button = guide.findViewById(R.id.rl_button);
		// Three pages, indexed 0 to 2, so page 2 is the last.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, button.getVisibility());

		pager.setCurrentItem(1);
		assertEquals(View.GONE, button.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		Intent next = Shell.started(guide);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The default is true, so this passes only if the click actually stored false.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("isFirst", true));
	}
}
