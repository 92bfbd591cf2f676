package com.jaltalin.microchat.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so they are looked up only when the row is first inflated.
 */
final class ContactViewHolder
{
	TextView name;
	TextView phone;	
	ImageView headImage;
	CheckBox checkBox;
	
	//microchat标识
	ImageView microchatIcon;
    
    final ContactAdapter adapter;
	
	ContactViewHolder(ContactAdapter adapter){
		this.adapter = adapter;
		
	}
}
