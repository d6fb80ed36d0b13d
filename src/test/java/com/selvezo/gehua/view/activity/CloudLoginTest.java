/*
 * Checks that logging in on LoginActivity opens the cloud session to the user's box. The test
 * types TvLink's account into the login form and presses the login button. It then waits until
 * CloudDevice has terminal information. Last, it checks the init string that ShadowCloud received
 * and the terminal ID.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.TvLink;
import com.selvezo.gehua.view.phonetotv.device.CloudDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.shadows.ShadowCloud;

/** A login opens the cloud session to the user's TV box. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
	@Before
	public void setUp() {
		TvLink.freshPhone();
	}

	@Test
	public void loginOpensTheCloudSessionToTheBox() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_number_input)).setText(TvLink.USER);
		((EditText) login.findViewById(R.id.password_number_input)).setText(TvLink.PASSWORD);
		login.findViewById(R.id.login_button).performClick();
		// Terminal information appears only once the cloud session is up; the wait gives it 3000
		// ms.
		Host.waitUntil(() -> CloudDevice.getInstance().getTerminalInfo() != null, 3000);

		Session s = Session.getInstance();
		assertTrue(s.isLogined());
		String init = ShadowCloud.getLogin();
		// Only the start and the end of the string are checked, so the MAC value between them can
		// be anything.
		assertTrue(init, init.startsWith("UserID=" + s.getUserCode() + "&MAC="));
		assertTrue(init, init.endsWith("&UserToken=" + s.getToken()));
		// The terminal reached has to be ShadowCloud's box.
		assertEquals(ShadowCloud.TV_BOX_ID, CloudDevice.getInstance().getTerminalInfo().uTerminalID);
	}
}
