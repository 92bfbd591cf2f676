/*
 * Captures a call event and its code at construction and, when run, hands both to the activity's
 * call-terminated handler.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.events.NgnCallEventArgs;

final class DisconnectTerminatedRunnable implements Runnable {
    private final NgnCallEventArgs args;
    private final int code;
    final AVCallActivity2 activity;

    DisconnectTerminatedRunnable(AVCallActivity2 cavAct, NgnCallEventArgs args, int code) {
        activity = cavAct;
        this.args = args;
        this.code = code;
    }

    public final void run() {
        activity.handleCallTerminated(args, code);
    }
}
