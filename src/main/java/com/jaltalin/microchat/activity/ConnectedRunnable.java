/*
 * Switches AVCallActivity2 to its in-call view when this runnable is run.
 */
package com.jaltalin.microchat.activity;

final class ConnectedRunnable implements Runnable {
    final AVCallActivity2 activity;

    ConnectedRunnable(AVCallActivity2 cavAct) {
        activity = cavAct;
    }

    public final void run() {
    	activity.loadInCallView();
    }
}
