/*
 * Starts the activity's loadRunnable on a new background thread each time it runs.
 */
package com.jaltalin.microchat.activity;

final class ContactSyncStarter
	implements Runnable
{
	final SelectContactActivity activity;

	ContactSyncStarter(SelectContactActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		(new Thread(this.activity.loadRunnable)).start();
	}
}
