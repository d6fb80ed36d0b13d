/*
 * Adapts the Cloud SDK's network-status callback to a CtrlObserver through one lazily created,
 * shared instance. It turns the single status int into one of three observer calls and prints a
 * line for each known status, even when no observer is set.
 */
package com.selvezo.gehua.view.phonetotv.listener;

import com.talrolor.Cloud;

public class MyNetStatusCallback implements Cloud.NetStatusCallback {
	private static MyNetStatusCallback sInstance;
	private CtrlObserver observer;
	private final static String TAG = "MyNetStatusCallback";

	private MyNetStatusCallback() {
	}

	public static synchronized MyNetStatusCallback getInstance() {
		if (sInstance == null) {
			sInstance = new MyNetStatusCallback();
		}
		return sInstance;
	}

	public void setCtrlObserver(CtrlObserver observer) {
		this.observer = observer;
	}

	@Override
	public void netStatusCallback(final int status) {
		// The unqualified case labels resolve to constants inherited from Cloud.NetStatusCallback,
		// which this class implements.
		switch (status) {
		case Net_UnConnected:
			if (observer != null) {
				observer.net_UnConnected();
			}
			// The log line still prints when the observer is null, because it sits outside the
			// null check.
			System.out.println("未建立连接");
			break;
		case Net_Connected:
			if (observer != null) {
				observer.net_Connected();
			}
			System.out.println("连接成功");
			break;
		case Net_DisConnect:
			if (observer != null) {
				observer.net_DisConnect();
			}
			System.out.println("连接断开");
			break;
		// Any other status value is ignored, with no observer call and no output.
		default:
			break;
		}
	}
}
