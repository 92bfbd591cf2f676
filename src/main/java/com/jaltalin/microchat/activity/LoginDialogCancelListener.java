/*
 * Only cancels the dialog; the activity and its state stay as they are.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements android.content.DialogInterface.OnClickListener
{

	final LoginActivity activity;

	LoginDialogCancelListener(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
