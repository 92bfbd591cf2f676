package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

final class TimeoutFinishRunnable implements Runnable {
	final AVCallActivity2 activity;

	TimeoutFinishRunnable(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void run() {
		// Shows the call-terminated string through the activity's terminal view.
		activity.loadTerminalView(activity.resources.getString(R.string.string_call_terminated),1);
	}
}
