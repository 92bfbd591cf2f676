/*
 * Each run adds 1000 ms to callTickCount, shows it, and reposts timeoutRunnable a second later; in
 * ViewTrying past 25000 ms it resets the count and hangs up instead.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.data.TimeFormatter;

final class CallTimeoutRunnable implements Runnable {
	
	final AVCallActivity2 activity;
	CallTimeoutRunnable(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		activity.callTickCount += 1000;
		activity.timerView.setText(TimeFormatter.formatDuration(activity.callTickCount));

		if (activity.viewState ==CallViewState.ViewTrying && activity.callTickCount > 25000) {
			activity.callTickCount = 0;
			activity.hangUpAndClose();
		} else {
			activity.uiHandler.postDelayed(activity.timeoutRunnable, 1000);
		}
	}
    
}
