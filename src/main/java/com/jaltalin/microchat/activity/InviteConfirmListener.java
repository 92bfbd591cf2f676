/*
 * Dialog button listener that, for any button, opens OperationListActivity's invite SMS dialog
 * with the invite_sms_content string as the message text.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

import com.jaltalin.microchat.R;

/**
 * Confirms the invitation: choose a mobile number for the invitation SMS.
 */
final class InviteConfirmListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;

	InviteConfirmListener(OperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OperationListActivity.createInviteSmsDialog(activity,
				activity.resources.getString(R.string.invite_sms_content));
	}
}
