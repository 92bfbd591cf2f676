package com.jaltalin.microchat.activity;

final class RingingRunnable implements Runnable {
	final AVCallActivity2 activity;

	RingingRunnable(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		// Releases the activity's call service before ending the call on the call manager.
		activity.releaseCallService();
		
		activity.getAppContext().getCallManager().endCall(); 
	}
}
