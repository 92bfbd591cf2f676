/*
 * Runnable that makes the activity load its in-call view when run executes.
 */
package com.jaltalin.microchat.activity;

final class CallUpdateRunnable
implements Runnable
{

	final AVCallActivity activity;
	
	CallUpdateRunnable(AVCallActivity aVCallActivity)
    {
		activity = aVCallActivity;
    }

    public final void run()
    {
    	activity.loadInCallView();
    }
}
