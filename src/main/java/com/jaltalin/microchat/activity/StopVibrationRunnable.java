/*
 * Runnable for AVCallActivity that, when run, asks the service returned by
 * SpeedApplication.getService() to stop vibrating; it changes no call state.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.SpeedApplication;

final class StopVibrationRunnable
implements Runnable
{

	final AVCallActivity activity;
	
	StopVibrationRunnable(AVCallActivity aVCallActivity)
    {
        activity = aVCallActivity;
    }

    /**
     * Ringback: stops the vibration; the call goes on until it is answered or ends.
     */
    public final void run()
    {
        SpeedApplication.getService().stopVibration();
    }
}
