/*
 * Defers a call disconnect: the event arguments and call state captured at construction are passed
 * unchanged to AVCallActivity.disconnectCall when run executes.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.events.NgnCallEventArgs;

final class CallEventHandlerRunnable
implements Runnable
{

	final AVCallActivity activity;
	private final NgnCallEventArgs args;
	private final int callState;
	
	CallEventHandlerRunnable(AVCallActivity aVCallActivity, NgnCallEventArgs args, int callState)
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
