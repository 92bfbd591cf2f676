/*
 * One-second tick for AVCallActivity: elapsedMillis grows by 1000, is shown, and timeoutRunnable
 * is reposted.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.data.TimeFormatter;

final class TimeoutRunnable implements Runnable {
	final AVCallActivity activity;

	TimeoutRunnable(AVCallActivity cavAct) {
		activity = cavAct;
	}

	public final void run() {
		activity.elapsedMillis += 1000;
		activity.timerText.setText(TimeFormatter.formatDuration(activity.elapsedMillis));

		// In the trying state the call hangs up once the count passes 25000, on the 26th tick from
		// zero, and is not reposted.
		if (activity.viewState ==CallState.ViewTrying && activity.elapsedMillis > 25000) {
			activity.elapsedMillis = 0;
			AVCallActivity.hangupAndClose(activity);
		} else {
			activity.uiHandler.postDelayed(activity.timeoutRunnable, 1000);
		}
	}
}
