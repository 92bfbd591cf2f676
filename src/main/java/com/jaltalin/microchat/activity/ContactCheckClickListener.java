/*
 * Checkbox click listener bound to one list position; it logs the box's state and hands the box
 * and position to the activity's toggle logic.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class ContactCheckClickListener
	implements android.view.View.OnClickListener
{
	final ContactAdapter adapter;
	private final int position;
	
	ContactCheckClickListener(ContactAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View view)
	{
		CheckBox box = (CheckBox)view;
		StringBuilder sb = new StringBuilder("box.clicked:");
		// isChecked already shows the state after this click.
		Log.d("SelectContactActivity", sb.append(box.isChecked()).toString());
        SelectContactActivity.toggleContact(this.adapter.activity, box, this.position);		
	}
}
