/*
 * Adds or removes a tapped row's position in GroupMemberActivity's selectedPositions. The row must
 * be a ChkLinearLayout whose first child is a CheckBox, or the casts fail.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltalin.microchat.widget.ChkLinearLayout;

final class GroupMemberItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final GroupMemberActivity activity;

	GroupMemberItemClickListener(GroupMemberActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox)((ChkLinearLayout)view).getChildAt(0);
		Log.d("GroupMemberActivity", checkBox.isChecked() + "");
		// A box that reads unchecked adds the position and one that reads checked removes it. The
		// contains checks keep a position from being stored twice.
		if(!checkBox.isChecked()) {
			if(!activity.selectedPositions.contains(new Integer(position))){
				activity.selectedPositions.add(new Integer(position));
			}
		}else if(activity.selectedPositions.contains(new Integer(position))){
			activity.selectedPositions.remove(new Integer(position));
		}
	}

}
