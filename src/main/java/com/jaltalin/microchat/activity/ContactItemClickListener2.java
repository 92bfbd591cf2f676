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
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Records the position before the screen is launched.
        activity.selectedPosition = i;
        ContactDetailBean contactdetailbean = (ContactDetailBean) activity.contactAdapter.getItem(i);
        Intent intent = new Intent();
        intent.putExtra("com.jaltalin.microchat.contactid", contactdetailbean.id);
        intent.setClass(activity, OperationListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The byte argument is ignored. This constructor only exposes the private one within the
     * package.
     */
    ContactItemClickListener2(ContactActivity2 contactactivity2, byte byte0) {
        this(contactactivity2);
    }

    final ContactActivity2 activity;
}
