package com.jaltalin.microchat.activity;

import android.content.Context;
import android.os.PowerManager;

final class ImportContactThread extends Thread
{

	final ImportContactActivity activity;
	private PowerManager.WakeLock wakeLock;

	ImportContactThread(ImportContactActivity importcontactactivity)
	{
		activity = importcontactactivity;
		// keep the screen dimly on while importing
		wakeLock = ((PowerManager)importcontactactivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "ImportContactActivity");
	}

	public final void run()
	{
		// The lock is held only during the import, and finally releases it even if the import
		// throws.
		wakeLock.acquire();
		try
		{
			activity.cleared = 1;
			// Type -1 imports contacts and their numbers; any other type updates them.
			if(activity.type == -1)
				ImportContactActivity.importAll(activity);
			else
				ImportContactActivity.updateAll(activity);
		}
		finally
		{
			wakeLock.release();
		}
	}
}
