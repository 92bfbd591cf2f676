/*
 * Bound to one contact: any button press passes that contact's id to
 * ContactActivity2.startDeleteContactTask. The contact is captured at construction, so the id
 * deleted is the one the dialog was built for.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

import com.jaltalin.microchat.bean.ContactDetailBean;

final class ContactDeleteDialogListener implements DialogInterface.OnClickListener {
    final ContactActivity2 activity;
    private final ContactDetailBean contact;

    ContactDeleteDialogListener(ContactActivity2 paramContactActivity2, ContactDetailBean paramContactDetailBean)
    {
        this.activity = paramContactActivity2;
        this.contact = paramContactDetailBean;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which)
    {
        ContactActivity2.startDeleteContactTask(this.activity, this.contact.id);
    }
}
