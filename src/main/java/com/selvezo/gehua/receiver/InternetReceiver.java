/*
 * Reacts only to connectivity-change broadcasts and shows a short toast when no network is
 * connected; a connected network produces nothing.
 */
package com.selvezo.gehua.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.IDFToast;

/**
 * 监听网络: on a connectivity change with no connected network, tells the user so.
 */
public class InternetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored.
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline just like an unconnected network.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			IDFToast.makeTextShort(context, R.string.network_status_no_net);
		}
	}
}
