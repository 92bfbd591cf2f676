/*
 * On a long press in the contact list, remembers the row in selectedPosition and opens the
 * activity's managed dialog with id 3.
 */
package com.jaltalin.microchat.activity;

import android.view.View;
import android.widget.AdapterView;

final class ContactLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    ContactLongClickListener(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        activity.selectedPosition = position;
        activity.showDialog(3);
        // Returning true consumes the event, so no ordinary item click follows.
        return true;
    }

    final ContactActivity2 activity;
}
