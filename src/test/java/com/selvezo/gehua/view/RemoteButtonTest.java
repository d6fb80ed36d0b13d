/*
 * Checks the floating remote button, BaseActivity.floatView. It is a static view, so the screens
 * built in one test all share it. One test looks at it after an app start for a bound user. The
 * others look at where a click on it leads for an unbound user and for a guest.
 */
package com.selvezo.gehua.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.BindSetUpActivity;
import com.selvezo.gehua.view.activity.LoginActivity;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.activity.RemoteControlActivity;
import com.selvezo.gehua.view.activity.SetUpActivity;
import com.selvezo.gehua.view.phonetotv.TvLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The floating remote button laid over the screens. */
@RunWith(RobolectricTestRunner.class)
public class RemoteButtonTest {
	@Before
	public void setUp() {
		TvLink.freshPhone();
	}

	@Test
	public void boundUserGetsTheRemoteFromTheAppStart() {
		// With isFirst false, Host.start is expected to land on MainActivity rather than the
		// guide, as the assertion below checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
		TvLink.signedInAndBound();
		Activity main = Host.start();
		assertEquals(MainActivity.class, main.getClass());
		// The button is shown on the main screen without any click.
		assertEquals(View.VISIBLE, BaseActivity.floatView.getVisibility());

		BaseActivity.floatView.performClick();
		// Clicking it opens RemoteControlActivity within 2000 ms and hides the button.
		Activity remote = Host.next(main, 2000);
		assertEquals(RemoteControlActivity.class, remote.getClass());
		assertEquals(View.GONE, BaseActivity.floatView.getVisibility());
	}

	@Test
	public void buttonShowsOnEveryScreenAndAsksAnUnboundUserToBind() {
		TvLink.signedInAndBound();
		// Signed in, but not bound to a box.
		Session.getInstance().setIsbind(false);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Hidden here so that the next assertion proves SetUpActivity shows it again.
		BaseActivity.floatView.setVisibility(View.GONE);
		Robolectric.buildActivity(SetUpActivity.class).setup();
		assertEquals(View.VISIBLE, BaseActivity.floatView.getVisibility());

		BaseActivity.floatView.performClick();
		TvLink.confirm();
		// The started screen is read from the application's shadow, not from one activity's.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BindSetUpActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void guestIsAskedToLogIn() {
		// No signedInAndBound here, so there is no login session.
		Robolectric.buildActivity(MainActivity.class).setup();
		BaseActivity.floatView.performClick();
		TvLink.confirm();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Unlike when the remote opens, the button stays visible here.
		assertEquals(View.VISIBLE, BaseActivity.floatView.getVisibility());
	}
}
