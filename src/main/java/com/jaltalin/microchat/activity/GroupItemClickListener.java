/*
 * Tracks which group rows are selected: a footer tap opens the add-group dialog, a row tap adds or
 * removes its position in selectedPositions based on its checkbox.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltalin.microchat.widget.ChkLinearLayout;

final class GroupItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final SelectGroupActivity activity;

    GroupItemClickListener(SelectGroupActivity activity)
    {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if(view == this.activity.footerView)
		{
			Log.d("SelectGroupActivity", "footerView添加组:");
			SelectGroupActivity.showGroupDialog(this.activity);
		} else
		{
			ChkLinearLayout layout = (ChkLinearLayout)view;
			View view0 = layout.getChildAt(0);
			CheckBox checkBox = (CheckBox)view0;
			Log.d("SelectGroupActivity", "check原来的状态：" + checkBox.isChecked());
			// The checkbox state is taken as the one before this tap, so an unchecked box means
			// the row is being selected and a duplicate position is never added.
			if(!checkBox.isChecked())
			{
				//如果未被选取，则添加
				if(!this.activity.selectedPositions.contains(new Integer(position)))
					this.activity.selectedPositions.add(new Integer(position));
			} else
			if(this.activity.selectedPositions.contains(new Integer(position)))
			{
				// Passing an Integer object removes that position value, never the element at that
				// index.
				this.activity.selectedPositions.remove(new Integer(position));
			}
		}
	}
}
