/*
 * When run, logs that the call screen is ending and finishes the call activity.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

final class TerminalDismissRunnable implements Runnable {
	final AVCallActivity2 activity;

	TerminalDismissRunnable(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		Log.d("AVCallActivity2", "结束通话界面。");
		activity.finish();
	}
}
