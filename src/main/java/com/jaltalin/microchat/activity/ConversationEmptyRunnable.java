/*
 * Posted when the history requery gives no cursor. Its run does nothing, leaving the list
 * unchanged.
 */
package com.jaltalin.microchat.activity;

final class ConversationEmptyRunnable implements Runnable {

    ConversationEmptyRunnable(ConversationDeleteRunnable deleteRunnable) {
        parent = deleteRunnable;
    }

    @Override
    public void run() {

    }

    final ConversationDeleteRunnable parent;
}
