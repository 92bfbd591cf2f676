package com.jaltalin.microchat.activity;

import android.view.View;

final class ImportContactStartClickListener implements android.view.View.OnClickListener
{

	final ImportContactActivity activity;

	ImportContactStartClickListener(ImportContactActivity importcontactactivity)
	{
		activity = importcontactactivity;
	}

	/**
	 * Shows the bar and starts a new thread on every click, replacing worker.
	 */
	public final void onClick(View view)
	{
		activity.progressBar2.setVisibility(View.VISIBLE);
		activity.worker = new ImportContactThread(activity);
		activity.worker.start();
	}
}
