/*
 * Caches a row's name view in the row tag so getView skips repeated lookups.
 */
package com.jaltalin.microchat.activity;

import android.widget.TextView;

final class GroupListViewHolder
{

	GroupListViewHolder(GroupListAdapter adapter1)
    {
        this.adapter = adapter1;
    }

    final GroupListAdapter adapter;
    TextView nameView;

    
}
