/*
 * Opens OperationListActivity for the tapped row of ContactActivity's list, passing the row's
 * ContactBean id as an int extra.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltalin.microchat.bean.ContactBean;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactItemClickListener(ContactActivity contactActivity)
    {
        this.activity = contactActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The position indexes contactAdapter's current items, not the row id, since the adapter
        // reports id 0 for every row.
        ContactBean bean = (ContactBean)this.activity.contactAdapter.getItem(position);
        // OperationListActivity looks the contact up by its local _id.
        int contactId = bean.id ;
        Intent i = new Intent();
        // The receiving activity must read this key as an int extra.
        i.putExtra("com.jaltalin.microchat.contactid", contactId);
        i.setClass(activity, OperationListActivity.class);
        activity.startActivity(i);
    }
}
