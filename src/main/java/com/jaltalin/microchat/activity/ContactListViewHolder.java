/*
 * Row view cache for ContactListAdapter that holds the name text, microChatIcon and headIcon views
 * of one row.
 */
package com.jaltalin.microchat.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one row. It is stored as the row's tag and reused when the row is recycled.
 */
final class ContactListViewHolder {
    final ContactListAdapter adapter;
    TextView nameText;
    ImageView microChatIcon, headIcon;

    ContactListViewHolder(ContactListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
