/*
 * Dialog listener for a chosen mobile number: index 0 dials it, index 1 opens an SMS to it, and
 * any other index cancels.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Choices of R.array.call for a mobile number: phone call, SMS, cancel.
 */
final class PhoneCallWayListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;
	private final String number;

	PhoneCallWayListener(OperationListActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.dialNumber(number);
			break;
		case 1:
			// A null body opens the SMS with no prefilled text.
			OperationListActivity.sendSms(activity, number, null);
			break;
		default:
			dialog.cancel();
			break;
		}
	}
}
