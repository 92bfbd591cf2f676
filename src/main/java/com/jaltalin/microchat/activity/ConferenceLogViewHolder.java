/*
 * Caches one log row's views. ConferenceLogAdapter fills them once when it inflates the row and
 * reuses them for every later bind.
 */
package com.jaltalin.microchat.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ConferenceLogViewHolder {
	TextView nameView;
	TextView durationView;
	TextView dateView;
	ImageView portrait;
	ImageView arrow;
	CheckBox checkBox;
	
	final ConferenceLogAdapter adapter;
	
	ConferenceLogViewHolder(ConferenceLogAdapter adapter) {
		this.adapter = adapter;
	}

}
