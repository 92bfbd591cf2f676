/*
 * Keeps the activity's name text equal to the family and last name edits joined with no separator,
 * recomputed on every text change.
 */
package com.jaltalin.microchat.activity;

import android.text.Editable;
import android.text.TextWatcher;

 final class NameTextWatcher implements TextWatcher {
        final AddContactActivity activity;
		NameTextWatcher(AddContactActivity addContactActivity)
		{
			activity =addContactActivity;
		}
		
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// For example family "Li" and last "Wei" give "LiWei".
			activity.nameText.setText(activity.familyNameEdit.getText().toString()
					+ activity.lastNameEdit.getText().toString());
		}
		
	}
