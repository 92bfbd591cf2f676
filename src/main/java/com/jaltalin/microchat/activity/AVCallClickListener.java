package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Any click on the attached view hangs up the current call.
 */
final class AVCallClickListener implements View.OnClickListener
{
    private final AVCallActivity activity;

    AVCallClickListener(AVCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        this.activity.hangupCall();
    }
}
