package com.jaltalin.microchat.activity;

/**
 * Run on a background thread to send the typed message.
 */
final class ConversationRefreshRunnable implements Runnable {

    ConversationRefreshRunnable(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public void run() {
        ConversationActivity.sendMessage(activity);
    }

    final ConversationActivity activity;
}
