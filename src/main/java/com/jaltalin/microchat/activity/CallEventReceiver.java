package com.jaltalin.microchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every received intent to the activity's SIP event handler.
 */
final class CallEventReceiver extends BroadcastReceiver {
	final AVCallActivity2 activity;

	CallEventReceiver(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.handleSipEvent(intent);
		 
	}
}
