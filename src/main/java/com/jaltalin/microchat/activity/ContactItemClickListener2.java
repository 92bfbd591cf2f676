/*
 * Handles taps in the contact list. It records the tapped row on ContactActivity2, then reads the
 * contact from the activity's contactAdapter by that position rather than by the row id argument.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltalin.microchat.bean.ContactDetailBean;

/**
 * Opens OperationListActivity for the tapped contact, passing its local _id.
 */
final class ContactItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {

    ContactItemClickListener2(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.selectedPosition = position;
        // The position indexes the adapter's current contacts list. The id parameter is ignored,
        // and the adapter reports 0 for every id anyway.
        ContactDetailBean contact = (ContactDetailBean) activity.contactAdapter.getItem(position);
        Intent intent = new Intent();
        // The receiving screen has to read the contact id under this same key.
        intent.putExtra("com.jaltalin.microchat.contactid", contact.id);
        intent.setClass(activity, OperationListActivity.class);
        activity.startActivity(intent);
    }

    final ContactActivity2 activity;
}
