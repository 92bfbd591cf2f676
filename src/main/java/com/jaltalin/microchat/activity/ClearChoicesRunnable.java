/*
 * Resets the contact selection: no position selected (-1), the list's checked items cleared and
 * the rows redrawn.
 */
package com.jaltalin.microchat.activity;

final class ClearChoicesRunnable
	implements Runnable
{
	final SelectContactActivity activity;

	ClearChoicesRunnable(SelectContactActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		this.activity.selectedPosition = -1;
		this.activity.contactList.clearChoices();
		this.activity.contactAdapter.notifyDataSetChanged();
	}
}
