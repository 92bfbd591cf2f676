/*
 * Runnable that logs a debug message and then finishes the call activity, closing its screen.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

final class FinishCallRunnable implements Runnable {
	final AVCallActivity activity;
    FinishCallRunnable(AVCallActivity activity1)
	    {
	        activity = activity1;
	    }

	public final void run()
	    {
		 Log.d("AVCallActivity", "结束通话界面。");
	        activity.finish();
	    }
}
