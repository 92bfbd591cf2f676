/*
 * Dialog listener that reuses InviteSmsNumberListener unchanged, passing null as its third
 * constructor argument.
 */
package com.jaltalin.microchat.activity;

/**
 * Items are "type-number" and a last cancel item; the number after the first '-' gets the SMS.
 */
final class SmsNumberListener extends InviteSmsNumberListener {
	SmsNumberListener(OperationListActivity activity, String[] items) {
		super(activity, items, null);
	}
}
