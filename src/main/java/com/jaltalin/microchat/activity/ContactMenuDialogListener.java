/*
 * Handles six list items by index, calling ContactActivity2 to add a contact, open the group
 * dialog in two modes, edit the group, show group members or confirm deleting the group.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ContactMenuDialogListener implements DialogInterface.OnClickListener {
    final ContactActivity2 activity;

    ContactMenuDialogListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which)
        {
            case 0:
                this.activity.startAddContact();
                dialogInterface.dismiss();
                break;
            case 1:
                // Items 1 and 2 pass 10 first and 11 or 12 second; GroupMenuClickListener makes
                // the same calls with 0 first.
                ContactActivity2.showGroupDialog(this.activity, 10, 11);
                dialogInterface.dismiss();
                break;
            case 2:
                // Only item 2 dismisses before acting; the other items act first and dismiss
                // afterwards.
                dialogInterface.dismiss();
                ContactActivity2.showGroupDialog(this.activity, 10, 12);
                break;
            case 3:
                this.activity.startEditGroup();
                dialogInterface.dismiss();
                break;
            case 4:
                this.activity.startGroupMembers();
                dialogInterface.dismiss();
                break;
            case 5:
                ContactActivity2.confirmDeleteGroup(this.activity);
                dialogInterface.dismiss();
                break;
            default:
                // An index outside 0 to 5 cancels rather than dismisses, which also fires any
                // cancel listener on the dialog.
                dialogInterface.cancel();
                break;
        }
    }
}
