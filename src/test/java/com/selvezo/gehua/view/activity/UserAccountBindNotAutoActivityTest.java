/*
 * Walks the manual bind path, starting from a logged-in, unbound session. The bind screen's
 * add-device button opens CaptureActivity, and its by-hand button opens
 * UserAccountBindNotAutoActivity. Submitting a typed device number must send exactly one
 * accountBind request with optType 0 for that number, mark the session bound and finish that
 * screen. The backend account is unbound before and after each test, so runs do not affect each
 * other.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galtedex.ott.phone.gehua.R;
import com.google.zxing.client.android.CaptureActivity;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.TvLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** A box whose code the camera cannot read is bound by typing its code. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountBindNotAutoActivityTest {
	@Before
	public void setUp() {
		TvLink.freshPhone();
		TvLink.unbindInBackend();
	}

	@After
	public void tearDown() {
		TvLink.unbindInBackend();
	}

	@Test
	public void typedCodeBindsTheBox() {
		Session s = Session.getInstance();
		s.setUserName(TvLink.USER);
		s.setPassWord(TvLink.PASSWORD);
		s.setLogined(true);
		Activity bind = Robolectric.buildActivity(BindSetUpActivity.class).setup().get();
		// Waits until the bind screen has found no device bound, so the add-device click starts a
		// scan.
		Host.waitUntil(() -> "".equals(s.getDeviceNo()), 3000);
		bind.findViewById(R.id.add_device).performClick();
		Intent scan = shadowOf(bind).getNextStartedActivity();
		Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		camera.findViewById(R.id.input_qc_by_hand).performClick();
		Intent typed = shadowOf(camera).getNextStartedActivity();
		Activity manual = Robolectric.buildActivity(UserAccountBindNotAutoActivity.class, typed).setup().get();

		// Requests are counted only from here, so the bind screen's earlier calls are left out of
		// binds.
		int asked = Backend.requests().size();
		((EditText) manual.findViewById(R.id.input_cardNum)).setText("STB0002");
		manual.findViewById(R.id.add_device).performClick();
		// The manual screen finishes once the bind has gone through; this is polled for up to 3000
		// ms.
		Host.waitUntil(() -> manual.isFinishing(), 3000);
		assertTrue(s.isIsbind());
		List<Backend.Hit> binds = TvLink.hitsSince(asked, "/userCenter/accountBind");
		assertEquals(1, binds.size());
		Backend.Hit last = binds.get(0);
		assertEquals("STB0002", last.params.get("bindDeviceno"));
		assertEquals("0", last.params.get("optType"));
	}
}
