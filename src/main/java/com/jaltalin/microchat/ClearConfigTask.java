/*
 * Runnable that resets the saved login and network settings, turns autostart off and commits the
 * store. It then hands a StartInitActivityTask to the UI thread, which opens InitActivity and
 * finishes the activity. When AppContext is not ready, nothing is cleared, but the switch to
 * InitActivity still happens.
 */
package com.jaltalin.microchat;

import android.util.Log;

import com.jaltalin.microchat.config.ConfigStore;

final class ClearConfigTask implements Runnable {
	final MicroChatActivity activity;

	ClearConfigTask(MicroChatActivity paramMicroChatActivity) {
		this.activity = paramMicroChatActivity;
	}

	public final void run() {
		AppContext localAppContext = AppContext.getInstance();
		ConfigStore localConfigStore;
		if (localAppContext.isReady()) {
			localConfigStore = localAppContext.getConfigStore();
			localConfigStore.putBoolean(
					"GENERAL_AUTOSTART.gaohongvitime", false);
			Log.d(
					"MicroChatActivity",
					"auto:"
							+ localAppContext
									.getConfigStore()
									.getBoolean("GENERAL_AUTOSTART.gaohongvitime",
											false));
			localConfigStore.putString(
					"IDENTITY_TEL.gaohongvitime", "");
			localConfigStore.putString(
					"IDENTITY_USERID.gaohongvitime", "");
			localConfigStore.putString(
					"IDENTITY_PASSWORD.gaohongvitime", "");
			localConfigStore.putString(
					"NETWORK_PCSCF_HOST.gaohongvitime", "");
			localConfigStore.putInt(
					"NETWORK_PCSCF_PORT.gaohongvitime", -1);
			// A false result from commit is only logged, and the flow still moves on to the init
			// screen.
			if (!localAppContext.getConfigStore()
					.commit()) {
				Log.e(
						"MicroChatActivity",
						"Failed to commit() configuration");
			}
		}
		// The follow-up goes through runOnUiThread, so the screen change happens on the activity's
		// UI thread after the writes and commit above.
		this.activity
				.runOnUiThread(new StartInitActivityTask(this));
	}
}
