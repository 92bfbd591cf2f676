/*
 * Dialog button handler that only cancels the dialog and leaves the call logs untouched;
 * cancelling also fires any cancel listener the dialog has.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class CancelDeleteListener
implements DialogInterface.OnClickListener
{
    private final CallsLogActivity activity;

    CancelDeleteListener(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
