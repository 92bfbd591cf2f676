package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.view.View;

import com.jaltalin.microchat.R;

final class ButtonClickListener implements View.OnClickListener {
        final AddContactActivity activity;
    	ButtonClickListener(AddContactActivity cavAct)
		{
    		activity = cavAct;
		}
    	
		public void onClick(View v) {
			

			int id = v.getId();
			// Ids not listed below are ignored.
			switch(id)
			{
				// Back hands RESULT_CANCELED to the caller before finishing.
				case R.id.btn_back:
					 
					activity.setResult(Activity.RESULT_CANCELED);// 返回  
					activity.finish();
					 
					break;
				case R.id.add_number_btn:
					 
					// Each press adds one more row of that kind. Mail and other rows go through
					// static helpers.
					activity.addMobileRow();
					break;
				case R.id.add_mail_btn:
					AddContactActivity.addMailRow(activity);  
					break;
				case R.id.add_web_btn:
					 
					activity.addWebRow();
					break;
				case R.id.add_other_btn:
					AddContactActivity.showGroupDialog(activity);
					break;
				case R.id.birthday:
					 
					// 256: birthday date picker dialog
					activity.showDialog(256);
					break; 
				// In edit mode the edited contact is saved. Any other mode saves a new contact.
				case R.id.chat_btn_edit:
					
					// 4352: an existing contact is being edited
					if(activity.mode==4352)
						activity.saveEditedContact();
					else
						activity.saveNewContact();
					
					break;
				 
			}
			
		}
	}
