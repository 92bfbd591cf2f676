/*
 * Shows one elapsed-time value, fixed at construction and formatted by
 * TimeFormatter.formatDuration, in the call activity's timer text, reached through the owning
 * CallTimeoutTask.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.data.TimeFormatter;

final class ElapsedTimeUpdater
implements Runnable
{

	final CallTimeoutTask owner;
	private final long time;
	
	ElapsedTimeUpdater(CallTimeoutTask owner, long time)
    {
        this.owner = owner;
        this.time = time;
    }

    public final void run()
    {
        owner.callActivity.timerText.setText(TimeFormatter.formatDuration(time));
    }
}
