/*
 * Handler that shows the result of the balance query on ProfileActivity: success writes the label,
 * a colon, the value and a unit suffix into balanceView.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltalin.microchat.R;

/**
 * Reply of the balance query (GetBalanceAction): what 0 carries the balance, any other code a
 * failure, shown as a toast.
 */
final class ProfileInfoCallback extends Handler {
	final ProfileActivity activity;

	ProfileInfoCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.balanceView.setText(activity.getResources().getString(R.string.profiles_balance) + ": " + msg.obj + " \u5143");
		} else {
			// Failure shows the reply's message, or balance_fail when the reply carried none.
			ProfileActivity.showToast(activity, msg.obj != null ? (String) msg.obj
					: activity.getResources().getString(R.string.balance_fail));
		}
	}
}
