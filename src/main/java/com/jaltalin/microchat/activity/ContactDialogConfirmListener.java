/*
 * Hands any press straight to ContactActivity2.deleteGroup; the button index is ignored and the
 * dialog is neither dismissed nor cancelled here.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Deletes the current group when the confirm button is pressed.
 */
final class ContactDialogConfirmListener implements DialogInterface.OnClickListener {
    final ContactActivity2 activity;

    ContactDialogConfirmListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which)
    {
        ContactActivity2.deleteGroup(this.activity);
    }
}
