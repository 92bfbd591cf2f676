package com.jaltalin.microchat.activity;

import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one contact row's child views; the adapter reference is fixed when the holder is built.
 * The conference member row (VideoConferenceAdapter) uses the first group of views, the contact
 * picker row (ContactAdapter) the second.
 */
final class ContactViewHolder {
    TextView numberText;
    TextView nameText;
    RelativeLayout itemLayout;
    ImageView muteImage;
    ImageView onlineImage;
    ImageView videoSourceImage;

	TextView name;
	TextView phone;	
	ImageView headImage;
	CheckBox checkBox;
	
	//microchat标识
	ImageView microchatIcon;
    
    final BaseAdapter adapter;
    
    ContactViewHolder(VideoConferenceAdapter adapter) {
    	this.adapter = adapter;
    }

	ContactViewHolder(ContactAdapter adapter){
		this.adapter = adapter;
		
	}
}
