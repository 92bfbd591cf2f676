/*
 * Sticky bound service that owns the SpeedyCallHandler engine and passes call, video and account
 * operations to it. Loading the class loads the native library. onCreate sets up the message sound
 * pool, a wake lock, a Wi-Fi lock when the active network is Wi-Fi, and a connectivity receiver,
 * and onDestroy releases each of them. Engine call events are posted to the handler. Registration
 * results set the status icon, and a failure schedules keepAliveTask after 30 seconds.
 * onNetworkChanged uses networkType and lastNetworkState to decide whether to reconnect,
 * re-register or cancel a pending keep-alive.
 */
package com.jaltalin.microchat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.jaltalin.EngineWrap.EngineConfig;
import com.jaltalin.microchat.config.ConfigStore;
import com.jaltalin.microchat.events.NgnCallEventArgs;
import com.jaltalin.microchat.events.NgnRegistrationEventArgs;
import com.jaltalin.microchat.events.RegistrationState;

public class SpeedyService extends Service {
	/**
	 * The AppContext singleton, taken in the constructor and used for the status icon, config
	 * store and sound manager.
	 */
	AppContext account = null;

	/**
	 * Stays -1 until assigned elsewhere; sendVideoFrame passes it to the engine.
	 */
	public int callId = -1;

	private final IBinder binder = new SpeedyLocalBinder(this);

	SpeedyCallHandler engine;

	boolean enabled = true;

	/**
	 * Built during construction, which happens on the main thread, so posted call events and
	 * keepAliveTask run on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * A single Runnable instance, so removeCallbacks in onNetworkChanged can cancel the retry that
	 * onRegistrationEvent posted.
	 */
	Runnable keepAliveTask = new AccountKeepAliveTask(this);

	SpeedyListener listener = null;

	public int quality = 100;

	BroadcastReceiver connectivityReceiver;

	private WifiLock wifiLock;

	PowerManager.WakeLock wakeLock;

	boolean silent = false;

	SoundPool soundPool;

	int soundId;
	
	Vibrator vibrator;
	
	/**
	 * State seen by the previous onNetworkChanged call; null before the first one.
	 */
	NetworkInfo.State lastNetworkState;
	

	/**
	 * -1 means no connected network has been seen yet.
	 */
	int networkType = -1;

	static {
		// If the library fails to load, the process exits with status 1.
		try {
			Log.v("SpeedyService", "loading libspeedyengine.so.");
			System.loadLibrary("speedyengine");
		} catch (UnsatisfiedLinkError e) {
			Log.v("SpeedyService",
					"Native code library failed to load. " + e);
			System.exit(1);
		}
	}

	public SpeedyService() {
		this.account = AppContext.getInstance();
	}

	static EngineConfig createEngineConfig() {
		EngineConfig localEngineConfig = new EngineConfig();
		localEngineConfig.setEnable_log(0);
		localEngineConfig.setEnable_stun(0);

		localEngineConfig.setLog_level(4);
		localEngineConfig.setVideo_codec_options(1);
		localEngineConfig.setVoice_codec_options(0);

		int i = SpeedApplication.getCpuLevel();

		localEngineConfig.setLocal_video_quality(1);
		Log.d("SpeedyService", "initEndine:" + i);
		return localEngineConfig;
	}

	// Reacts to connectivity changes: reconnects after an outage and re-registers when the network type changes.
	void onNetworkChanged(NetworkInfo info) {
		Log.d("SpeedyService", "getDetailedState:" + info.getDetailedState());
		Log.d("SpeedyService", "getExtraInfo:" + info.getExtraInfo());
		Log.d("SpeedyService", "getReason:" + info.getReason());
		Log.d("SpeedyService", "getState:" + info.getState());
		Log.d("SpeedyService", "getSubtype:" + info.getSubtype());
		Log.d("SpeedyService", "getSubtypeName:" + info.getSubtypeName());
		Log.d("SpeedyService", "getType:" + info.getType());
		Log.d("SpeedyService", "getTypeName:" + info.getTypeName());
		NetworkInfo.State state = info.getState();
		int type = info.getType();
		// Worked cases: the first CONNECTED event adopts its type, for example Wi-Fi (1). A later
		// CONNECTED on Wi-Fi after DISCONNECTED starts DelayedKeepAliveTask. A CONNECTED on mobile
		// (0) resets registerState, shows the offline icon and starts RegisterTask.
		if (state == NetworkInfo.State.CONNECTED) {
			if (-1 == this.networkType) {
				Log.d("SpeedyService",
						"\u5982\u679c\u539f\u6765\u7684\u7c7b\u578b\u4e3a-1\uff0c\u5e94\u8be5\u662f\u7b2c\u4e00\u6b21\u542f\u52a8\u7a0b\u5e8f\u3002\u8981\u4fee\u6539\u7c7b\u578b\u4e3a\uff1a"
						+ type);
				this.networkType = info.getType();
			} else if (type == this.networkType) {
				Log.d("SpeedyService", "\u7f51\u7edc\u7c7b\u578b\u672a\u6539\u53d8\u3002");
				// When the type is the same and the previous state was not DISCONNECTED, for
				// example a repeated CONNECTED, nothing is done.
				if (this.lastNetworkState == NetworkInfo.State.DISCONNECTED) {
					Log.d("SpeedyService",
							"\u539f\u6765\u7f51\u7edc\u65ad\u5f00\uff0c\u73b0\u5728\u7f51\u7edc\u6062\u590d\uff0c\u91cd\u65b0\u8fde\u63a5");
					new Thread(new DelayedKeepAliveTask(this)).start();
				}
			} else {
				Log.d("SpeedyService",
						"\u7f51\u7edc\u7c7b\u578b\u6539\u53d8\u4e86\uff0c\u65e5\u5fd7\u8bb0\u5f55\u3002\u539f\u6765\u7684\u7c7b\u578b\uff1a"
						+ this.networkType + " \u73b0\u5728\u7684\u7c7b\u578b\uff1a" + type);
				this.networkType = type;
				this.engine.registerState = 0;
				this.account.setStatusIcon(R.drawable.service_offline, this);
				new Thread(new RegisterTask(this)).start();
			}
		} else {
			// Any state other than CONNECTED cancels the pending keep-alive, so no retry runs
			// while the network is down.
			this.handler.removeCallbacks(this.keepAliveTask);
		}
		// Stored after the branches, so the next call compares against this event.
		this.lastNetworkState = state;
	}

	void handleCallEvent(NgnCallEventArgs paramNgnCallEventArgs) {
		// stored before the "budy_msg" broadcast that follows, so the receivers that reload find it
		new ReceivedMessageHandler(this, paramNgnCallEventArgs).run();
	}

	// Plays the incoming ring and vibrates according to the "audio" preferences.
	void startRinging() {
		SharedPreferences preferences = getSharedPreferences("audio", MODE_PRIVATE);
		String sound = preferences.getString("user_sound", "on");
		// An unset preference rings (default "on") but does not vibrate (default "off").
		if (sound.equals("on")) {
			this.account.getSoundManager().playRingtone(this);
		}
		String vibrate = preferences.getString("user_vibrate", "off");
		Log.d("SpeedyService", "vs:" + vibrate + " s:" + sound);
		if (vibrate.equals("on")) {
			this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern waits 1000 ms and then vibrates for 300 ms. Repeat index 0 loops it
			// until stopVibration cancels it.
			this.vibrator.vibrate(new long[] { 1000L, 300L }, 0);
		}
	}

	void playMessageSound() {
		// Nothing is played while silent is set, or after onDestroy has released and cleared the
		// pool.
		if (!this.silent && this.soundPool != null) {
			Log.d("SpeedyService", "result--->"
					+ this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F));
		}
	}

	public final int makeCall(String number) {
		return this.engine.makeCall(number);
	}

	public final int setAccount(String sipServer, String sipPort,
			String userID, String sipSbc, String passWord,
			String displayName) {
		return this.engine.setAccount(sipServer,
				sipPort, userID, sipSbc, passWord, displayName);
	}

	public final void onCallEvent(NgnCallEventArgs paramNgnCallEventArgs) {
		if (paramNgnCallEventArgs == null) {
			Log.e("SpeedyService", "Invalid event args");
			return;
		}
		// The event is handled later on the handler's thread instead of in the caller.
		this.handler.post(new CallEventHandler(this, paramNgnCallEventArgs));
	}

	public final void onRegistrationEvent(NgnRegistrationEventArgs paramNgnRegistrationEventArgs) {
		if (paramNgnRegistrationEventArgs == null) {
			Log.e("SpeedyService", "Invalid event args");
			return;
		}

		RegistrationState localRegistrationState = paramNgnRegistrationEventArgs.getRegistrationState();
		// Only the six registration and unregistration states are handled; any other state is
		// ignored.
		switch (localRegistrationState) {
		default:
			break;
		case REGISTRATION_OK:
		case REGISTRATION_NOK:
		case REGISTRATION_INPROGRESS:
		case UNREGISTRATION_OK:
		case UNREGISTRATION_NOK:
		case UNREGISTRATION_INPROGRESS:

			boolean bTrying = false;
			if ((localRegistrationState == RegistrationState.REGISTRATION_INPROGRESS)
					|| (localRegistrationState == RegistrationState.UNREGISTRATION_INPROGRESS)) {
				bTrying = true;
			}
			Log.d("SpeedyService", "bTrying:" + bTrying
					+ " type:" + localRegistrationState
					+ " regState:" + paramNgnRegistrationEventArgs.getReasonCode());
			// Reason code 1 is the success path. An in-progress state still shows the offline
			// icon, otherwise the online icon is shown. The autostart flag is saved, and the
			// return skips the retry below. Any other code shows the offline icon, retries after
			// 30000 ms and sets loginState to 0.
			if (paramNgnRegistrationEventArgs.getReasonCode() == 1) {
				this.account.setStatusIcon(bTrying ? R.drawable.service_offline
						: R.drawable.serviceonline, this);

				ConfigStore localConfigStore = this.account.getConfigStore();
				localConfigStore.putBoolean("GENERAL_AUTOSTART.gaohongvitime", true);
				localConfigStore.commit();
				return;
			}
			this.account.setStatusIcon(R.drawable.service_offline, this);
			this.handler.postDelayed(this.keepAliveTask, 30000L);
			Log.d("SpeedyService",
					"KeepAccountAlive(mProxy.accid):" + this.engine.accountId);
			SpeedApplication.onRegistrationFailed();
			break;
		}

	}

	/**
	 * Synchronized, so a listener set from another thread is published under this service's
	 * monitor.
	 */
	public final synchronized void setListener(SpeedyListener paramSpeedyListener) {
		this.listener = paramSpeedyListener;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final int answerCall() {
		return this.engine.answerCall();
	}

	public final int endCall() {
		return this.engine.endCall();
	}

	public final void stopVibration() {
		if (this.vibrator == null) {
			return;
		}
		// Cancelled whatever the preference says now: it may have been turned off while ringing.
		this.vibrator.cancel();
	}

	public final int getCallState() {
		return this.engine.callState;
	}

	public final boolean isVideoActive() {
		return this.engine.videoActive;
	}

	// 发送本地摄像头的一帧（LocalVideoProducer），callId 是当前通话的 id
	public final int sendVideoFrame(byte[] data, int width, int height, int size) {
		// Calls the handler's inner engine directly with the current callId.
		return this.engine.engine.SendVideoFrame(this.callId, data, width, height, size);
	}

	public final int makeVideoCall(String number) {
		return this.engine.makeVideoCall(number);
	}

	public IBinder onBind(Intent paramIntent) {
		return this.binder;
	}

	public void onCreate() {
		super.onCreate();
		
		this.engine = new SpeedyCallHandler(SpeedyService.this);
		// Up to two streams at once on the ring stream. load is asynchronous, and soundId is what
		// playMessageSound later plays.
		this.soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
		this.soundId = soundPool.load(SpeedyService.this, R.raw.msg, 0);

		PowerManager localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock is only created here, not acquired, so onDestroy releases it only if it is
		// held.
		if ((this.wakeLock == null) && (localPowerManager != null)) {
			this.wakeLock = localPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"SpeedyService");
		}
		//判断当前设备的信号
		ConnectivityManager myConnManager = (ConnectivityManager) SpeedyService.this
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = myConnManager.getActiveNetworkInfo();
		if (info == null) {
			Log.d("SpeedyService", "Failed to get Network information");
		} else {
			int netType = info.getType();
			int netSubType = info.getSubtype();
			Log.d("SpeedyService", String.format("netType=%d and netSubType=%d",netType,netSubType));
			if (netType == ConnectivityManager.TYPE_WIFI) {
				WifiManager myWifiManager = (WifiManager) SpeedyService.this
						.getSystemService(Context.WIFI_SERVICE);
				// The Wi-Fi lock is created only when Wi-Fi is enabled, and acquired only while
				// the supplicant state maps to connected, connecting or obtaining an address;
				// otherwise it may exist but not be held.
				if (myWifiManager.isWifiEnabled()) {
					wifiLock = myWifiManager.createWifiLock("SpeedyService");
					WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
					if (wifiInfo != null && wifiLock != null) {
						DetailedState detail = WifiInfo
								.getDetailedStateOf(wifiInfo.getSupplicantState());
						if (detail == DetailedState.CONNECTED
								|| detail == DetailedState.CONNECTING
								|| detail == DetailedState.OBTAINING_IPADDR) {
							wifiLock.acquire();
						}
					}
				}
			}
		}
		this.connectivityReceiver = new SpeedyConnectivityReceiver(this);

		IntentFilter localIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered last, after the engine and locks are ready.
		registerReceiver(this.connectivityReceiver, localIntentFilter);
	}

	public void onDestroy() {
		super.onDestroy();
		// Each resource is released only if present and then nulled, so a second onDestroy does
		// nothing.
		if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
		Log.d("SpeedyService", "onDestroy.");
		if ((this.wifiLock != null) && (this.wifiLock.isHeld())) {
			this.wifiLock.release();
			this.wifiLock = null;
		}
		if (this.connectivityReceiver != null) {
			unregisterReceiver(this.connectivityReceiver);
			this.connectivityReceiver = null;
		}
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool = null;
		}
		if (this.engine != null) {
			// An exception from engine.release is printed, not rethrown, and the engine field then
			// stays set.
			try {
				this.engine.release();
				this.engine = null;
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	@Override
	public void onRebind(Intent paramIntent) {
		super.onRebind(paramIntent);
		Log.d("SpeedyService", "onRebind." + paramIntent);
	}

	@Override
	public void onStart(Intent paramIntent, int startId) {
		super.onStart(paramIntent, startId);
		Log.d("SpeedyService", "intent:" + paramIntent + " startid:" + startId);
	}

	public int onStartCommand(Intent paramIntent, int flags,
			int startId) {
		super.onStartCommand(paramIntent, flags, startId);
		// The system restarts the service after killing it.
		return START_STICKY;
	}

	public boolean onUnbind(Intent paramIntent) {
		Log.d("SpeedyService", "onUnbind.");
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}
}
