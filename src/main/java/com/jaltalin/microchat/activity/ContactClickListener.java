/*
 * Opens the group dialog on any click, through ContactActivity2.showGroupDialog with the arguments
 * 0 and 11.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {
    final ContactActivity2 activity;

    ContactClickListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(View paramView)
    {
        ContactActivity2.showGroupDialog(this.activity, 0, 11);
    }
}
