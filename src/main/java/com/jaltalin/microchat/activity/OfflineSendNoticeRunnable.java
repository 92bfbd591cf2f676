package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.CallManager;

/**
 * Picks the toast text by registration status: status 0 gets the offline message, anything else
 * the general failure message.
 */
final class OfflineSendNoticeRunnable implements Runnable {

    OfflineSendNoticeRunnable(ConversationActivity conversationactivity, CallManager mananger) {
        activity = conversationactivity;
        contact = mananger;
    }

    @Override
    public void run() {
        String s;
        if (contact.getRegistrationStatus() == 0)
            s = "你处于离线状态，无法发送消息。";
        else
            s = "发送消息失败。";
        ConversationActivity.showToast(activity, s, 0);
    }

    private final CallManager contact;
    final ConversationActivity activity;
}
