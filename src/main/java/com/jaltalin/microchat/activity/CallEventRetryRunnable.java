package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.events.NgnCallEventArgs;

final class CallEventRetryRunnable
implements Runnable
{

	final AVCallActivity activity;
	private final NgnCallEventArgs args;
    private final int callState;
    
    /**
     * Makes the same call as CallEventHandlerRunnable. The args and state are fixed when this is
     * constructed.
     */
    CallEventRetryRunnable(AVCallActivity aVCallActivity, NgnCallEventArgs s, int i1)
    {
		activity = aVCallActivity;
        args = s;
        callState = i1;
    }

    public final void run()
    {
        activity.disconnectCall(args, callState);
    }
}
