/*
 * Tests binding a set-top box by QR scan. A logged-in session opens BindSetUpActivity, which first
 * shows the box as not bound. The add-device button then starts zxing's CaptureActivity, and its
 * result is fed back to bind the scanned device number. Pressing add-device again on the now-bound
 * account unbinds it. The test sets the qr.image system property to a PNG it renders from a URL
 * carrying deviceNo, and setUp and tearDown unbind the test account at the backend so every run
 * starts unbound.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.phonetotv.TvLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

/** The box is bound by the QR code its screen shows, and unbound again. */
@RunWith(RobolectricTestRunner.class)
public class QrBindTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		TvLink.freshPhone();
		TvLink.unbindInBackend();
	}

	@After
	public void tearDown() {
		// Cleared so that the image path does not carry over into other tests.
		System.clearProperty("qr.image");
		TvLink.unbindInBackend();
	}

	@Test
	public void boxIsBoundFromItsQrCodeThenUnbound() throws Exception {
		// The device number STB0001 travels in the deviceNo query parameter of the encoded URL.
		System.setProperty("qr.image", qrImage("http://bind.example/?deviceNo=STB0001").getPath());
		Session s = Session.getInstance();
		s.setUserName(TvLink.USER);
		s.setPassWord(TvLink.PASSWORD);
		s.setLogined(true);
		Activity bind = Robolectric.buildActivity(BindSetUpActivity.class).setup().get();
		TextView tip = (TextView) bind.findViewById(R.id.top_tip);
		// An empty device number in the session means the bind screen has finished checking and
		// found nothing bound; checking the tip before then could see stale text.
		Host.waitUntil(() -> "".equals(s.getDeviceNo()), 3000);
		assertEquals(bind.getString(R.string.user_bind_no_bind), tip.getText().toString());

		// Requests sent so far; hitsSince looks only past this count, so setUp's unbind is left
		// out.
		int asked = Backend.requests().size();
		bind.findViewById(R.id.add_device).performClick();
		Intent scan = shadowOf(bind).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// CaptureActivity has already finished by the end of setup, so its result code and intent
		// can be handed straight back to the bind screen.
		assertTrue(camera.isFinishing());
		shadowOf(bind).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

		Host.waitUntil(() -> s.isIsbind() && "STB0001".equals(s.getDeviceNo())
				&& bind.getString(R.string.user_bind_has_bind_tip).equals(tip.getText().toString()), 3000);
		assertEquals(bind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
		Backend.Hit bound = TvLink.hitsSince(asked, "/userCenter/accountBind").get(0);
		assertEquals("STB0001", bound.params.get("bindDeviceno"));
		// optType 0 binds; the second request below carries 1 to unbind.
		assertEquals("0", bound.params.get("optType"));
		assertEquals("POST", bound.method);

		// The same button, clicked on a bound account, must unbind rather than start another scan.
		bind.findViewById(R.id.add_device).performClick();
		Host.waitUntil(() -> !s.isIsbind()
				&& bind.getString(R.string.user_bind_no_bind).equals(tip.getText().toString()), 3000);
		List<Backend.Hit> binds = TvLink.hitsSince(asked, "/userCenter/accountBind");
		// Exactly two accountBind calls since the count: the bind first, then the unbind.
		assertEquals(2, binds.size());
		assertEquals("1", binds.get(1).params.get("optType"));
		assertEquals("STB0001", binds.get(1).params.get("bindDeviceno"));
	}

	/**
	 * Encodes text as a 200x200 QR BitMatrix and copies it one matrix entry per pixel, with set
	 * entries black (0x000000) and clear entries white (0xFFFFFF). The image is saved as PNG in
	 * the rule's temporary folder.
	 */
	private File qrImage(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		// The name is fixed, and TemporaryFolder.newFile refuses a name that already exists, so a
		// second call in one test would throw.
		File file = folder.newFile("box-code.png");
		ImageIO.write(image, "png", file);
		return file;
	}
}
