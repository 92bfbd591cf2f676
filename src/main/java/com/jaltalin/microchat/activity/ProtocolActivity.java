/*
 * Only inflates the protocol layout in onCreate and has no state or listeners of its own.
 */
package com.jaltalin.microchat.activity;

import android.os.Bundle;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

public class ProtocolActivity extends MicroChatBaseActivity
{

    public ProtocolActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.protocol);
    }
}
