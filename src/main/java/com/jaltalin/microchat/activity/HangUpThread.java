package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.CallManager;

final class HangUpThread implements Runnable {
	final AVCallActivity2 activity;
    private final CallManager callManager;
	HangUpThread(AVCallActivity2 cavAct,CallManager callManager) {
		activity = cavAct;
		this.callManager = callManager;
	}

	public final void run() {
		// The endCall result is only logged. A failed return changes nothing here.
		int rc = callManager.endCall();
		Log.d("AVCallActivity2", "ce:" + rc);
	}
}
