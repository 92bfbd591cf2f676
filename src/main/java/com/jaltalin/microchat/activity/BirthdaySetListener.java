/*
 * Copies the date chosen in the birthday picker into the activity's birth fields, then has the
 * activity refresh its birthday text from them.
 */
package com.jaltalin.microchat.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
        final AddContactActivity activity;
   		BirthdaySetListener(AddContactActivity cavAct) {
    		activity = cavAct;
		}
		public void onDateSet(DatePicker view, int year, int month, int day) {
			 
			activity.birthYear = year;
			// The month is stored as the picker gives it, which is zero-based.
			activity.birthMonth = month;
			activity.birthDay=day;
		 
			AddContactActivity.updateBirthdayText(activity);
		}
};
