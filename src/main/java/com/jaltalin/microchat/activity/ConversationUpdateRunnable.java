/*
 * After a delete, puts the requeried messages into the existing adapter and sets the edit button's
 * label back to the edit string. The adapter must already exist.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

import java.util.ArrayList;

final class ConversationUpdateRunnable implements Runnable {

    ConversationUpdateRunnable(ConversationDeleteRunnable deleteRunnable, ArrayList list)
    {
        parent = deleteRunnable;
        messages = list;
    }

    @Override
    public void run()
    {
        parent.activity.adapter.setItems(messages);
        parent.activity.editButton.setText(parent.activity.getResources().getString(R.string.edit));
    }

    final ConversationDeleteRunnable parent;
    private final ArrayList messages;
}
