/*
 * View listener that hands every tapped phone row, together with the activity, to
 * OperationListActivity.performViewClick.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * A tap on a phone row of the contact details.
 */
final class PhoneItemClickListener implements View.OnClickListener {
	final OperationListActivity activity;

	PhoneItemClickListener(OperationListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		OperationListActivity.performViewClick(activity, v);
	}
}
