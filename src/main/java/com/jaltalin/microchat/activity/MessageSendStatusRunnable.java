/*
 * Shows a short toast on the conversation screen about a send. If the CallManager registration
 * status is 0 it gives the offline notice, and for any other status a send failure.
 */
package com.jaltalin.microchat.activity;

import android.widget.Toast;

import com.jaltalin.microchat.CallManager;

final class MessageSendStatusRunnable implements Runnable {

    MessageSendStatusRunnable(ConversationActivity conversationactivity, CallManager manager) {
        activity = conversationactivity;
        this.manager = manager;
    }

    @Override
    public void run() {
        String s;
        if (manager.getRegistrationStatus() == 0)
            s = "你处于离线状态，无法发送消息。";
        else
            s = "发送消息失败。";
        ConversationActivity.showToast(activity, s, Toast.LENGTH_SHORT);
    }

    private final CallManager manager;
    final ConversationActivity activity;
}
