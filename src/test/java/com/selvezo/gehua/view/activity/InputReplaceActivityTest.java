/*
 * Checks InputReplaceActivity, which is opened from the remote's fifth table button. Before each
 * test, a fresh, signed-in and bound phone builds the remote, clicks that button, and builds the
 * input screen from the started intent. Sent text must reach ShadowCloud as a single Input
 * command, and empty text must send nothing.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.phonetotv.TvLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.shadows.ShadowCloud;

/** Text typed on the phone replaces the text of the TV's input field. */
@RunWith(RobolectricTestRunner.class)
public class InputReplaceActivityTest {
	private Activity input;

	@Before
	public void setUp() {
		TvLink.freshPhone();
		TvLink.signedInAndBound();
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		remote.findViewById(R.id.remote_table_btn5).performClick();
		Intent next = shadowOf(remote).getNextStartedActivity();
		// Built from the intent the remote started, so the screen gets whatever extras the remote
		// put in it.
		input = Robolectric.buildActivity(InputReplaceActivity.class, next).setup().get();
	}

	@Test
	public void textGoesToTheTv() {
		((EditText) input.findViewById(R.id.content)).setText("新闻 & 天气");
		input.findViewById(R.id.sendBtn).performClick();
		Host.waitUntil(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()), 2000);
		// The text is expected raw inside the command, with the space and "&" not encoded.
		assertEquals(Arrays.asList("Input://?text=新闻 & 天气"), ShadowCloud.getCommands());
	}

	@Test
	public void emptyTextIsRefused() {
		// Nothing was typed, so the content field is empty.
		input.findViewById(R.id.sendBtn).performClick();
		Host.waitUntil(() -> true, 0);
		assertEquals(input.getString(R.string.send_empty_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), ShadowCloud.getCommands());
	}
}
