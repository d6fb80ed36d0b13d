/*
 * Exercises phone-number registration against the test Backend: local input checks, the SMS-code
 * round trip ending in a login, the server's refusals, and the success screen's bind button. Every
 * test starts from Account.reset(). The Account helpers type into fields, click, read the latest
 * toast and return the last recorded request for a path, so each test checks both the screen and
 * the requests sent.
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
import com.selvezo.gehua.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Before
	public void setUp() {
		Account.reset();
	}

	/**
	 * Sets all three fields on every call, so each check below starts from a fully known form.
	 */
	private static void fill(RegisterActivity r, String phone, String pass, String pass2) {
		type(r, R.id.register_edit_user, phone);
		type(r, R.id.register_textpass, pass);
		type(r, R.id.register_textpass2, pass2);
	}

	@Test
	public void registerWithTheSmsCodeFromTheMyTabThenLoggedIn() {
		// A fresh number: "137" plus the last eight decimal digits of nanoTime, zero-padded. For
		// example, 123456789012 % 100000000 = 56789012 gives "13756789012", eleven digits.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		ActivityController<MainActivity> main = Account.myTab();
		click(main.get(), R.id.num_phone2);
		ActivityController<RegisterActivity> reg = Account.next(main.get(), RegisterActivity.class);
		RegisterActivity r = reg.get();
		fill(r, phone, "abc123", "abc123");

		click(r, R.id.startTimeBtn);
		// The code only exists once the Backend has handled the send, so this waits for it.
		Host.waitUntil(() -> Backend.smsCode(phone) != null, 10000);
		// Asking for a code first checks the name, then requests a code with codeType 0; the reset
		// flow uses 3.
		assertEquals(phone, Account.last("/verifyAccountName").params.get("userName"));
		assertEquals("0", Account.last("/sendRegValidCode").params.get("codeType"));
		// The countdown label starts with 119 s left, and the button stays unclickable while it
		// runs.
		Host.waitUntil(() -> text(r, R.id.startTimeBtn).equals("重发验证119s"), 5000);
		assertFalse(r.findViewById(R.id.startTimeBtn).isClickable());

		// the password is changed after the code was sent: the new one is the account's
		type(r, R.id.register_textpass, "xyz789");
		type(r, R.id.register_textpass2, "xyz789");
		type(r, R.id.edit_sms, Backend.smsCode(phone));
		click(r, R.id.btnRegister);
		// A successful registration finishes the screen.
		Host.waitUntil(() -> r.isFinishing(), 10000);
		assertEquals("POST", Account.last("/mobileRegisterUser").method);
		assertTrue(Session.getInstance().isLogined());
		assertEquals(phone, Session.getInstance().getUserName());
		assertEquals("xyz789", Session.getInstance().getPassWord());
		assertEquals("POST", Account.last("/userCenter/login").method);
		// The register controller is torn down and the main screen paused and resumed, so the My
		// tab shows the new login.
		reg.pause().stop().destroy();
		main.pause().resume();
		assertEquals(phone, text(main.get(), R.id.num_phone));
	}

	@Test
	public void theSuccessScreensBindButtonOpensTheBinding() {
		RegisterWinActivity win = Robolectric.buildActivity(RegisterWinActivity.class).setup().get();
		click(win, R.id.btnRegister_bind);
		Account.next(win, BindSetUpActivity.class);
	}

	@Test
	public void inputChecksRefuseBeforeAnyRequest() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Sums the recorded requests for both paths, so any request a refused input might send
		// would change the total.
		int before = Account.count("/userCenter/verifyAccountName") + Account.count("/userCenter/mobileRegisterUser");
		click(r, R.id.startTimeBtn);
		// Each check is hit in turn with one fault: empty phone, unequal passwords, five-character
		// password, ten-digit phone, missing code, then a password with Chinese characters.
		assertEquals("请输入手机号！", Account.toast());
		fill(r, "13712345678", "abc123", "abc124");
		click(r, R.id.startTimeBtn);
		assertEquals("您输入的密码不一致！", Account.toast());
		fill(r, "13712345678", "abc12", "abc12");
		click(r, R.id.startTimeBtn);
		assertEquals("密码长度有误，请重新输入！", Account.toast());
		fill(r, "1371234567", "abc123", "abc123");
		click(r, R.id.startTimeBtn);
		assertEquals("请输入正确的手机号！", Account.toast());
		fill(r, "13712345678", "abc123", "abc123");
		click(r, R.id.btnRegister);
		assertEquals("请输入验证码！", Account.toast());
		fill(r, "13712345678", "密码abc123", "密码abc123");
		click(r, R.id.btnRegister);
		assertEquals("密码不能为中文", Account.toast());
		Host.waitUntil(() -> true, 0);
		assertEquals(before, Account.count("/userCenter/verifyAccountName") + Account.count("/userCenter/mobileRegisterUser"));
	}

	@Test
	public void aTakenNameAndAWrongCodeShowTheServersText() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(r, "13800000000", "abc123", "abc123");
		click(r, R.id.startTimeBtn);
		// 13800000000 is already taken in the Backend; after that refusal the button is clickable
		// again, with no countdown.
		Host.waitUntil(() -> "用户名已存在".equals(Account.toast()), 10000);
		assertTrue(r.findViewById(R.id.startTimeBtn).isClickable());

		String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
		fill(r, phone, "abc123", "abc123");
		// A code the Backend does not accept.
		type(r, R.id.edit_sms, "000000x");
		click(r, R.id.btnRegister);
		Host.waitUntil(() -> "验证码错误".equals(Account.toast()), 10000);
		// The register request was sent with the name, yet the refusal leaves the user logged out
		// and the screen open.
		assertTrue(Account.sent("/mobileRegisterUser", "userName", phone));
		assertFalse(Session.getInstance().isLogined());
		assertFalse(r.isFinishing());
	}
}
