/*
 * A transparent dialog pinned to the top of the screen, with no dimming, for entering a group
 * name. Callers call configure first to set the listener and the mode (11 adds a group, 12 renames
 * one). Then setupForActivity picks the title from that mode and wires the cancel and confirm
 * buttons. setYOffset can place the dialog below the top edge.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalin.microchat.R;

public final class GroupNameDialog extends Dialog {

    public GroupNameDialog(Context context1)
    {
        super(context1, R.style.Theme_Transparent);
        context = context1;
        setContentView(R.layout.add_group);
        nameInput = (EditText)findViewById(R.id.txt);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // y offsets count down from the top edge.
        layoutparams.gravity = Gravity.TOP;
        // 0 leaves the screen behind undimmed.
        layoutparams.dimAmount = 0.0F;
        getWindow().setAttributes(layoutparams);
    }

    public void setYOffset(int i)
    {
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // -1 keeps the current y offset.
        if(-1 != i)
            layoutparams.y = i;
        getWindow().setAttributes(layoutparams);
    }

    public void setupForActivity(Activity activity1)
    {
        setOwnerActivity(activity1);
        TextView textview = (TextView)findViewById(R.id.toptile_txt_title);
        // configure must run before this call. Any mode other than 11 or 12 leaves the layout's
        // default title.
        if(mode == 11)
            textview.setText(R.string.add_group);
        else
        if(mode == 12)
            textview.setText(R.string.edit_group_name);
        Button button = (Button)findViewById(R.id.btn_back);
        button.setText(R.string.cancel);
        // Cancel only dismisses the dialog.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new DismissOnClickListener(this));
        Button button1 = (Button)findViewById(R.id.chat_btn_edit);
        button1.setText(R.string.key_complete);
        button1.setVisibility(View.VISIBLE);
        // The confirm listener gets this dialog, whose nameInput, mode and listener fields are
        // package-visible.
        button1.setOnClickListener(new InputConfirmClickListener(this));
    }

    public void configure(GroupNameListener groupnamelistener, int i)
    {
        listener = groupnamelistener;
        mode = i;
    }

    Context context;
    EditText nameInput;
    int mode;
    GroupNameListener listener;
}
