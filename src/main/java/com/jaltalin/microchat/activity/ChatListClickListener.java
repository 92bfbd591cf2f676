/*
 * Handles the chat list's header buttons: the edit button switches edit mode on or off, and the
 * consumer_service button opens dialog 3 through showDialog.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.R;

final class ChatListClickListener implements View.OnClickListener
{
    private final ChatListActivity activity;

    ChatListClickListener(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.chat_btn_edit:
            // Flips edit mode, then toggleEdit refreshes the list to match it.
            this.activity.editMode = (!this.activity.editMode);

            this.activity.toggleEdit();
            break;
        case R.id.consumer_service:
            // This is the last case, so no break is needed; other ids do nothing.
            this.activity.showDialog(3);
        }
    }
}
