/*
 * Long-running Android service that creates a wake lock and takes a Wi-Fi lock when Wi-Fi is
 * connecting or connected. It also registers a ConnectivityReceiver and holds the state that
 * receiver reads and writes: lastState, lastNetworkType, the handler and the heartbeat runnable.
 * Binding returns a LocalBinder, and start requests return START_STICKY. onDestroy releases the
 * locks it holds, unregisters the receiver and removes the CallManager account.
 */
package com.jaltalin.microchat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class VitimeService extends Service {
	/**
	 * Created in the constructor, so it is tied to the looper of the thread that builds the
	 * service. ConnectivityReceiver removes heartbeatRunnable from it when the network goes down.
	 */
	Handler handler;
	Runnable heartbeatRunnable;
	BroadcastReceiver connectivityReceiver;
	private WifiManager.WifiLock wifiLock;
	private PowerManager.WakeLock wakeLock;
	private final IBinder binder;
	/**
	 * Null until the first broadcast with network info arrives. ConnectivityReceiver compares
	 * against it to detect recovery from DISCONNECTED.
	 */
	NetworkInfo.State lastState;

	/**
	 * -1 means no connected network type has been seen yet; ConnectivityReceiver replaces it on
	 * the first CONNECTED event.
	 */
	int lastNetworkType = -1;

	public VitimeService() {
		this.handler = new Handler();
		this.binder = new LocalBinder(this);
		this.heartbeatRunnable = new HeartbeatTask(this);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// The wake lock is created only once; onDestroy releases it only if it is held.
			if (this.wakeLock == null) {
				this.wakeLock = pm.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE,
						"VitimeService");
			}
		}
		// 处理wifi网络锁定。
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// When there is no active network, no Wi-Fi lock is taken.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (null == networkInfo) {
			Log.d("VitimeService", "Failed to get Network information");
		} else {
			int netType = networkInfo.getType();
			int netSubType = networkInfo.getSubtype();
			Log.d("VitimeService", String.format(
					"netType=%d and netSubType=%d", netType, netSubType));

			if (netType == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				boolean isWifiEnabled = wifiManager.isWifiEnabled();
				if (isWifiEnabled) {
					this.wifiLock = wifiManager
							.createWifiLock("VitimeService");
					WifiInfo localWifiInfo = wifiManager.getConnectionInfo();

					if ((localWifiInfo != null) && (this.wifiLock != null)) {
						NetworkInfo.DetailedState wifiNetState = WifiInfo
								.getDetailedStateOf(localWifiInfo
										.getSupplicantState());
						// The lock is acquired only when the supplicant state maps to CONNECTED,
						// CONNECTING or OBTAINING_IPADDR at creation time.
						if ((wifiNetState == NetworkInfo.DetailedState.CONNECTED)
								|| (wifiNetState == NetworkInfo.DetailedState.CONNECTING)
								|| (wifiNetState == NetworkInfo.DetailedState.OBTAINING_IPADDR))
							this.wifiLock.acquire();
					}
				}
			}
		}
		// 下面监测网络的变化。
		connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter s_intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver stays registered for the service's lifetime and is unregistered in
		// onDestroy.
		registerReceiver(connectivityReceiver, s_intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isHeld checks matter because releasing a lock that is not held throws.
		if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
		Log.d("VitimeService", "onDestroy.");
		if ((this.wifiLock != null) && (this.wifiLock.isHeld())) {
			this.wifiLock.release();
			this.wifiLock = null;
		}

		// The field is set to null after unregistering, because unregistering a receiver that is
		// not registered throws.
		if (null != connectivityReceiver) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}

		CallManager manager = CallManager
				.getInstance(this);
		if (null != manager) {
			// Exceptions from removeAccount are printed and ignored, so destruction still
			// completes.
			try {
				manager.removeAccount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("VitimeService", "onUnbind.");
		// Returning true makes the system call onRebind when clients bind again after all of them
		// have unbound.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Log.d("VitimeService", "onRebind." + intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after killing it; it then calls
		// onStartCommand with a null intent.
		return Service.START_STICKY;
	}

}
