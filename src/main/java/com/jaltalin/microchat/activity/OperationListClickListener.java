/*
 * One click listener for all buttons of the contact details screen, dispatching on the view id to
 * edit, SMS, chat, call, group, share, join and back actions. New screens get the current
 * contact's id, display name or sip fields as extras. Ids not listed fall to default and are
 * ignored.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.view.View;

import com.jaltalin.microchat.R;

/**
 * Handles the buttons of the contact details screen by view id.
 */
final class OperationListClickListener implements View.OnClickListener {
	final OperationListActivity activity;

	OperationListClickListener(OperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_btn_edit: {
			// Request 4352 reloads the details in onActivityResult.
			Intent intent = new Intent(activity, AddContactActivity.class);
			// Both the extra and the request code are 4352, so the result comes back under the
			// same code.
			intent.putExtra("cid", activity.contact.id);
			intent.putExtra("mode", 4352);
			activity.startActivityForResult(intent, 4352);
			break;
		}
		case R.id.operate_btn_sms:
			OperationListActivity.createSmsDialog(activity);
			break;
		case R.id.operate_btn_chatmsg: {
			// The chat extras carry the display name and sip id under package-prefixed keys, plus
			// a marker naming this screen.
			Intent intent = new Intent(activity, ConversationActivity.class);
			intent.putExtra("com.jaltalin.microchat.contactname", activity.contact.displayName);
			intent.putExtra("com.jaltalin.microchat.sipid", activity.contact.sipId);
			intent.putExtra("OperationList", "OperationListActivity");
			activity.startActivity(intent);
			break;
		}
		case R.id.operate_btn_call:
			// Calls the contact's sipTel, not a phone number from the list.
			OperationListActivity.vtimeCall(activity, activity.contact.sipTel);
			break;
		case R.id.operate_btn_group: {
			Intent intent = new Intent(activity, SelectGroupActivity.class);
			intent.putExtra("cid", activity.contact.id);
			intent.putExtra("mode", 13);
			activity.startActivity(intent);
			break;
		}
		case R.id.operate_btn_share:
			// showDialog builds and shows the activity-managed dialog with id 1 through
			// onCreateDialog.
			activity.showDialog(1);
			break;
		case R.id.operate_btn_join:
			OperationListActivity.createConfirmDialog(activity);
			break;
		case R.id.btn_back:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
