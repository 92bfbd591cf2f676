/*
 * Caches the three text views of one history row so that a recycled row can be rebound without
 * looking them up again.
 */
package com.jaltalin.microchat.activity;

import android.widget.TextView;

final class ConferenceDetailViewHolder {
	TextView nameView;
	TextView phoneView;
	TextView durationView;
	
	final ConferenceDetailHistoryAdapter adapter;
	
	ConferenceDetailViewHolder(ConferenceDetailHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
