/*
 * Runnable that calls ConversationActivity.sendMessage for its activity on whatever thread runs
 * it.
 */
package com.jaltalin.microchat.activity;

/**
 * Run on a background thread to send the typed message.
 */
final class ConversationSendRunnable implements Runnable {

    ConversationSendRunnable(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public void run() {
        ConversationActivity.sendMessage(activity);
    }

    final ConversationActivity activity;
}
