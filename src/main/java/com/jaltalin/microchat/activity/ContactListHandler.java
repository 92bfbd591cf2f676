/*
 * Main-thread handler for the contact picker: message 1 refreshes the contact adapter, and all
 * messages then reach the base handler.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;

final class ContactListHandler extends Handler{

	final SelectContactActivity activity;
	
	ContactListHandler(SelectContactActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {

		switch(msg.what)
		{		
			case 1:
			{
				this.activity.contactAdapter.notifyDataSetChanged();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
