/*
 * Covers the forgotten-password flow: from the login screen, a code by SMS, a new password, the
 * success screen, then a login with the new password. Local checks write to a hint text on the
 * screen, while server answers come as toasts; the tests read both. Each test starts from
 * Account.reset().
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static com.selvezo.gehua.view.activity.Account.text;
import static com.selvezo.gehua.view.activity.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserResetPWDInputPhoneNumActivityTest {
	@Before
	public void setUp() {
		Account.reset();
	}

	/**
	 * Overwrites all four fields, so every check below starts from a known form.
	 */
	private static void fill(UserResetPWDInputPhoneNumActivity r, String phone, String code, String pass, String pass2) {
		type(r, R.id.user_phonenum, phone);
		type(r, R.id.edit_sms, code);
		type(r, R.id.register_textpass, pass);
		type(r, R.id.register_textpass2, pass2);
	}

	@Test
	public void forgottenPasswordIsResetByCodeThenLoginWorks() {
		String[] user = Account.newUser();
		ActivityController<MainActivity> main = Account.myTab();
		click(main.get(), R.id.user_login_linear);
		LoginActivity login = Account.next(main.get(), LoginActivity.class).get();
		// The reset screen is opened from the login screen, which stays open for the final login.
		click(login, R.id.forgotPassword);
		UserResetPWDInputPhoneNumActivity reset = Account.next(login, UserResetPWDInputPhoneNumActivity.class).get();

		type(reset, R.id.user_phonenum, user[0]);
		click(reset, R.id.startTimeBtn);
		Host.waitUntil(() -> "操作成功，请查看短信".equals(Account.toast()), 10000);
		// Reset codes are requested with codeType 3, where registration uses 0.
		assertEquals("3", Account.last("/sendRegValidCode").params.get("codeType"));
		// This countdown starts with 59 s left, against 119 s on the register screen.
		Host.waitUntil(() -> text(reset, R.id.startTimeBtn).equals("重发验证59s"), 5000);

		// The phone field is filled again, and the code is the one the Backend recorded for this
		// number.
		fill(reset, user[0], Backend.smsCode(user[0]), "new123", "new123");
		click(reset, R.id.user_next_step);
		// Moving on to the success screen finishes the reset screen; the success screen's button
		// finishes that screen in turn.
		ActivityController<ZhaoHuiActivity> done = Account.next(reset, ZhaoHuiActivity.class);
		assertTrue(reset.isFinishing());
		click(done.get(), R.id.btnzhaohui);
		assertTrue(done.get().isFinishing());

		// Back on the login screen that opened the reset, the new password must work.
		type(login, R.id.account_number_input, user[0]);
		type(login, R.id.password_number_input, "new123");
		click(login, R.id.login_button);
		Host.waitUntil(() -> login.isFinishing(), 10000);
		assertTrue(Session.getInstance().isLogined());
	}

	@Test
	public void inputChecksAndServerRefusals() {
		UserResetPWDInputPhoneNumActivity r = Robolectric.buildActivity(UserResetPWDInputPhoneNumActivity.class).setup().get();
		// A number starting with 12 fails the local phone check with no request.
		type(r, R.id.user_phonenum, "12012345678");
		click(r, R.id.startTimeBtn);
		assertEquals("请输入正确的手机号！", Account.toast());
		fill(r, "13800000000", "", "new123", "new123");
		click(r, R.id.user_next_step);
		// The checks below show their text in the hint view, not as a toast: missing code, unequal
		// passwords, then a five-character password.
		assertEquals("请输入验证码", text(r, R.id.tishiyu_NewPassword));
		fill(r, "13800000000", "123456", "new123", "new124");
		click(r, R.id.user_next_step);
		assertEquals("密码输入不一致", text(r, R.id.tishiyu_NewPassword));
		fill(r, "13800000000", "123456", "new12", "new12");
		click(r, R.id.user_next_step);
		assertEquals("您输入的密码格式不正确，请重新输入", text(r, R.id.tishiyu_NewPassword));

		// With valid input the request goes out and the server rejects the code; the screen stays
		// open.
		fill(r, "13800000000", "000000x", "new123", "new123");
		click(r, R.id.user_next_step);
		Host.waitUntil(() -> "验证码错误".equals(Account.toast()), 10000);
		assertFalse(r.isFinishing());

		// Asking a code for an unknown number is refused by the server.
		type(r, R.id.user_phonenum, "13512345678");
		click(r, R.id.startTimeBtn);
		Host.waitUntil(() -> "用户不存在".equals(Account.toast()), 10000);

		// a reset that cannot reach the server says so
		Shell.network(false);
		try {
			click(r, R.id.user_next_step);
			Host.waitUntil(() -> "访问服务器失败".equals(Account.toast()), 10000);
		} finally {
			Shell.network(true);
		}
	}
}
