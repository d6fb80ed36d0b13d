/*
 * Covers the profile screen reached from the My tab after a login: the shown user and binding, a
 * new avatar from a picked picture, logout, and password change with its rules. setUp registers a
 * new user, opens the My tab, logs in and calls Account.cancel. profile() then clicks the login
 * row and expects UserInitActivity to start next. The tests check both the screen and the recorded
 * Backend requests, with user[0] as the name and user[1] as the password.
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static com.selvezo.gehua.view.activity.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserInitActivityTest {
	/**
	 * Kept as a controller so tests can pause and resume the main screen and have the My tab read
	 * the session again.
	 */
	private ActivityController<MainActivity> main;
	private String[] user;

	@Before
	public void setUp() {
		Account.reset();
		user = Account.newUser();
		main = Account.myTab();
		Account.login(main, user[0], user[1]);
		Account.cancel();
	}

	private UserInitActivity profile() {
		// While logged in, the login row opens the profile, not the login screen.
		click(main.get(), R.id.user_login_linear);
		return Account.next(main.get(), UserInitActivity.class).get();
	}

	@Test
	public void profileShowsTheUserAndItsBinding() {
		UserInitActivity p = profile();
		assertEquals(user[0], text(p, R.id.user_init_username));
		// A fresh user has no box bound.
		assertEquals("未绑定机顶盒", text(p, R.id.user_init_is));
	}

	@Test
	public void aPickedPictureBecomesTheAvatarThroughModUser() throws Exception {
		UserInitActivity p = profile();
		click(p, R.id.user_init_imageview);
		// The photo menu is a popup, so it is read through the application's shadow.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// Choosing a picture closes the menu.
		assertFalse(menu.isShowing());

		// The app starts a chooser for a result; the actual GET_CONTENT request is wrapped in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(p).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// the gallery writes the cropped picture where the app asked it to
		Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No gallery runs here, so the test writes a 200×300 PNG to the output path before
		// delivering the result.
		Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The result comes back for the chooser intent with empty data, so the app must read the
		// picture from the file it named.
		shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent());

		// The new logo address is set only after the upload answer, so the wait ends once it
		// points at the server's logo path.
		Host.waitUntil(() -> Session.getInstance().getLogoUrl().startsWith("http://ott.media.example:8080/userCenter/logo/"), 10000);
		assertEquals("头像修改成功", Account.toast());
		Backend.Hit upload = Account.last("/userCenter/modUser");
		assertEquals("POST", upload.method);
		assertEquals(user[0], upload.params.get("userName"));
		// The Logo parameter carries the encoded picture, so it is longer than a short
		// placeholder.
		assertTrue(upload.params.get("Logo").length() > 20);
		// The host part is stripped so Account.get can fetch the stored logo by its path.
		String logo = Account.get(Session.getInstance().getLogoUrl().substring("http://ott.media.example:8080".length()));
		// A PNG begins with byte 0x89 followed by "PNG"; the contains check covers a reply whose
		// first byte is decoded differently.
		assertTrue(logo.startsWith("\u0089PNG") || logo.contains("PNG"));
	}

	@Test
	public void logoutForgetsTheUserAndTheSavedLogin() {
		UserInitActivity p = profile();
		click(p, R.id.user_init_btn);
		assertTrue(p.isFinishing());
		assertFalse(Session.getInstance().isLogined());
		assertEquals("", Session.getInstance().getUserName());
		// The default "x" means the key must be present with an empty value, not just absent.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
				.getString("userName", "x"));
		main.pause().resume();
		assertEquals("登录", text(main.get(), R.id.num_phone));
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.num_phone2).getVisibility());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		UserInitActivity p = profile();
		click(p, R.id.userInit_relative);
		UpDataPassword change = Account.next(p, UpDataPassword.class).get();
		Account.type(change, R.id.old_password_number_input, user[1]);
		Account.type(change, R.id.new_password_number_input, "Changed1");
		Account.type(change, R.id.confirm_password_number_input, "Changed1");
		click(change, R.id.submit_button);
		// A successful change finishes the password screen.
		Host.waitUntil(() -> change.isFinishing(), 10000);
		assertEquals("密码修改成功", Account.toast());
		// the passwords travel in the body, not the URL
		assertEquals("POST", Account.last("/modAccountOldPassword").method);
		assertEquals("Changed1", Session.getInstance().getPassWord());
		// Log out through the profile before logging in again with the new password.
		click(p, R.id.user_init_btn);
		main.pause().resume();
		Account.login(main, user[0], "Changed1");
		assertTrue(Session.getInstance().isLogined());
	}

	@Test
	public void passwordChangeRules() {
		// Built directly, not through the profile, because only the screen's own checks and the
		// server's refusal are tested.
		UpDataPassword change = org.robolectric.Robolectric.buildActivity(UpDataPassword.class).setup().get();
		Account.type(change, R.id.old_password_number_input, user[1]);
		// The character rule is checked first: "abc-123" fails it although both fields match.
		Account.type(change, R.id.new_password_number_input, "abc-123");
		Account.type(change, R.id.confirm_password_number_input, "abc-123");
		click(change, R.id.submit_button);
		assertEquals("密码只能由字母和数字组成", Account.toast());
		// Now the characters pass but the confirmation still holds "abc-123", so the mismatch rule
		// fires.
		Account.type(change, R.id.new_password_number_input, "abc123");
		click(change, R.id.submit_button);
		assertEquals("两次输入的密码不一致", Account.toast());
		// Equal five-character passwords fail only the 6 to 16 length rule.
		Account.type(change, R.id.new_password_number_input, "abc12");
		Account.type(change, R.id.confirm_password_number_input, "abc12");
		click(change, R.id.submit_button);
		assertEquals("密码长度为6到16位", Account.toast());

		// All local rules pass, so the request goes out and the server refuses the wrong old
		// password; the screen stays open.
		Account.type(change, R.id.old_password_number_input, "notmine1");
		Account.type(change, R.id.new_password_number_input, "abc123");
		Account.type(change, R.id.confirm_password_number_input, "abc123");
		click(change, R.id.submit_button);
		Host.waitUntil(() -> "原密码错误".equals(Account.toast()), 10000);
		assertFalse(change.isFinishing());
	}
}
