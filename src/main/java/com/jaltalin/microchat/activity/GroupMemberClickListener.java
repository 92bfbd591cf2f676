/*
 * Routes clicks on GroupMemberActivity's buttons by view id: one id closes the screen with a
 * cancelled result, the other hands off to completeSelect.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.view.View;

import com.jaltalin.microchat.R;

final class GroupMemberClickListener implements android.view.View.OnClickListener {

	final GroupMemberActivity activity;

	GroupMemberClickListener(GroupMemberActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back finishes with result code 0. The edit button (完成) stores the selection.
	 */
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			activity.finish();
			activity.setResult(Activity.RESULT_CANCELED);
			break;
		case R.id.chat_btn_edit:
			GroupMemberActivity.completeSelect(activity);
			break;
		// Clicks from any other view with this listener do nothing.
		default:
			break;
		}
	}

}
