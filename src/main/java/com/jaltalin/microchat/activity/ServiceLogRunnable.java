package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.SpeedyService;

final class ServiceLogRunnable
implements Runnable
{

	final AVCallActivity activity;
	private final SpeedyService service;
	
	ServiceLogRunnable(AVCallActivity aVCallActivity, SpeedyService service)
    {
		activity = aVCallActivity;
        this.service = service;
    }

    /**
     * Ends the call: SpeedyService.getEngineStatus runs SpeedyCallHandler.endCall. The result is
     * only logged.
     */
    public final void run()
    {
        Log.d("AVCallActivity", (new StringBuilder("ce:")).append(service.getEngineStatus()).toString());
    }
}
