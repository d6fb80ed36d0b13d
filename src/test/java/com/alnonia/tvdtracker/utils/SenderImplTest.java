/*
 * Checks that SenderImpl.send returns true for the backend's tracking path and false for a path
 * the backend does not know.
 */
package com.alnonia.tvdtracker.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvezo.gehua.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SenderImplTest {

	@Test
	public void onlyHttp200CountsAsSent() {
		// Loads Host so the backend runs and the proxy sends these host names to it.
		Host.waitUntil(() -> true, 0);
		SenderImpl sender = new SenderImpl();

		assertTrue(sender.send("http://tvd.alnonia.com/receivetvd/gs.gif", "gscm=po&sn=1"));
		assertFalse(sender.send("http://tvd.alnonia.com/nosuch", "gscm=po&sn=2"));
	}
}
