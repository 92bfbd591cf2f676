/*
 * Shows the recharge layout and hands its back button to a RechargeBackListener holding this
 * activity; initData finds the button, so it must run after setContentView and before the listener
 * is set.
 */
package com.jaltalin.microchat.activity;

import android.os.Bundle;
import android.widget.Button;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

public class RechargeActivity extends MicroChatBaseActivity
{

    public RechargeActivity()
    {
    }

    @Override
    protected final void initData()
    {
        backButton = (Button)findViewById(R.id.recharge_button_back);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.more_recharge_layout);
        initData();
        backButton.setOnClickListener(new RechargeBackListener(this));
    }

    private Button backButton;
}
