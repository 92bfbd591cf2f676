/*
 * Base Application class that gives SpeedApplication a static check for a connected network.
 */
package com.jaltalin.microchat;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * SpeedApplication 的基类。
 */
public class NgnApplication extends Application {

	/**
	 * 有已连接的网络时返回 true。
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which makes the
		// result false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
