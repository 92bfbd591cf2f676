/*
 * Counts down from 60 to 0, sending each remaining second as the message code to the activity's
 * handler about once a second, then stops.
 */
package com.jaltalin.microchat.activity;

import android.os.Message;

final class CountdownRunnable
	implements Runnable
{
	final RegisterActivity activity;
	//等待60秒后重新发送验证
	int countSum;
	
	CountdownRunnable(RegisterActivity activity)
	{
		this.activity = activity;		
		this.countSum = 60;
	}
	
	public final void run()
	{
		do
		{
			// Sends 61 messages, 60 down to 0.
			if(countSum < 0)
				break;
			
			Message msg = activity.handler.obtainMessage();
			msg.what = countSum;
			countSum--;			
			activity.handler.sendMessage(msg);
			try
			{
				Thread.sleep(1000L);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		} while(true);
	}
}
