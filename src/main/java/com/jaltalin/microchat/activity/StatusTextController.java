package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Status overlay on the contact screen. A status clears itself through clearStatusRunnable on the
 * activity handler.
 */
final class StatusTextController implements StatusTextListener {

    StatusTextController(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public void clearStatus() {
        activity.handler.removeCallbacks(activity.clearStatusRunnable);
    }

    @Override
    public void showStatus(String s) {
        activity.positionView.setText(s);
        activity.positionView.setVisibility(View.VISIBLE);
        ContactActivity2.markPositionShown(activity);
        // An earlier pending clear is removed, so each status stays its full three seconds.
        clearStatus();
        activity.handler.postDelayed(activity.clearStatusRunnable, 3000L);
        // currentLetter must not be null. The scroll runs only when the status changes, ignoring
        // case.
        if (!activity.currentLetter.equalsIgnoreCase(s)) {
            activity.currentLetter = s;
            activity.letterScrollEnabled = true;
            activity.scrollToLetter();
            activity.letterScrollEnabled = false;
        }
    }

    @Override
    public void delayStatusClear() {
        activity.handler.postDelayed(activity.clearStatusRunnable, 1000L);
    }

    final ContactActivity2 activity;
}
