/*
 * Tests the VR row of the My tab. Without the VR app the row offers a plugin download, shows a
 * progress bar, and can be started again after a failure. With the app installed, the installed
 * version is sent to the server first: an older version gets an update prompt before the room-code
 * dialog. An entered code starts the VR app with it and is checked with the server.
 * roomOfAnotherPhone opens a real room through the backend so a valid code exists.
 */
package com.selvezo.gehua.view.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.InterfaceURL;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.utils.DialogRoom;
import com.selvezo.gehua.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** The VR entry of the My tab: plugin download when the VR app is missing, room code when it is there. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentVrTest {

	/**
	 * Set by openMyTab; each test calls it before touching the row.
	 */
	private MainActivity main;
	private View my;

	/**
	 * Switches to the My tab and keeps the fragment's root view, from which every row is read.
	 */
	private void openMyTab() {
		main = Shell.main();
		((RadioButton) main.findViewById(R.id.my_btn_tab)).performClick();
		my = Shell.fragment(main, MyFragment.class).getView();
	}

	/**
	 * Reads the whole response body as UTF-8.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Another phone signs up and opens a room; returns its direct code. */
	static String roomOfAnotherPhone() throws Exception {
		// The same sign-in name is used for both the registration and the room-creation calls.
		String who = "?SigninName=13900000000";
		get(InterfaceURL.ZHUCE_USER_VR + who);
		String reply = get(InterfaceURL.CHUANGJIAN_USER + who);
		// Twelve is the length of DirectCode=" so at points just past the quote, and the next six
		// characters are taken as the code; if the marker is missing, indexOf gives -1 and the cut
		// lands at 11.
		int at = reply.indexOf("DirectCode=\"") + 12;
		return reply.substring(at, at + 6);
	}

	@Test
	public void withoutTheVrAppTheRowOffersThePluginDownload() {
		openMyTab();
		assertEquals("VR下载", ((TextView) my.findViewById(R.id.row2_text_layout1)).getText().toString());
		// Request count before the click, so waitAsked only looks at requests made after it.
		int from = Backend.requests().size();
		my.findViewById(R.id.row2_layout1).performClick();
		Shell.press(Shell.dialog("观看VR视频需下载VR插件是否立即下载？"), R.id.positiveButton);
		assertEquals(View.VISIBLE, my.findViewById(R.id.progressBar1).getVisibility());
		// while it downloads the row only says so
		my.findViewById(R.id.row2_layout1).performClick();
		assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
		Shell.waitAsked(from, "/android_VR.apk", h -> true);
	}

	@Test
	public void aDownloadThatFailsCanBeStartedAgain() {
		openMyTab();
		Shell.network(false);
		try {
			my.findViewById(R.id.row2_layout1).performClick();
			Shell.press(Shell.dialog("观看VR视频需下载VR插件是否立即下载？"), R.id.positiveButton);
			// With the network off the download fails with a toast; finally turns the network back
			// on even if the wait fails.
			Host.waitUntil(() -> "读取文件失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		} finally {
			Shell.network(true);
		}
		// After the failure the progress bar is hidden and the row asks to download again.
		assertEquals(View.GONE, my.findViewById(R.id.progressBar1).getVisibility());
		my.findViewById(R.id.row2_layout1).performClick();
		Shell.dialog("观看VR视频需下载VR插件是否立即下载？");
	}

	@Test
	public void withTheVrAppARoomCodeOpensTheVrAppInThatRoom() throws Exception {
		// Installs the VR app as version 3, which the version query below sends; version 1 gets an
		// update prompt in the last test.
		Shell.installVrApp(3);
		String code = roomOfAnotherPhone();
		openMyTab();
		Shell.login();
		assertEquals("VR房间", ((TextView) my.findViewById(R.id.row2_text_layout1)).getText().toString());
		int from = Backend.requests().size();
		my.findViewById(R.id.row2_layout1).performClick();
		Shell.waitAsked(from, "/msis/queryClientVersion", h -> "3".equals(h.params.get("versionCode")));
		Shell.dialog("请输入房间号码");
		// The dialog's text field is read through DialogRoom's static field.
		DialogRoom.editText.setText(code);
		Shell.press(Shell.dialog("请输入房间号码"), R.id.positiveButton);
		Intent vr = Shell.started(main);
		// The VR app is started in room mode with the room code and an empty live address.
		assertEquals("com.vr.activity", vr.getComponent().getPackageName());
		assertEquals(code, vr.getStringExtra("roomNumber"));
		assertEquals("1", vr.getStringExtra("Pattern"));
		assertEquals("", vr.getStringExtra("LiveUrl"));
		// The code is checked with the server after the VR app is started.
		Shell.waitAsked(from, "/CheckRoomDirectCode", h -> code.equals(h.params.get("DirectCode")));
	}

	@Test
	public void anUnknownRoomCodeIsRefused() throws Exception {
		Shell.installVrApp(3);
		openMyTab();
		Shell.login();
		my.findViewById(R.id.row2_layout1).performClick();
		Shell.dialog("请输入房间号码");
		DialogRoom.editText.setText("000000");
		Shell.press(Shell.dialog("请输入房间号码"), R.id.positiveButton);
		// An unknown code is refused with a toast that repeats it; a code of fewer than six
		// characters is refused the same way.
		Host.waitUntil(() -> "房间号输入错误...000000".equals(ShadowToast.getTextOfLatestToast()), 30000);
		// a code shorter than six characters is checked as it is
		my.findViewById(R.id.row2_layout1).performClick();
		Shell.dialog("请输入房间号码");
		DialogRoom.editText.setText("123");
		Shell.press(Shell.dialog("请输入房间号码"), R.id.positiveButton);
		Host.waitUntil(() -> "房间号输入错误...123".equals(ShadowToast.getTextOfLatestToast()), 30000);
	}

	@Test
	public void anOlderVrAppIsOfferedTheUpdateBeforeTheRoomCode() {
		Shell.installVrApp(1);
		openMyTab();
		Shell.login();
		my.findViewById(R.id.row2_layout1).performClick();
		// Declining the update still leads to the room-code dialog.
		Shell.press(Shell.dialog("您的VR有最新版本是否更新"), R.id.negativeButton);
		Shell.dialog("请输入房间号码");
	}
}
