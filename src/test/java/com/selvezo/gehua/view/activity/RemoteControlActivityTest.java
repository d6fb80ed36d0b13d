/*
 * Checks how the remote screen sends keys, as recorded by ShadowCloud.getKeys(). Each button
 * touched down, moved and released must send its code as a press (1) and then a release (0). An
 * unbound account gets one bind prompt and sends nothing, except for the back key, which still
 * goes out. The number pad opened from the remote sends its own codes. setUp resets the phone
 * through TvLink.freshPhone(), and each test signs in and binds before building the activity.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.TvLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.shadows.ShadowCloud;

/** The remote's keys go to the box as key presses and releases. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {
	@Before
	public void setUp() {
		TvLink.freshPhone();
	}

	@Test
	public void eachKeySendsItsCodeDownThenUp() {
		TvLink.signedInAndBound();
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		// Pairs of button id and expected code. The up button and remote_table_btn2 both expect
		// 82.
		int[][] keys = { { R.id.remote_center_ok_btn, 40 }, { R.id.remote_center_up_btn, 82 },
				{ R.id.remote_center_down_btn, 81 }, { R.id.remote_center_left_btn, 80 },
				{ R.id.remote_center_right_btn, 79 }, { R.id.remote_mute_btn, 244 },
				{ R.id.remote_volume_dec_btn, 243 }, { R.id.remote_volume_inc_btn, 242 },
				{ R.id.remote_home_btn, 194 }, { R.id.remote_menu_btn, 41 }, { R.id.remote_back_btn, 241 },
				{ R.id.remote_table_btn2, 82 } };
		List<String> expected = new ArrayList<String>();
		for (int[] key : keys) {
			View v = remote.findViewById(key[0]);
			TvLink.touch(v, MotionEvent.ACTION_DOWN);
			TvLink.touch(v, MotionEvent.ACTION_MOVE); // a slide sends nothing
			TvLink.touch(v, MotionEvent.ACTION_UP);
			// Each button adds a press then a release, so the twelve buttons expect 24 entries in
			// table order.
			expected.add("1 " + key[1]);
			expected.add("0 " + key[1]);
		}
		List<String> sent = new ArrayList<String>();
		for (int[] k : ShadowCloud.getKeys()) {
			// Each recorded key is a pair of press flag and code, turned into "flag code" text to
			// compare with the expected list.
			sent.add(k[0] + " " + k[1]);
		}
		assertEquals(expected, sent);
	}

	@Test
	public void keyOfAnUnboundAccountAsksToBindOnceAndSendsNothing() {
		TvLink.signedInAndBound();
		// The helper leaves the session bound, and it is unbound here before the activity is
		// built.
		Session.getInstance().setIsbind(false);
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		TvLink.tap(remote.findViewById(R.id.remote_center_ok_btn));
		// A full tap must raise the bind prompt exactly once.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Confirming leads to BindSetUpActivity, and still no key has been sent.
		TvLink.confirm();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BindSetUpActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(ShadowCloud.getKeys().isEmpty());
	}

	@Test
	public void backKeyIsTheOneKeySentUnbound() {
		TvLink.signedInAndBound();
		Session.getInstance().setIsbind(false);
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		TvLink.tap(remote.findViewById(R.id.remote_back_btn));
		// The back key goes out even when unbound: a press, then a release of 241.
		assertEquals(2, ShadowCloud.getKeys().size());
		assertArrayEquals(new int[] { 1, 241 }, ShadowCloud.getKeys().get(0));
		assertArrayEquals(new int[] { 0, 241 }, ShadowCloud.getKeys().get(1));
	}

	@Test
	public void numberPadSendsKeyboardCodes() {
		TvLink.signedInAndBound();
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		// remote_table_btn3 opens NumberKeyboardActivity, which is built from the intent the
		// remote started.
		remote.findViewById(R.id.remote_table_btn3).performClick();
		Intent next = shadowOf(remote).getNextStartedActivity();
		Activity pad = Robolectric.buildActivity(NumberKeyboardActivity.class, next).setup().get();
		int[] ids = { R.id.digit_1, R.id.digit_9, R.id.digit_0, R.id.digit_ok, R.id.digit_delete };
		for (int id : ids) {
			TvLink.tap(pad.findViewById(id));
		}
		List<int[]> sent = ShadowCloud.getKeys();
		// Codes in tap order for digits 1, 9 and 0, then ok and delete. The i-th tap gives a press
		// at index 2i and a release at 2i+1, so digit 9 (code 38) sits at indexes 2 and 3.
		int[] codes = { 30, 38, 39, 40, 41 };
		assertEquals(codes.length * 2, sent.size());
		for (int i = 0; i < codes.length; i++) {
			assertArrayEquals(new int[] { 1, codes[i] }, sent.get(2 * i));
			assertArrayEquals(new int[] { 0, codes[i] }, sent.get(2 * i + 1));
		}
	}
}
