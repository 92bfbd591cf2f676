package com.jaltalin.microchat.activity;

/**
 * Wraps reloadCallLogs so it can be posted or scheduled as a Runnable.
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
        CallsLogActivity.reloadCallLogs(this.activity);
    }
}
