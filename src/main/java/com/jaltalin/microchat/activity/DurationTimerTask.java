/*
 * Adds 1000 ms per timer run and posts the new duration to the UI handler for display; past 35000
 * ms in ViewTrying it resets and hangs up.
 */
package com.jaltalin.microchat.activity;

import java.util.TimerTask;

final class DurationTimerTask extends TimerTask {
	final AVCallActivity2 activity;

	DurationTimerTask(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		long duration = activity.callTickCount + 1000;
		activity.callTickCount = duration;

		synchronized (this) {
			if (activity.viewState ==CallViewState.ViewTrying && activity.callTickCount > 35000) {
				activity.callTickCount = 0;
				activity.hangUpAndClose();
			} else {
				activity.uiHandler.post(new CallTimerUpdateRunnable(this, duration));
			}
		}

	}
}
