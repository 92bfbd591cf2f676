package com.jaltalin.microchat.activity;

import android.view.View;

final class ImportContactRetryClickListener implements android.view.View.OnClickListener
{

	final ImportContactActivity activity;

	ImportContactRetryClickListener(ImportContactActivity importcontactactivity)
	{
		activity = importcontactactivity;
	}

	/**
	 * Shows the bar and calls updateContacts on the calling thread; no worker is started.
	 */
	public final void onClick(View view)
	{
		activity.progressBar2.setVisibility(0);
		activity.updateContacts();
	}
}
