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
	 * Shows the bar and clears the imported contacts on a worker thread; message 4 hides the bar.
	 */
	public final void onClick(View view)
	{
		activity.progressBar2.setVisibility(View.VISIBLE);
		new Thread()
		{
			public final void run()
			{
				ImportContactActivity.clearContacts(activity);
			}
		}.start();
	}
}
