/*
 * Exit button handler that shuts down AppContext, unbinds and stops SpeedyService, clears
 * CallManager.initialized, empties the root layout, finishes the activity and cancels the dialog.
 */
package com.jaltalin.microchat;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final MicroChatActivity activity;

	ExitClickListener(MicroChatActivity paramMicroChatActivity) {
		this.activity = paramMicroChatActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int which) {
		AppContext.getInstance().shutdown();
		
		// The unbind comes before stopService because Android keeps a service running while
		// clients remain bound to it.
		SpeedApplication.getInstance().unbindSpeedyService();
		
		Intent serviceIntent = new Intent(this.activity,
				SpeedyService.class);
		this.activity.stopService(serviceIntent);
		CallManager.initialized = false;
		this.activity.getRootLayout().removeAllViews();
		this.activity.finish();
		paramDialogInterface.cancel();
	}
}
