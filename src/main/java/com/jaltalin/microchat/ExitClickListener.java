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
		
		SpeedApplication.getInstance().unbindSpeedyService();
		
		Intent localIntent1 = new Intent(this.activity,
				SpeedyService.class);
		this.activity.stopService(localIntent1);
		CallManager.initialized = false;
		this.activity.getRootLayout().removeAllViews();
		this.activity.finish();
		paramDialogInterface.cancel();
	}
}
