/*
 * Handles a choice in a dialog that lists phone numbers. Any choice cancels the dialog and logs
 * the chosen number.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;
import android.util.Log;

final class PhoneNumberDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final ConferenceLogActivity activity;
	
	private final String[] numbers;
	
	PhoneNumberDialogClickListener(ConferenceLogActivity activity, String[] numbers) {
		this.activity = activity;
		this.numbers = numbers;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The count is kept so that the chosen index can be compared with the slot just past the
		// last number.
		int mPhoneNumCount = numbers.length;
		Log.d("ConferenceLogActivity", "选中的索引：" + which + " 总数量：" + mPhoneNumCount + " " + numbers[which]);
						    				
		if (which == mPhoneNumCount) {
			dialog.cancel();
		} else {
			dialog.cancel();
			Log.d("ConferenceLogActivity", "号码为：" + numbers[which]);
		}
	}
}
