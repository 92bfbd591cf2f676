package com.jaltalin.microchat.activity;

import android.widget.TextView;

import com.jaltalin.microchat.data.TimeFormatter;

final class CallTimerUpdateRunnable implements Runnable {
	
	private final long cd;
	final DurationTimerTask timerTask;

	CallTimerUpdateRunnable(DurationTimerTask out, long duration) {
		timerTask = out;
		cd = duration;
	}

	/**
	 * Shows the count captured at post time, not the live counter. Skipped when timerView is null.
	 */
	public final void run() {
		final TextView tv = ((AVCallActivity2)timerTask.activity ).timerView;
		if (tv != null) {
			tv.setText(TimeFormatter.formatDuration(cd));
		}
	}
    
}
