package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

final class InvalidStateRunnable implements Runnable {
	final AVCallActivity2 activity;

	InvalidStateRunnable(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		// Shows the connect-failure string through the activity's terminal view.
		activity.loadTerminalView(activity.resources.getString(R.string.connect_fail), 0);
	}
}
