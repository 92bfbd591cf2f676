/*
 * Click listener for the invite number list: the final index cancels, and any other index sends
 * the invitation text to the number taken from that item.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Items are "type-number" and a last cancel item; the number after the first '-' gets the SMS,
 * with the invitation text as the message body.
 */
class InviteSmsNumberListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;
	private final String[] items;
	private final String content;

	InviteSmsNumberListener(OperationListActivity activity, String[] items, String content) {
		this.activity = activity;
		this.items = items;
		this.content = content;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == items.length - 1) {
			dialog.cancel();
			return;
		}
		String item = items[which];
		// Example: for "work-5551234", indexOf gives 4 and the number is "5551234"; an item with
		// no '-' gives -1, so the whole item is used.
		OperationListActivity.sendSms(activity, item.substring(item.indexOf('-') + 1), content);
	}
}
