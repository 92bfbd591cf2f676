/*
 * Click handler that ends the call by handing the click to hangupCall on the activity passed at
 * construction.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class CallDismissClickListener implements android.view.View.OnClickListener {

	final AVCallActivity activity;
	
	CallDismissClickListener(AVCallActivity aVCallActivity) {
		activity = aVCallActivity;
	}

	@Override
	public void onClick(View view) {
		activity.hangupCall();
	}

}
