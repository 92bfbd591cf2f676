package com.jaltalin.microchat.activity;

final class ReleaseCallRunnable
implements Runnable
{

	final AVCallActivity activity;
	
	ReleaseCallRunnable(AVCallActivity aVCallActivity)
    {
        activity = aVCallActivity;
    }

    /**
     * Runs access$500 on the activity before telling the call handler that the call was released.
     */
    public final void run()
    {
        AVCallActivity.access$500(activity);
        AVCallActivity.access$300().getCallHandler().onCallReleased();
    }
}
