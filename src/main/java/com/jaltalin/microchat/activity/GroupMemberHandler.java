/*
 * Applies the result of a member load to GroupMemberActivity on the UI thread. Every message first
 * closes the loading dialog if it is showing. What 1 shows a toast for an empty result, and what 2
 * replaces contacts with the rows in obj.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;

import java.util.ArrayList;

final class GroupMemberHandler extends Handler {

	final GroupMemberActivity activity;

	GroupMemberHandler(GroupMemberActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch(msg.what) {
		case 1:
			// The toast text depends on mode: 12 uses the group-members message, and 11 or any
			// other mode keeps the contact message.
			int resId = R.string.contact_null;
			if(activity.mode != 11) {
				if(activity.mode == 12) {
					resId = R.string.group_members_is_null;
				}
			}
			GroupMemberActivity.showToast(activity, activity.getResources().getString(resId), Toast.LENGTH_SHORT);
			break;
		// What 2 brings the loaded rows in obj. The view is refreshed only when the list is not empty.
		case 2:
			// Clearing before addAll replaces the list instead of appending to it, so a repeated
			// load does not duplicate rows.
			activity.contacts.clear();
			activity.contacts.addAll((ArrayList) msg.obj);
			if(activity.contacts.size() > 0) {
				activity.adapter.notifyDataSetChanged();
			}else {
				Log.d("GroupMemberActivity", "组成员列表为空！");
			}
			break;
		}
	}

}
