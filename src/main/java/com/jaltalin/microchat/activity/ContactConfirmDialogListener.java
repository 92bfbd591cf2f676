/*
 * Each handled index calls one ContactActivity2 method, and every path dismisses the dialog
 * exactly once, including unknown indexes.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Handles the contact option dialog: delete contact, select group, or edit contact.
 */
final class ContactConfirmDialogListener implements DialogInterface.OnClickListener {
    final ContactActivity2 activity;

    ContactConfirmDialogListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which)
    {
        switch (which)
        {
            // Dismisses before confirmDeleteContact and returns, so the option list is gone before
            // the confirmation appears and is not dismissed twice.
            case 0:
                paramDialogInterface.dismiss();
                ContactActivity2.confirmDeleteContact(this.activity);
                return;
            case 1:
                this.activity.startSelectGroup();
                break;
            case 2:
                this.activity.startEditContact();
                break;
            default:
                break;
        }
        // Indexes 1, 2 and any other fall through to here, so the list closes after the started
        // action.
        paramDialogInterface.dismiss();
    }
}
