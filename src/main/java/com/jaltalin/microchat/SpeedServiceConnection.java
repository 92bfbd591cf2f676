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
		this.app.speedyService = ((LocalBinder2) paramIBinder).getService();
		Log.d("SpeedApplication", "mService:"
				+ String.valueOf(this.app.speedyService));
	}

	public final void onServiceDisconnected(ComponentName paramComponentName) {
		this.app.speedyService = null;
		SpeedApplication.access$200(this.app);
	}
}
