package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

final class ConnectFailRunnable
implements Runnable
{

	final AVCallActivity activity;
	
	ConnectFailRunnable(AVCallActivity aVCallActivity)
    {
		activity = aVCallActivity;
    }

    /**
     * Passes the connect-fail string and 0 to AVCallActivity.showTerminalView. The call-terminated path
     * passes 1.
     */
    public final void run()
    {
        AVCallActivity.showTerminalView(activity, activity.resources.getString(R.string.connect_fail), 0);
    }
}
