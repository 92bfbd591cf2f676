/*
 * Long-press listener for group rows that returns false, so the long press is not consumed and
 * normal handling goes on.
 */
package com.jaltalin.microchat.activity;

import android.view.View;
import android.widget.AdapterView;

final class GroupItemLongClickListener
	implements android.widget.AdapterView.OnItemLongClickListener
{
	final SelectGroupActivity activity;

	GroupItemLongClickListener(SelectGroupActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		return false;
	}
}
