package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

final class CallTerminatedRunnable implements Runnable {
	final AVCallActivity activity;
    CallTerminatedRunnable(AVCallActivity activity1)
	    {
	        activity = activity1;
	    }

	/**
	 * Passes the call-terminated string and 1 to AVCallActivity.access$200.
	 */
	public final void run()
	    {
	        AVCallActivity.access$200(activity, activity.resources.getString(R.string.string_call_terminated), 1);
	    }
}
