// Stand-in for ShareSDK's UI-thread helper (m.framework.utils.UIHandler): hands a message from
// any thread to a callback on the main thread.
package m.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	/** Returns whether the message was queued for the main thread. */
	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}
}
