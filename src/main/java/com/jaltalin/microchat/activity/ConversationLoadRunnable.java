/*
 * Calls queryMessages on the ConversationActivity. Whoever posts or starts this Runnable decides
 * the thread.
 */
package com.jaltalin.microchat.activity;

final class ConversationLoadRunnable implements Runnable {

    ConversationLoadRunnable(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public void run() {
        activity.queryMessages();
    }

    final ConversationActivity activity;
}
