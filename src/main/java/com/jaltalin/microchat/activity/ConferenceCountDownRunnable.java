/*
 * Runs one tick of the conference timer: it adds a second to elapsedMs, shows the new value
 * formatted, and schedules the next tick.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.data.TimeFormatter;

final class ConferenceCountDownRunnable implements Runnable {
    private final ConferenceActivity activity;

    ConferenceCountDownRunnable(ConferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Log.d("countDownRunnable", "I'm running");
        this.activity.elapsedMs += 1000L;
        String timerFormat = TimeFormatter.formatDuration(this.activity.elapsedMs);
        this.activity.countdownText.setText(timerFormat);
        this.activity.countdownText.bringToFront();
        // Reschedules activity.countdownRunnable rather than this, so ticks continue until that
        // runnable is removed from uiHandler.
        this.activity.uiHandler.postDelayed(this.activity.countdownRunnable, 1000L);
    }
}
