package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts deleting all call logs through the activity.
 */
final class ConfirmDeleteListener
implements DialogInterface.OnClickListener
{
    private final CallsLogActivity activity;

    ConfirmDeleteListener(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.clearCallLogs();
    }
}
