/*
 * Opens the remote control screen signed in and bound, opens the voice dialog and holds its talk
 * button. It then checks that one command reaches the TV carrying the spoken text, and that the
 * dialog's tip returns to its start prompt. The spoken text is supplied through the "speech.text"
 * system property and cleared after the test.
 */
package com.selvezo.gehua.view.phonetotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.activity.RemoteControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import host.shadows.ShadowCloud;

/** What is said into the phone is shown on the TV's result page. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSpeachInputDialogTest {
	@Before
	public void setUp() {
		TvLink.freshPhone();
	}

	@After
	public void tearDown() {
		// System properties outlive the test, so it is cleared to keep it from reaching others.
		System.clearProperty("speech.text");
	}

	@Test
	public void spokenTextGoesToTheTv() {
		System.setProperty("speech.text", "中央一台");
		TvLink.signedInAndBound();
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		remote.findViewById(R.id.remote_yuyin_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RemoteSpeachInputDialog);

		// Down, one second of main-looper time, then up, as a held finger.
		TvLink.hold(dialog.findViewById(R.id.controlSpeachInputBtn));
		Host.waitUntil(() -> !ShadowCloud.getCommands().isEmpty(), 2000);

		// The text is wrapped in escape("…") inside the result page's URL, sent as the only
		// command.
		assertEquals(Arrays.asList("iflytek://?ServiceUrl=" + remote.getString(R.string.kdxf_server2_addr)
				+ "/ui/showresult.htm?jsencodestr=escape(\"中央一台\")"), ShadowCloud.getCommands());
		assertEquals(remote.getString(R.string.press_start_speach),
				((TextView) dialog.findViewById(R.id.status_tip_text)).getText().toString());
	}
}
