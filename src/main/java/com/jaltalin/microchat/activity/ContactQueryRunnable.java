/*
 * Builds the SQL filter for registered contacts, adding a name match on the last search text, and
 * reloads the list with it.
 */
package com.jaltalin.microchat.activity;

import android.text.TextUtils;

final class ContactQueryRunnable
	implements Runnable
{
	final SelectContactActivity activity;

	ContactQueryRunnable(SelectContactActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		//查询只是显示微时通联系人
		String whereClause = "is_vtime=1 ";
		if (!TextUtils.isEmpty(this.activity.lastSearch))
		{
			// 单引号转义，避免破坏查询语句
			String keyword = this.activity.lastSearch.replace("'", "''");
			if (TextUtils.isEmpty(whereClause))
			{
				
				whereClause = "display_name like '%" + keyword + "%'";
			} else
			{
				
				// Searching O'Li gives "is_vtime=1  and display_name like '%O''Li%'".
				whereClause = whereClause + " and display_name like '%" + keyword + "%'";
			}

		}
		
		SelectContactActivity.load(this.activity, whereClause);
	}
}
