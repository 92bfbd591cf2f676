package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.AppContext;

final class TryingHangUpListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	TryingHangUpListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		// Rejects the incoming call without answering it, then stops the ring tone.
		activity.hangUp();
		
		AppContext.getInstance().getSoundService().stopRingTone();
	}
}
