/*
 * Receiver for the four singleton Cloud callback adapters in this package; each method mirrors one
 * SDK callback, with net status split into three methods.
 */
package com.selvezo.gehua.view.phonetotv.listener;

import com.talrolor.TerminalInfo;

public interface CtrlObserver {
	void cyberCmdIndirectCallback(int cmdID, int cmdType,
			String cmdStr, long terminalID);

	void cyberCmdRequestCallback(int cmdID, int result, String response);

	void net_Connected();

	void net_UnConnected();

	void net_DisConnect();

	void terminalInfoCallback(TerminalInfo[] terminalInfo, long count);
}
