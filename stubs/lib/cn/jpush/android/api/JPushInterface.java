// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): the phone has no push
// service, so nothing is registered and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debugEnalbed) {
	}

	public static void init(Context context) {
	}
}
