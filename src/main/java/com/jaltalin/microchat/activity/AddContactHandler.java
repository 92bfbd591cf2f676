package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;

final class AddContactHandler extends Handler {

	  final AddContactActivity activity;
	AddContactHandler(AddContactActivity addactivity)
	{
		activity = addactivity;
		
		
	}

	@Override
	public void handleMessage(Message msg) {

		// Code 2 goes to setContact, 3 to loadExistingPhones and 4 to setContactInfo.
		// Any other code is dropped.
		switch (msg.what) {
			case 2:
				
				AddContactActivity.setContact(activity,msg);
				
				
				break;
			case 3:
				
				activity.loadExistingPhones(msg);
				
				break;
			case 4:
				
				AddContactActivity.setContactInfo(activity,msg);
 
				break;
				
		}
	}
}
