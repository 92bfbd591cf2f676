/*
 * Shows a duration fixed when built, so a late run displays that value, not the current count;
 * DurationTimerTask posts one on each tick.
 */
package com.jaltalin.microchat.activity;

import android.widget.TextView;

import com.jaltalin.microchat.data.TimeFormatter;

final class CallTimerUpdateRunnable implements Runnable {
	
	private final long duration;
	final DurationTimerTask timerTask;

	CallTimerUpdateRunnable(DurationTimerTask timerTask, long duration) {
		this.timerTask = timerTask;
		this.duration = duration;
	}

	public final void run() {
		final TextView tv = timerTask.activity.timerView;
		// A null timer view is skipped.
		if (tv != null) {
			tv.setText(TimeFormatter.formatDuration(duration));
		}
	}
    
}
