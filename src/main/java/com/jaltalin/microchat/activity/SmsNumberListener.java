package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Items are "type-number" and a last cancel item; the number after the first '-' gets the SMS.
 */
final class SmsNumberListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;
	private final String[] items;

	SmsNumberListener(OperationListActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == items.length - 1) {
			dialog.cancel();
			return;
		}
		String item = items[which];
		OperationListActivity.sendSms(activity, item.substring(item.indexOf('-') + 1), null);
	}
}
