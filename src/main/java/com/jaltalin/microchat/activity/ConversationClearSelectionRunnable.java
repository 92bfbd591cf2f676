/*
 * Turns off check mode on the conversation adapter and clears the list view's checked items. It
 * runs on the UI thread after a delete.
 */
package com.jaltalin.microchat.activity;

final class ConversationClearSelectionRunnable implements Runnable {

    ConversationClearSelectionRunnable(ConversationDeleteRunnable deleteRunnable) {
        parent = deleteRunnable;
    }

    @Override
    public void run() {
        parent.activity.adapter.disableCheckMode();
        parent.activity.listView.clearChoices();
    }

    final ConversationDeleteRunnable parent;
}
