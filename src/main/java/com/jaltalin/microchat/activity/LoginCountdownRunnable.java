/*
 * Counts down the password-recovery wait in the background. Once a second it sends the seconds
 * left to countdownHandler, from 60 down to 0 (61 messages), and stops early once the activity's
 * destroyed flag is true.
 */
package com.jaltalin.microchat.activity;

import android.os.Message;
import android.util.Log;

final class LoginCountdownRunnable implements Runnable
{

	final LoginActivity activity;
	int countdown;

	LoginCountdownRunnable(LoginActivity loginactivity)
	{
		activity = loginactivity;
		countdown = 60;
	}

	public final void run()
	{
		// destroyed is unboxed on each pass, so it must be non-null.
		while((countdown >= 0) & !activity.destroyed.booleanValue()) 
		{
			Message message = activity.countdownHandler.obtainMessage();
			message.what = countdown;
			// The value is read before the decrement, so the last message carries 0, which the
			// handler uses to make recovery clickable again.
			countdown--;
			activity.countdownHandler.sendMessage(message);
			try
			{
				Thread.sleep(1000L);
			}
			catch(InterruptedException interruptedexception)
			{
				interruptedexception.printStackTrace();
			}
		}
		Log.d("threadid", "UIThread ---->" + String.valueOf(Thread.currentThread().getId()));
	}
}
