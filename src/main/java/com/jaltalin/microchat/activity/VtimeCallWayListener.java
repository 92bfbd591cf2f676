/*
 * Dialog listener that sends one fixed number to OperationListActivity by the chosen way: position
 * 0 is an in-app call, 1 the dialer, and 2 sendSms with null as its third argument.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Choices of R.array.vtime_call for the contact's own number: in-app call, phone call, SMS,
 * cancel.
 */
final class VtimeCallWayListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;
	private final String number;

	VtimeCallWayListener(OperationListActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			OperationListActivity.vtimeCall(activity, number);
			break;
		case 1:
			activity.dialNumber(number);
			break;
		case 2:
			OperationListActivity.sendSms(activity, number, null);
			break;
		// Any position past 2, such as the cancel item, only closes the dialog through cancel.
		default:
			dialog.cancel();
			break;
		}
	}
}
