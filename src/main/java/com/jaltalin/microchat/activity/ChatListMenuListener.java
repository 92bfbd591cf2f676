package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ChatListMenuListener
implements DialogInterface.OnClickListener
{
    private final ChatListActivity activity;

    ChatListMenuListener(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Items 0 and 1 open web pages and close the dialog; item 2 calls vtimeCall and returns
        // without dismissing it.
        switch (which) {
        case 0:
            activity.openUrl("http://www.service.example/lyb/lyblogin.php");
            break;
        case 1:
            activity.openUrl("http://www.service.example/help_type/index.php");
            break;
        case 2:
            this.activity.vtimeCall("80000");
            return;
        }
        dialog.dismiss();
    }
}
