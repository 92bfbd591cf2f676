/*
 * Handles taps on chat list rows. Outside edit mode it opens ConversationActivity for the tapped
 * conversation; in edit mode it adds or removes the row position in selectedItems, which
 * ChatListDeleteTask later reads.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltalin.microchat.widget.ChkLinearLayout;

final class ChatListItemClickListener implements AdapterView.OnItemClickListener
{
    private final ChatListActivity activity;

    ChatListItemClickListener(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (!this.activity.editMode) {
            Log.d("ChatListActivity", "不是编辑模式");

            Intent intent = new Intent(this.activity, ConversationActivity.class);
            // The list position is used as the cursor row, so list rows and cursor rows must line
            // up one to one.
            this.activity.chatCursor.moveToPosition(position);
            String showName = this.activity.chatCursor.getString(this.activity.chatCursor.getColumnIndex("name"));
            String remoteId = this.activity.chatCursor.getString(this.activity.chatCursor.getColumnIndex("remote_id"));

            Log.d("ChatListActivity", "name:" + showName + " remote_id:" + remoteId);
            intent.putExtra("com.jaltalin.microchat.contactname", showName);
            intent.putExtra("com.jaltalin.microchat.sipid", remoteId);

            this.activity.startActivity(intent);
        } else {
            Log.d("ChatListActivity", "是编辑模式");

            ChkLinearLayout layout = (ChkLinearLayout)view;
            CheckBox checkBox = (CheckBox)layout.getChildAt(0);
            // An unchecked box adds the position and a checked box removes it. The contains checks
            // keep each position once, and Integer.valueOf makes remove match by value rather than
            // by index.
            if (!checkBox.isChecked()) {
                if (!this.activity.selectedItems.contains(Integer.valueOf(position)))
                    this.activity.selectedItems.add(Integer.valueOf(position));
            }
            else if (this.activity.selectedItems.contains(Integer.valueOf(position)))
                this.activity.selectedItems.remove(Integer.valueOf(position));
        }
    }
}
