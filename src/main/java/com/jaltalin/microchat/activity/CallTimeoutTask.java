/*
 * Ticks the call activity's elapsed counter one second per run; a call still trying after 35
 * seconds is hung up, otherwise the elapsed value is posted to the UI thread.
 */
package com.jaltalin.microchat.activity;

import java.util.TimerTask;

final class CallTimeoutTask extends TimerTask
{
	final AVCallActivity callActivity;
	
	CallTimeoutTask(AVCallActivity callActivity)
	{
		this.callActivity = callActivity;
	}

	public final void run()
	{
		long elapsed = callActivity.elapsedMillis + 1000L;
		callActivity.elapsedMillis = elapsed;
		synchronized (this)
		{
			// Strictly greater, so from zero the hang-up comes on the 36th run (36000).
			if (callActivity.viewState == CallState.ViewTrying && callActivity.elapsedMillis > 35000L)
			{
				callActivity.elapsedMillis = 0L;
				 //35秒以后无人接听，自动挂断
				AVCallActivity.hangupAndClose(callActivity);
				
			} else
			{
				callActivity.uiHandler.post(new ElapsedTimeUpdater(this, elapsed));
			}
		}
	}
}
