/*
 * Adapts the Cloud SDK's terminal-info callback to a CtrlObserver through one lazily created,
 * shared instance, and passes the terminal array and its count through unchanged.
 */
package com.selvezo.gehua.view.phonetotv.listener;

import com.talrolor.Cloud;
import com.talrolor.TerminalInfo;

public class MyTerminalInfoCallback implements Cloud.TerminalInfoCallback {
	private static MyTerminalInfoCallback sInstance;
	private CtrlObserver observer;

	private MyTerminalInfoCallback() {
	}

	public static synchronized MyTerminalInfoCallback getInstance() {
		if (sInstance == null) {
			sInstance = new MyTerminalInfoCallback();
		}
		return sInstance;
	}

	public void setCtrlObserver(CtrlObserver observer) {
		this.observer = observer;
	}

	@Override
	public void terminalInfoCallback(final TerminalInfo[] terminalInfo,
			final long count) {
		// Reports that arrive before an observer is set are dropped; the array and count are
		// forwarded exactly as the SDK supplied them.
		if (observer != null) {
			observer.terminalInfoCallback(terminalInfo, count);
		}
	}
}
