/*
 * Opens the remote control screen signed in and bound, presses the random-channel button, and
 * checks that the dialog sends one play command. That command must name a channel of type 1001
 * from the catalogue data file. The command is read from ShadowCloud, and the channel-list request
 * from the backend's request log.
 */
package com.selvezo.gehua.view.phonetotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galtedex.ott.phone.gehua.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.activity.RemoteControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import host.shadows.ShadowCloud;

/** A random channel of the live list is put on the TV. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAutoChangeChannelDialogTest {
	@Before
	public void setUp() {
		TvLink.freshPhone();
	}

	@Test
	public void tvSwitchesToAChannelOfTheLiveList() {
		TvLink.signedInAndBound();
		Activity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		// Requests before the button; later hits show what the dialog asked for.
		int asked = Backend.requests().size();
		remote.findViewById(R.id.remote_table_btn4).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RemoteAutoChangeChannelDialog);
		// The button does nothing until the live list has arrived; a person presses again.
		Host.waitUntil(() -> {
			// Each poll clicks again until ShadowCloud records a command, for at most 3 s.
			dialog.findViewById(R.id.control_btn).performClick();
			return !ShadowCloud.getCommands().isEmpty();
		}, 3000);
		// However many clicks it took, the live list is requested only once.
		assertEquals(1, TvLink.hitsSince(asked, "/msis/getChannels").size());
		Host.waitUntil(() -> "飞入电视成功".equals(ShadowToast.getTextOfLatestToast()), 2000);

		List<String> numbers = new ArrayList<String>();
		// Builds the commands a type-1001 channel would produce from the same data file the
		// backend serves.
		for (JsonObject c : TvLink.catalog("channels")) {
			if (c.getAsJsonArray("types").contains(new JsonPrimitive("1001"))) {
				numbers.add("ui://play.html?type=1&programNum=" + c.get("channelNumber").getAsString());
			}
		}
		List<String> sent = ShadowCloud.getCommands();
		// Exactly one command, and it must be one of those built above.
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), numbers.contains(sent.get(0)));
	}
}
