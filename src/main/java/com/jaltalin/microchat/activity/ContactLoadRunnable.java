/*
 * Queries the other contacts and hands a non-empty cursor, positioned on its first row, to
 * loadOther; an empty cursor is closed here.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;

import com.jaltalin.microchat.data.SqliteWrapper;

final class ContactLoadRunnable
	implements Runnable
{
	
	final SelectContactActivity activity;

	ContactLoadRunnable(SelectContactActivity activity)
	{
		this.activity = activity;
		
	}

	public final void run()
	{
		Cursor cursor = SqliteWrapper.queryOtherContacts(this.activity);
		if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
		{
			SelectContactActivity.loadOther(this.activity, cursor);
		}
		else if (cursor != null)
		{
			// The cursor is closed here only when nothing is loaded.
			cursor.close();
		}
	}
}
