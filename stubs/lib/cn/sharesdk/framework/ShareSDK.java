// Stand-in for the ShareSDK social-sharing SDK (cn.sharesdk.framework.ShareSDK): the phone has no
// sharing service; every platform it hands out reports a share as not done.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
