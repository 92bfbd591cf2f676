/*
 * Click listener that finishes its RechargeActivity whenever the view it is attached to is
 * clicked.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Back button of the recharge screen. The byte argument only selects this constructor.
 */
final class RechargeBackListener implements View.OnClickListener
{

    RechargeBackListener(RechargeActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final RechargeActivity activity;
}
