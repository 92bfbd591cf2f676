package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Click handler that hangs up the call.
 */
final class AVCallButtonClickListener implements View.OnClickListener {

    AVCallButtonClickListener(AVCallActivity avcallactivity) {
        activity = avcallactivity;
    }

    @Override
    public void onClick(View view) {
        activity.hangupCall();
    }

    final AVCallActivity activity;
}
