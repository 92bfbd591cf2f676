/*
 * Caches the views of one call row so getView can refill a recycled row without searching its
 * layout again.
 */
package com.jaltalin.microchat.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CallsLogViewHolder
{
    ImageView portrait;
    TextView name;
    TextView duration;
    TextView dateString;
    CheckBox checkBox;
    private final CallsLogAdapter adapter;

    CallsLogViewHolder(CallsLogAdapter adapter)
    {
        this.adapter = adapter;
    }
}
