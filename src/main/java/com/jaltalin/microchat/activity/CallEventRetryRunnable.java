/*
 * Holds an activity, event arguments and call state fixed at construction, and run passes the
 * arguments and state to that activity's disconnectCall.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.events.NgnCallEventArgs;

final class CallEventRetryRunnable
implements Runnable
{

	final AVCallActivity activity;
	private final NgnCallEventArgs args;
    private final int callState;
    
    CallEventRetryRunnable(AVCallActivity aVCallActivity, NgnCallEventArgs args, int callState)
    {
		activity = aVCallActivity;
        this.args = args;
        this.callState = callState;
    }

    public final void run()
    {
        activity.disconnectCall(args, callState);
    }
}
