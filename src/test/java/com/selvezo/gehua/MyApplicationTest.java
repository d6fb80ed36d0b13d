/*
 * Checks two login paths of the application against the requests Account records. A start with
 * credentials saved by an earlier run logs in on its own and shows the user on the My tab. A
 * heartbeat sent after the account has logged in elsewhere logs the session out.
 */
package com.selvezo.gehua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.Account;
import com.selvezo.gehua.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	/**
	 * This is static so the application subclass, which is created before the test method runs,
	 * can hand the generated user to the test.
	 */
	static String[] saved;

	/** The app as it starts again on a phone where a user logged in on an earlier run. */
	public static class StartedWithASavedLogin extends MyApplication {
		@Override
		public void onCreate() {
			Account.reset();
			saved = Account.newUser();
			// The login is written to the preferences before super.onCreate, so it is already
			// there when the app starts up.
			getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("userName", saved[0])
					.putString("userPass", saved[1]).commit();
			super.onCreate();
		}
	}

	@Test
	@Config(application = StartedWithASavedLogin.class)
	public void startLogsInWithTheSavedLogin() {
		MainActivity main = (MainActivity) Host.start();
		Session s = Session.getInstance();
		// Waits for both the login and the user-info query that names the saved user.
		Host.waitUntil(() -> s.isLogined() && Account.sent("/userCenter/queryUserInfo", "userName", saved[0]), 10000);
		assertEquals(saved[0], s.getUserName());
		assertEquals(saved[1], s.getPassWord());
		assertEquals("POST", Account.last("/userCenter/login").method);
		assertFalse(s.isIsbind());
		main.findViewById(R.id.my_btn_tab).performClick();
		Host.waitUntil(() -> main.findViewById(R.id.num_phone) != null, 5000);
		assertEquals(saved[0], ((TextView) main.findViewById(R.id.num_phone)).getText().toString());
	}

	@Test
	public void heartbeatLogsOutWhenTheAccountLoggedInElsewhere() {
		Account.reset();
		String[] user = Account.newUser();
		ActivityController<MainActivity> main = Account.myTab();
		Account.login(main, user[0], user[1]);
		Account.cancel();
		Session s = Session.getInstance();

		// Heartbeats are counted before one is triggered, so only a new request meets the wait
		// below.
		int beats = Account.count("/userCenter/heartbeat");
		MyApplication.getXinTiao();
		Host.waitUntil(() -> Account.count("/userCenter/heartbeat") > beats, 10000);
		Host.waitUntil(() -> true, 0);
		assertTrue(s.isLogined());
		assertEquals(s.getToken(), Account.last("/userCenter/heartbeat").params.get("token"));

		// Once the account is logged in elsewhere, the next heartbeat clears the session, empties
		// the user name, shows a toast and puts the login prompt back on the My tab.
		Account.loginElsewhere(user[0], user[1]);
		MyApplication.getXinTiao();
		Host.waitUntil(() -> !s.isLogined(), 10000);
		assertEquals("", s.getUserName());
		assertEquals("您的账号在其他设备登录", Account.toast());
		assertEquals("登录", ((TextView) main.get().findViewById(R.id.num_phone)).getText().toString());
	}
}
