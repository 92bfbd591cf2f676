package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.AppContext;

final class TryingHangUpListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	TryingHangUpListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		// The activity's hangUp runs first, then answerCall on the shared call manager.
		activity.hangUp();
		
		AppContext.getInstance().getCallManager().answerCall();
	}
}
