/*
 * Cancels the dialog and then finishes InitActivity, so this button leaves the startup screen.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class InitExitDialogListener implements android.content.DialogInterface.OnClickListener
{

	final InitActivity activity;

	InitExitDialogListener(InitActivity initactivity)
	{
		activity = initactivity;
	}

	public final void onClick(DialogInterface dialog, int i)
	{
		dialog.cancel();
		activity.finish();
	}
}
