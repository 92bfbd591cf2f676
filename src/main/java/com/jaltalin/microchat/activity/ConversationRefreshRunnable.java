package com.jaltalin.microchat.activity;

/**
 * Posted to refresh the message list.
 */
final class ConversationRefreshRunnable implements Runnable {

    ConversationRefreshRunnable(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public void run() {
        ConversationActivity.refreshMessageList(activity);
    }

    final ConversationActivity activity;
}
