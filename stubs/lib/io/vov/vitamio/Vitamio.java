// Stand-in for the Vitamio player library (io.vov.vitamio.Vitamio): the stand-in player needs no
// native libraries, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context ctx) {
		// Vitamio answers false until its native libraries are unpacked.
		return true;
	}
}
