package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Passes the clicked group button to loadContactByGroupButton on the contact screen.
 */
final class ContactMenuClickListener implements android.view.View.OnClickListener {

    ContactMenuClickListener(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public void onClick(View view) {
        ContactActivity2.loadContactByGroupButton(activity, view);
    }

    final ContactActivity2 activity;
}
