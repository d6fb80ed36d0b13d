/*
 * Covers the settings screen, reached from the My tab after logging in. With a login it shows the
 * version line, keeps two switches per user code, clears the cache, opens the about page and
 * reaches the bind screen. Without a login, the bind entry asks for a login. A box the backend
 * already holds for two accounts refuses a third account binding by QR scan. Account.reset() runs
 * before each test, and the qr.image property that the last test sets is cleared after each.
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static com.selvezo.gehua.view.activity.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.galtedex.ott.phone.gehua.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		Account.reset();
	}

	@After
	public void tearDown() {
		System.clearProperty("qr.image");
	}

	private static int shown(SetUpActivity s, int id) {
		// Returns the resource id the shadow recorded for the drawable now in the ImageView, so a
		// switch's state can be compared with R.drawable.kai_setup or guan_setup.
		return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsKeepSwitchesClearTheCacheShowVersionAboutAndBind() throws Exception {
		String[] user = Account.newUser();
		ActivityController<MainActivity> main = Account.myTab();
		Account.login(main, user[0], user[1]);
		Account.cancel();
		click(main.get(), R.id.row2_layout3);
		SetUpActivity s = Account.next(main.get(), SetUpActivity.class).get();

		assertEquals("版本号：1.0", text(s, R.id.item_linear_update_hao));
		// The send switch starts out showing kai_setup; after the two clicks both switches are off
		// and show guan_setup.
		assertEquals(R.drawable.kai_setup, shown(s, R.id.setup_switch_send));
		click(s, R.id.setup_switch_send);
		click(s, R.id.setup_switch_wifi);
		// The switches are kept in a preferences file named by the session's user code, so they
		// are per user. getBoolean defaults to true, so a key that was never written fails these
		// assertions instead of passing.
		SharedPreferences sp = s.getSharedPreferences(Session.getInstance().getUserCode(), Context.MODE_PRIVATE);
		assertFalse(sp.getBoolean("sendSwitch", true));
		assertFalse(sp.getBoolean("wifeSwitch", true));
		assertEquals(R.drawable.guan_setup, shown(s, R.id.setup_switch_wifi));
		// A fresh SetUpActivity must read the saved value back and show the send switch as off.
		SetUpActivity again = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		assertEquals(R.drawable.guan_setup, shown(again, R.id.setup_switch_send));

		// A file placed in the cache directory must be gone after cleardata, along with the
		// success toast.
		File cached = new File(s.getCacheDir(), "poster.png");
		assertTrue(cached.createNewFile());
		click(s, R.id.cleardata);
		assertEquals("清理缓存成功", Account.toast());
		assertFalse(cached.exists());

		click(s, R.id.linearLayout_setUp_about);
		AboutActivity about = Account.next(s, AboutActivity.class).get();
		// The about page shows the same version line as the settings row.
		assertEquals("版本号：1.0", text(about, R.id.tv_versionname));

		click(s, R.id.linearLayout_setUp_bind);
		Account.next(s, BindSetUpActivity.class);
	}

	@Test
	public void bindFromSettingsAsksToLogInFirst() {
		// Built directly, with no login, so the bind row meets the login prompt.
		SetUpActivity s = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		click(s, R.id.linearLayout_setUp_bind);
		assertEquals("请先登录", Account.confirm());
		Account.next(s, LoginActivity.class);
	}

	@Test
	public void aBoxWithTwoAccountsRefusesAThird() throws Exception {
		// Two other new users are bound to STB0900 straight through the backend before the test
		// user logs in, so the box already has two accounts.
		for (int i = 0; i < 2; i++) {
			String[] other = Account.newUser();
			Account.get("/userCenter/accountBind?optType=0&bindDeviceno=STB0900&userName=" + other[0] + "&passwd=" + other[1]);
		}
		System.setProperty("qr.image", qrImage("http://bind.example/?deviceNo=STB0900").getPath());
		String[] user = Account.newUser();
		ActivityController<MainActivity> main = Account.myTab();
		Account.login(main, user[0], user[1]);
		// Logging in with an unbound account raises a bind question, and confirming it opens
		// BindSetUpActivity.
		assertEquals("账号未与盒子绑定,需要绑定吗?", Account.confirm());
		BindSetUpActivity bind = Account.next(main.get(), BindSetUpActivity.class).get();
		// Waits for the bind screen's queryUserInfo request for this user before starting the
		// scan.
		Host.waitUntil(() -> Account.sent("/userCenter/queryUserInfo", "userName", user[0]), 5000);

		click(bind, R.id.add_device);
		// The scan is started for a result, so its intent comes from the for-result queue and the
		// camera's result is handed back with receiveResult.
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		shadowOf(bind).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		// The refusal arrives as a toast and is polled for up to 10000 ms.
		Host.waitUntil(() -> "该机顶盒已绑定2个账号".equals(Account.toast()), 10000);
		// A bind request for STB0900 was still sent, but the session stays unbound and the tip
		// shows the not-bound text.
		assertEquals("STB0900", Account.last("/userCenter/accountBind").params.get("bindDeviceno"));
		assertFalse(Session.getInstance().isIsbind());
		assertEquals(bind.getString(R.string.user_bind_no_bind), text(bind, R.id.top_tip));
	}

	/**
	 * Renders text as a 200x200 QR matrix, copied one entry per pixel, with set entries black and
	 * clear entries white. The image is saved as box-code.png in the temporary folder, so a second
	 * call in the same test would fail on the existing name.
	 */
	private File qrImage(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = folder.newFile("box-code.png");
		ImageIO.write(image, "png", file);
		return file;
	}
}
