/*
 * Adapts the Cloud SDK's indirect-command callback to a CtrlObserver through one lazily created,
 * shared instance, and forwards all four arguments unchanged.
 */
package com.selvezo.gehua.view.phonetotv.listener;

import com.talrolor.Cloud;

public class MyCmdIndirectCallback implements Cloud.CyberCmdIndirectCallback {

	private static MyCmdIndirectCallback sInstance;
	private CtrlObserver observer;

	private MyCmdIndirectCallback() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; every caller shares it
	 * and therefore shares its single observer.
	 */
	public static synchronized MyCmdIndirectCallback getInstance() {
		if (sInstance == null) {
			sInstance = new MyCmdIndirectCallback();
		}
		return sInstance;
	}

	public void setCtrlObserver(CtrlObserver observer) {
		this.observer = observer;
	}

	@Override
	public void cyberCmdIndirectCallback(final int cmdID, final int cmdType,
			final String cmdStr, final long terminalID) {
		// No null check: setCtrlObserver must be called before the SDK delivers a command, or this
		// call throws NullPointerException.
		observer.cyberCmdIndirectCallback(cmdID, cmdType, cmdStr, terminalID);
	}
}
