/*
 * Runnable that switches the call screen to its terminal view, looking up the message text through
 * the activity's resources field at run time, not at construction.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

final class CallTerminatedRunnable implements Runnable {
	final AVCallActivity activity;
    CallTerminatedRunnable(AVCallActivity activity1)
	    {
	        activity = activity1;
	    }

	/**
	 * Passes the call-terminated string and 1 to AVCallActivity.showTerminalView.
	 */
	public final void run()
	    {
	        AVCallActivity.showTerminalView(activity, activity.resources.getString(R.string.string_call_terminated), 1);
	    }
}
