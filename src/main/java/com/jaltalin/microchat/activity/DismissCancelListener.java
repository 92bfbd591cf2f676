/*
 * Cancels its dialog for any button, which fires any cancel listener, behaving the same as
 * CancelDialogListener.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnClickListener {
    final ContactActivity2 activity;

    DismissCancelListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which)
    {
        paramDialogInterface.cancel();
    }
}
