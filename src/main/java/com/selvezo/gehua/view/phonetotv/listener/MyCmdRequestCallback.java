/*
 * Adapts the Cloud SDK's command-request callback to a CtrlObserver through one lazily created,
 * shared instance. Results that arrive before an observer is set are dropped.
 */
package com.selvezo.gehua.view.phonetotv.listener;

import com.talrolor.Cloud;

public class MyCmdRequestCallback implements Cloud.CyberCmdRequestCallback {
	private static MyCmdRequestCallback sInstance;
	private CtrlObserver observer;

	private MyCmdRequestCallback() {
	}

	public static synchronized MyCmdRequestCallback getInstance() {
		if (sInstance == null) {
			sInstance = new MyCmdRequestCallback();
		}
		return sInstance;
	}

	/**
	 * Replaces any earlier observer for all callers, because the instance is shared.
	 */
	public void setCtrlObserver(CtrlObserver observer) {
		this.observer = observer;
	}

	@Override
	public void cyberCmdRequestCallback(final int cmdID, final int result,
			final String cmdStr) {
		// Without an observer the result is silently discarded.
		if (observer != null) {
			observer.cyberCmdRequestCallback(cmdID, result, cmdStr);
		}
	}
}
