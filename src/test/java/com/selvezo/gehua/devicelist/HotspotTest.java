/*
 * Checks joining a TV box's hotspot by scanning its QR code from DeviceListActivity. For each
 * case, scan writes the code as a PNG and gives its path to CaptureActivity through a system
 * property, which setUp sets and tearDown clears. It then presses the list's scan button, waits
 * for the camera screen to finish, and passes that screen's result code and intent back to the
 * list. The tests then check the Wi-Fi configuration added, the texts of the "wificonnect" dialog,
 * or a toast. setUp also makes a network named SSID visible in the scan results; one test empties
 * that list.
 */
package com.selvezo.gehua.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Joining a TV box's hotspot from its QR code, on the device list. */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {

	/**
	 * It must match the deviceSSID in CODE and the scan result that setUp adds, or the box's
	 * hotspot counts as absent.
	 */
	private static final String SSID = "Box_B1234";
	/** The box's password "12345678" as its code carries it: length digit, then the character code. */
	private static final String CODE = "http://box/?hasDeviceWifi=1&deviceIP=192.168.43.1&deviceSSID=" + SSID
			+ "&deviceWifiPwd=249250251252253254255256";

	/**
	 * Both fields are read when the test instance is built; the wifi manager is then shadowed so
	 * that scan results and configured networks can be set and read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	private File image;

	@Before
	public void setUp() throws Exception {
		// A single WPA2-PSK network at 2412 MHz and -50 dBm, with the box's name.
		shadowOf(wifi).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance(SSID, "02:00:00:00:01:00", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		image = File.createTempFile("box", ".png");
		// The image file must be in place before the scan button is pressed, which is why scan
		// writes it before building the activity.
		System.setProperty(CaptureActivity.IMAGE_PROPERTY, image.getAbsolutePath());
	}

	@After
	public void tearDown() {
		// Cleared so that no later test class finds a path to a file that has been deleted.
		System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
		image.delete();
	}

	/**
	 * Kept so that a test can recreate the screen, as if the phone were turned, and read the
	 * rebuilt activity.
	 */
	private ActivityController<DeviceListActivity> controller;

	/** Scans the box's code from the device list, as its scan button does. */
	private DeviceListActivity scan(String text) throws Exception {
		// Each set module of the 300 by 300 matrix becomes a black pixel and each unset one white;
		// matrix.get takes the column first, the same order as setRGB.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage png = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				png.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ImageIO.write(png, "png", image);
		controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
		DeviceListActivity devices = controller.get();
		devices.findViewById(R.id.bt_erweima).performClick();
		// The camera screen is the next activity the scan button starts, waited for up to 5000 ms.
		Activity camera = Host.next(devices, 5000);
		// Its result code and result intent are read only after it finishes, once they have been
		// set.
		Host.waitUntil(() -> camera.isFinishing(), 5000);
		// Robolectric matches this intent's component to the earlier startActivityForResult call,
		// which gives the request code, and delivers the camera's result to the list's
		// onActivityResult.
		shadowOf(devices).receiveResult(new Intent(devices, CaptureActivity.class), shadowOf(camera).getResultCode(),
				shadowOf(camera).getResultIntent());
		Host.waitUntil(() -> true, 0);
		return devices;
	}

	private static String dialogText(DeviceListActivity devices, int id) {
		// Looked up through the framework FragmentManager, not the support one; if no dialog has
		// that tag, this throws a NullPointerException.
		DialogFragment dialog = (DialogFragment) devices.getFragmentManager().findFragmentByTag("wificonnect");
		return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void boxCodeAddsItsHotspotAndShowsTheConnectDialog() throws Exception {
		DeviceListActivity devices = scan(CODE);
		// The first configured network is the box's hotspot, since setUp configures none.
		WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"" + SSID + "\"", added.SSID);
		// WifiConfiguration keeps both the name and an ASCII passphrase in double quotes.
		assertEquals("\"12345678\"", added.preSharedKey);
		assertEquals("正在连接" + SSID + "...", dialogText(devices, R.id.tv_title));
		// turned, the screen is rebuilt with its dialog
		controller.recreate();
		assertEquals("正在连接...", dialogText(controller.get(), R.id.tv_title));
	}

	@Test
	public void connectDialogShowsTheWrongPasswordOnlyOnItsOwnEvent() throws Exception {
		DeviceListActivity devices = scan(CODE);
		// A device-update event on the bus must not show the wrong-password text; only the
		// supplicant broadcast below does.
		MyApplication.eventBus.post(DeviceConstants.EVENTBUS_DEVICE_UPDATE);
		Host.waitUntil(() -> true, 0);
		assertNotEquals("密码错误，请输入正确的密码...", dialogText(devices, R.id.tv_result));
		// Error code 1 is WifiManager.ERROR_AUTHENTICATING.
		context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1));
		Host.waitUntil(() -> "密码错误，请输入正确的密码...".equals(dialogText(devices, R.id.tv_result)), 5000);
	}

	@Test
	public void boxCodeWithoutItsHotspotAroundSaysSo() throws Exception {
		// Replaces the list that setUp made, before the scan runs.
		shadowOf(wifi).setScanResults(Collections.emptyList());
		scan(CODE);
		Host.waitUntil(() -> context.getString(R.string.match_value_false).equals(ShadowToast.getTextOfLatestToast()), 5000);
		// No configuration is added when the hotspot is not around.
		assertEquals(0, wifi.getConfiguredNetworks().size());
	}

	@Test
	public void boxCodeWithoutAHotspotNameSaysSo() throws Exception {
		// The code has no deviceSSID parameter.
		scan("http://box/?hasDeviceWifi=1&deviceIP=192.168.43.1");
		Host.waitUntil(() -> context.getString(R.string.erweima_error_nodevicename).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}
}
