/*
 * Finishes ImportContactActivity, returning OK when cleared is 1 and CANCELED for any other value.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;

final class ImportContactFinisher implements Runnable
{

	final ImportContactActivity activity;

	ImportContactFinisher(ImportContactActivity importcontactactivity)
	{
		activity = importcontactactivity;
	}

	public final void run()
	{
		// A started ImportContactThread sets cleared to 1 before importing.
		if(activity.cleared == 1)
			activity.setResult(Activity.RESULT_OK);
		else
			activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
