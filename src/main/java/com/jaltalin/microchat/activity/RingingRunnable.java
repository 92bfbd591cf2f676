package com.jaltalin.microchat.activity;

final class RingingRunnable implements Runnable {
	final AVCallActivity2 activity;

	RingingRunnable(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		// Ringback: stops the vibration; the call goes on until it is answered or ends.
		activity.stopVibration();
	}
}
