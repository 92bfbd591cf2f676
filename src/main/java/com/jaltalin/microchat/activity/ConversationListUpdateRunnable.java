/*
 * Shows a loaded message list on the UI thread. On first use it creates the ConversionAdapter and
 * attaches it to the list view; later calls swap the items. It then scrolls to the bottom and
 * refocuses the input.
 */
package com.jaltalin.microchat.activity;

import java.util.List;

final class ConversationListUpdateRunnable implements Runnable {

    ConversationListUpdateRunnable(ConversationActivity conversationactivity, List list) {
        activity = conversationactivity;
        messages = list;
    }

    @Override
    public void run() {
        if (activity.adapter == null) {
            activity.adapter = new com.jaltalin.microchat.adapter.ConversionAdapter(messages, activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.setItems(messages);
        }
        // Reapplies the adapter's current check mode after the items change.
        if (activity.adapter.isCheckMode())
            activity.adapter.setCheckMode(true);
        else
            activity.adapter.setCheckMode(false);
        activity.scrollToBottom();
        activity.contentEdit.requestFocus();
    }

    private final List messages;
    final ConversationActivity activity;
}
