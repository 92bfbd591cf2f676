package com.jaltalin.microchat.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one contact row's child views; the adapter reference is fixed when the holder is built.
 */
final class ContactViewHolder {
    TextView subtitle;
    TextView title;
    RelativeLayout container;
    ImageView portrait;
    ImageView status;
    ImageView icon;
    
    final VideoConferenceAdapter adapter;
    
    ContactViewHolder(VideoConferenceAdapter adapter) {
    	this.adapter = adapter;
    }
}
