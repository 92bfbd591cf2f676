package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.R;

/**
 * Handles the title bar buttons: re-verifying all contacts, or opening the operation popup.
 */
final class TitleClickListener implements View.OnClickListener {
    final ContactActivity2 activity;

    TitleClickListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(View paramView)
    {
        switch (paramView.getId())
        {
            case R.id.title_img_left:
                // The loading dialog is shown before the reload starts; the reload task dismisses it.
                this.activity.showProgressDialog(R.string.loading_contact);
                ContactActivity2.startReloadTask(this.activity);
                break;
            case R.id.title_btn_right:
                ContactActivity2.showOperationDialog(this.activity, paramView);
                break;
            // Views with other ids are ignored.
            default:
                break;
        }
    }
}
