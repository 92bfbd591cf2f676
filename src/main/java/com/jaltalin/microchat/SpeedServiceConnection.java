/*
 * Binding callbacks for SpeedyService. On connect, the service taken from the SpeedyLocalBinder is
 * stored in app.service. On disconnect, that field is cleared and serviceBound is set to false.
 */
package com.jaltalin.microchat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class SpeedServiceConnection implements ServiceConnection {
	final SpeedApplication app;

	SpeedServiceConnection(SpeedApplication paramSpeedApplication) {
		this.app = paramSpeedApplication;
	}

	public final void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
		// The cast expects a SpeedyLocalBinder; any other binder type would throw
		// ClassCastException here.
		this.app.service = ((SpeedyLocalBinder) paramIBinder).getService();
		Log.d("SpeedApplication", "mService:"
				+ String.valueOf(this.app.service));
	}

	public final void onServiceDisconnected(ComponentName paramComponentName) {
		this.app.service = null;
		this.app.serviceBound = false;
	}
}
