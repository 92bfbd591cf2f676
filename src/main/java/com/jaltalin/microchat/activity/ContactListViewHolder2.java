/*
 * Row view cache for ContactListAdapter2; the constructor sets only owner, so the three view
 * fields start out null.
 */
package com.jaltalin.microchat.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one contact row. It is stored in the row's tag.
 */
final class ContactListViewHolder2 {

    ContactListViewHolder2(ContactListAdapter2 contactListAdapter2) {
        owner = contactListAdapter2;
    }

    TextView nameText;
    ImageView microchatIcon;
    ImageView headImage;
    final ContactListAdapter2 owner;
}
