package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Click handler whose only action is toggling local video on the call screen.
 */
final class AVCallHangupClickListener implements View.OnClickListener {

    AVCallHangupClickListener(AVCallActivity avcallactivity) {
        activity = avcallactivity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleLocalVideo();
    }

    final AVCallActivity activity;
}
