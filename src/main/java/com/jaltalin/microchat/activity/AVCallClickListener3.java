package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Click handler that hangs up the current call on the activity.
 */
final class AVCallClickListener3 implements View.OnClickListener {
    final AVCallActivity activity;

    AVCallClickListener3(AVCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The clicked view is ignored; any view with this listener hangs up.
        this.activity.hangupCall();
    }
}
