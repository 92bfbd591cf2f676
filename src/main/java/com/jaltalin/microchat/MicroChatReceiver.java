/*
 * Broadcast receiver that logs every intent it receives and passes it to the activity's
 * handleCloseIntent, which decides how to react.
 */
package com.jaltalin.microchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MicroChatReceiver extends BroadcastReceiver {
	final MicroChatActivity activity;

	MicroChatReceiver(MicroChatActivity paramMicroChatActivity) {
		this.activity = paramMicroChatActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		Log.d("MicroChatActivity", "onReceive.intent:" + paramIntent);
		// No action check is made here, so every intent this receiver gets reaches
		// handleCloseIntent.
		activity.handleCloseIntent(paramIntent);
	}
}
