// Stand-in for the Vitamio player library (io.vov.vitamio.utils.DeviceUtils): screen size.
package io.vov.vitamio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

	/** {width, height} of the screen in pixels, as the current orientation has them. */
	public static Integer[] getScreenWH(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Integer[] { metrics.widthPixels, metrics.heightPixels };
	}
}
