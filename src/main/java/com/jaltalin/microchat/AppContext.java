/*
 * Holds the app-wide singleton that ties together one ConfigStore, one CallSound, the SIP account
 * lifecycle and a single ongoing status-bar notification. getInstance builds it lazily on the
 * SpeedApplication context. start reads the saved host, user id, phone number and encoded password
 * from the store and registers through CallManager, while connect only sets the flags. disconnect
 * and shutdown undo this: they clear the static login fields and cancel the notification. The
 * notification's icon and text are changed and posted under the instance lock, so events from
 * different threads always produce one consistent notification.
 */
package com.jaltalin.microchat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jaltalin.microchat.config.ConfigStore;

/**
 * 应用的全局对象：配置存储、登录状态、SIP 帐户的启动和断开、状态栏通知、通话提示音。
 * 不需要传入 Context，使用 SpeedApplication 的实例。
 */
public final class AppContext {
	/**
	 * Created once under the class lock of getInstance and never reset, so the context and store
	 * it captures live as long as the process.
	 */
	private static AppContext instance;

	/** 登录（或注册）成功后为 true，注销后为 false。 */
	public static boolean loggedIn = false;
	/** SIP 注册状态：1 已注册，0 未注册。 */
	public static int loginState = 0;
	/** 联系人有改动，联系人页面需要重新加载。 */
	public static boolean contactsChanged = false;

	/**
	 * Every post and cancel uses this one id, so each notify replaces the previous notification
	 * instead of adding a second one.
	 */
	private static final int NOTIFICATION_ID = 1;

	private final Context context;
	private final ConfigStore configStore;
	private final CallSound callSound = new CallSound();
	private boolean initialized = false;
	private boolean started = false;
	/**
	 * 0 means no registration icon: notify then falls back to service_offline, and
	 * cancelNotification removes the notification completely.
	 */
	private int notificationIcon = 0;
	/**
	 * Null leaves the posted notification with only the title.
	 */
	private String notificationText = null;

	private AppContext() {
		this.context = SpeedApplication.getInstance();
		// Built once here, so all the getter aliases below return this same store instance.
		this.configStore = new ConfigStore(this.context);
	}

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	public void initialize() {
		this.initialized = true;
	}

	public boolean isReady() {
		// configStore is final and assigned in the constructor, so this is true for any instance
		// getInstance returns.
		return this.configStore != null;
	}

	// 同一个配置存储的各个名字
	public ConfigStore getConfigStore() {
		return this.configStore;
	}

	public ConfigStore getSettings() {
		return this.configStore;
	}

	public ConfigStore getPreferences() {
		return this.configStore;
	}

	public ConfigStore getConfig() {
		return this.configStore;
	}

	public ConfigStore getConfigurationService() {
		return this.configStore;
	}

	private CallManager getCallManager() {
		return CallManager.getInstance(this.context);
	}

	public boolean isStarted() {
		return this.started;
	}

	/**
	 * 用保存的帐户注册 SIP（与 LoginRunnable 相同），并记为已登录。
	 */
	public void start() {
		ConfigStore store = this.configStore;
		// The password is kept encoded (ModPwdHandler writes TextCodec.encode), so it is decoded
		// before use; missing keys yield empty strings, which are passed on unchanged.
		String password = TextCodec.decode(store.getString("IDENTITY_PASSWORD.gaohongvitime", ""));
		String userId = store.getString("IDENTITY_USERID.gaohongvitime", "");
		// The same user id fills two of the account arguments.
		getCallManager().addAccount(store.getString("NETWORK_PCSCF_HOST.gaohongvitime", ""), "",
				userId, userId, password, store.getString("IDENTITY_TEL.gaohongvitime", ""));
		// The flags are set only after addAccount returns, so if it throws, neither flag changes.
		this.started = true;
		loggedIn = true;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * 登录页面的 LoginRunnable 已在注册 SIP 帐户，这里只记为已登录。
	 */
	public void connect() {
		this.started = true;
		loggedIn = true;
	}

	/**
	 * 注销：删除 SIP 帐户，登录状态清除，取消通知。
	 */
	public synchronized void disconnect() {
		getCallManager().removeAccount();
		this.started = false;
		loggedIn = false;
		loginState = 0;
		this.notificationText = null;
		this.notificationIcon = 0;
		// Cancels through the stored application context rather than a caller's context.
		getNotificationManager(this.context).cancel(NOTIFICATION_ID);
	}

	/**
	 * 退出：断开 SIP，停止提示音，取消通知。
	 */
	public void shutdown() {
		// Both tones are stopped and released before the account is removed.
		this.callSound.stopRingTone();
		this.callSound.stopRingBackTone();
		disconnect();
	}

	// 状态栏通知：一个通知，图标表示注册状态，文字表示通话状态。注册事件来自引擎线程，通话事件来自主线程，
	// 所以改动和发出通知都在同一个锁里
	public synchronized void setNotificationIcon(int iconRes, Context context) {
		this.notificationIcon = iconRes;
		notify(context);
	}

	public void setStatusIcon(int iconRes, Context context) {
		setNotificationIcon(iconRes, context);
	}

	public synchronized void showNotification(String text, Context context) {
		this.notificationText = text;
		notify(context);
	}

	/**
	 * 去掉通话文字；有注册状态图标时保留图标。
	 */
	public synchronized void cancelNotification(Context context) {
		this.notificationText = null;
		// Example: with a registration icon set and text "calling", this reposts the icon with no
		// text; with icon 0 the whole notification goes away.
		if (this.notificationIcon == 0) {
			getNotificationManager(context).cancel(NOTIFICATION_ID);
		} else {
			notify(context);
		}
	}

	private void notify(Context context) {
		int icon = this.notificationIcon != 0 ? this.notificationIcon : R.drawable.service_offline;
		// Ongoing, so the user cannot swipe it away; only cancel with NOTIFICATION_ID removes it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(context.getString(R.string.appname))
				.setContentText(this.notificationText)
				.setOngoing(true)
				.build();
		getNotificationManager(context).notify(NOTIFICATION_ID, notification);
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 通话提示音：一个对象，几个名字
	public CallSound getSoundService() {
		return this.callSound;
	}

	public CallSound getSoundManager() {
		return this.callSound;
	}

	public CallSound getCallSound() {
		return this.callSound;
	}

	/** 接通和结束时复位提示音（resetAudio 停回铃音，resetVideo 停铃声）。 */
	public CallSound getService() {
		return this.callSound;
	}

	/** 同 getService()：start 停回铃音，stop 停铃声。 */
	public CallSound getEngine() {
		return this.callSound;
	}
}
