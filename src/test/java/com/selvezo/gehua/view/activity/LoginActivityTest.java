/*
 * Tests login from the My tab and the login screen through the Account helper, which supplies
 * users, screen helpers and a record of the requests sent to the user centre. setUp calls
 * Account.reset so each test starts from a clean account state. A successful login is checked in
 * Session, in the My tab's labels, in the saved password and in the binding prompt that follows.
 * The failure cases check the tip text, the request count and that the session stays logged out.
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static com.selvezo.gehua.view.activity.Account.text;
import static com.selvezo.gehua.view.activity.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Before
	public void setUp() {
		// Runs before every test, so users and request records from one test do not leak into the
		// next.
		Account.reset();
	}

	@Test
	public void loginFromTheMyTabShowsTheUserAndOffersBinding() {
		// Element 0 is the user name and element 1 is the password; both are passed to login and
		// checked afterwards.
		String[] user = Account.newUser();
		ActivityController<MainActivity> main = Account.myTab();
		// Before login, the phone-number label shows the login prompt instead of a number.
		assertEquals("登录", text(main.get(), R.id.num_phone));

		Account.login(main, user[0], user[1]);

		Session s = Session.getInstance();
		assertTrue(s.isLogined());
		assertEquals(user[0], s.getUserName());
		// The token's first character is fixed at "T"; the check covers only that prefix, not the
		// whole token.
		assertTrue(s.getToken().startsWith("T"));
		assertEquals("POST", Account.last("/userCenter/login").method);
		assertEquals(user[0], text(main.get(), R.id.num_phone));
		assertEquals("未绑定", text(main.get(), R.id.binding_text));
		assertEquals(View.GONE, main.get().findViewById(R.id.num_phone2).getVisibility());
		// The plain password is expected under "userPass" in the "test" preferences file, and the
		// default "" makes a missing entry fail the check.
		assertEquals(user[1], RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
				.getString("userPass", ""));
		// A new user has no box bound, so the confirm dialog offers binding, and accepting it
		// leads to BindSetUpActivity.
		assertEquals("账号未与盒子绑定,需要绑定吗?", Account.confirm());
		Account.next(main.get(), BindSetUpActivity.class);
	}

	@Test
	public void aLockedScreenOfTheMyTabAsksToLogInFirst() {
		ActivityController<MainActivity> main = Account.myTab();
		click(main.get(), R.id.row1_layout3);
		assertEquals("请先登录", Account.confirm());
		Account.next(main.get(), LoginActivity.class);
	}

	@Test
	public void emptyFieldsAndShortPasswordsAreRefusedWithoutARequest() {
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Login requests are counted before the attempts, so the final check proves that no
		// attempt reached the server.
		int before = Account.count("/userCenter/login");
		click(login, R.id.login_button);
		// Checks run in this order: both empty, then password empty, then account empty, then a
		// password shorter than six characters.
		assertEquals("账号和密码不能为空", text(login, R.id.login_tips_text));
		type(login, R.id.account_number_input, "13800000000");
		click(login, R.id.login_button);
		assertEquals("密码不能为空", text(login, R.id.login_tips_text));
		type(login, R.id.account_number_input, "");
		type(login, R.id.password_number_input, "123456");
		click(login, R.id.login_button);
		assertEquals("账号不能为空", text(login, R.id.login_tips_text));
		type(login, R.id.account_number_input, "13800000000");
		// Five characters is one below the minimum of six.
		type(login, R.id.password_number_input, "12345");
		click(login, R.id.login_button);
		assertEquals("密码不能少于6位", text(login, R.id.login_tips_text));
		Host.waitUntil(() -> true, 0);
		assertEquals(before, Account.count("/userCenter/login"));
		assertFalse(Session.getInstance().isLogined());
	}

	@Test
	public void serverRefusalsShowTheServersText() {
		String[] user = Account.newUser();
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_number_input, user[0]);
		type(login, R.id.password_number_input, "wrong-password");
		click(login, R.id.login_button);
		Host.waitUntil(() -> text(login, R.id.login_tips_text).equals("用户名或密码错误"), 10000);

		// The password field still holds the wrong password, and this number has no account, so
		// the server's "user does not exist" text must replace the earlier one.
		type(login, R.id.account_number_input, "13799999999");
		click(login, R.id.login_button);
		Host.waitUntil(() -> text(login, R.id.login_tips_text).equals("用户不存在"), 10000);
		assertEquals("登录失败", Account.toast());
		assertFalse(Session.getInstance().isLogined());
		// After a refusal the screen stays open so the user can try again.
		assertFalse(login.isFinishing());
	}
}
