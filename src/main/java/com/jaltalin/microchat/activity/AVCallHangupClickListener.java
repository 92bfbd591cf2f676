/*
 * Forwards a click on the view it is attached to into hangupCall on the AVCallActivity given at
 * construction.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class AVCallHangupClickListener implements View.OnClickListener
{
    private final AVCallActivity activity;

    AVCallHangupClickListener(AVCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        this.activity.hangupCall();
    }
}
