package com.jaltalin.microchat.activity;

/**
 * Wraps loadCallLogs so it can be posted or scheduled as a Runnable.
 */
final class CallLogRefreshRunnable
implements Runnable
{
    private final CallsLogActivity activity;

    CallLogRefreshRunnable(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadCallLogs();
    }
}
