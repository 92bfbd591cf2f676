/*
 * Connectivity receiver for SpeedyService. Unlike the VitimeService receiver, it keeps no state of
 * its own and forwards the active network info to SpeedyService.onNetworkChanged.
 */
package com.jaltalin.microchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

final class SpeedyConnectivityReceiver extends BroadcastReceiver {
	final SpeedyService service;

	SpeedyConnectivityReceiver(SpeedyService paramSpeedyService) {
		this.service = paramSpeedyService;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(paramIntent
				.getAction())) {
			// 网络连接改变的消息。
			Log.d("SpeedyService", "connectivity action.");
			// The broadcast must carry extras, because the bundle is read without a null check.
			Bundle bundle = paramIntent.getExtras();
			NetworkInfo activeNetInfo = (NetworkInfo) bundle
					.get(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Broadcasts without active network info are not forwarded.
			if (null != activeNetInfo) {
				this.service.onNetworkChanged(activeNetInfo);
			}
			// The other-network extra is only logged.
			NetworkInfo localNetInfo = (NetworkInfo) bundle
					.get(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
			Log.d("SpeedyService", "EXTRA_OTHER_NETWORK_INFO:" + localNetInfo);
		}
	}
}
