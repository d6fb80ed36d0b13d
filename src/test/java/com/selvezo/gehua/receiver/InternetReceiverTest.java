/*
 * Checks that the home page's network watcher shows the no-network toast only when no active
 * network is left. The test starts the app through Host.start and passes the guide page if one is
 * shown. Then it sends two connectivity broadcasts: the first with a mobile connection still
 * active, the second with no active network.
 */
package com.selvezo.gehua.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home page's network watcher: losing the network shows a toast. */
@RunWith(RobolectricTestRunner.class)
public class InternetReceiverTest {

	@Test
	public void losingTheNetworkIsToldOnlyWhenNoneIsLeft() {
		Activity main = Host.start();
		// The guide page appears on a first run; its rl_button leads on to the next screen, which
		// is waited for up to 10000 ms.
		if (main.findViewById(R.id.rl_button) != null) {
			main.findViewById(R.id.rl_button).performClick();
			main = Host.next(main, 10000);
		}
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		String noNet = main.getString(R.string.network_status_no_net);

		// A connected, available mobile network with subtype 0 is still active, so this broadcast
		// must not produce the toast.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.waitUntil(() -> true, 0);
		assertNotEquals(noNet, ShadowToast.getTextOfLatestToast());

		// A null active network means none is left, which is the case that must produce the toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.waitUntil(() -> true, 0);
		assertEquals(noNet, ShadowToast.getTextOfLatestToast());
	}
}
