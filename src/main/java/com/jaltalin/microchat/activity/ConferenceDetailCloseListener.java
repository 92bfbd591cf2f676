/*
 * Click handler that closes the conference detail history screen by finishing its activity,
 * whatever view was clicked.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class ConferenceDetailCloseListener implements View.OnClickListener {
	final ConferenceDetailHistory activity;
	
	ConferenceDetailCloseListener(ConferenceDetailHistory activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
