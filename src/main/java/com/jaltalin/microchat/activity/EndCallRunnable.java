/*
 * Runnable that holds an AVCallActivity and a SpeedyService; when run, it calls endCall on the
 * service and writes the returned value to the debug log.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.SpeedyService;

final class EndCallRunnable
implements Runnable
{

	final AVCallActivity activity;
	private final SpeedyService service;
	
	EndCallRunnable(AVCallActivity aVCallActivity, SpeedyService service)
    {
		activity = aVCallActivity;
        this.service = service;
    }

    /**
     * Ends the call; the result is only logged.
     */
    public final void run()
    {
        Log.d("AVCallActivity", "ce:" + service.endCall());
    }
}
