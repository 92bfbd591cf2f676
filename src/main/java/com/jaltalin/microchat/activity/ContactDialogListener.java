/*
 * Two actions chosen by index: 0 starts adding a contact, 1 opens the group dialog with 0 and 11,
 * the same call ContactClickListener makes. Every index, handled or not, ends with the dialog
 * dismissed.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ContactDialogListener implements DialogInterface.OnClickListener {
    final ContactActivity2 activity;

    ContactDialogListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which)
    {
        switch (which)
        {
            case 0:
                this.activity.startAddContact();
                break;
            case 1:
                ContactActivity2.showGroupDialog(this.activity, 0, 11);
                break;
            default:
                break;
        }
        paramDialogInterface.dismiss();
    }
}
