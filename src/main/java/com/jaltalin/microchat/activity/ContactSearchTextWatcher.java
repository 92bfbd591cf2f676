/*
 * Reruns the contact search on every text change: the new text becomes searchKeyword, searchState
 * resets to 0 and startSearch runs with that keyword. The before and after callbacks do nothing.
 */
package com.jaltalin.microchat.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchTextWatcher implements TextWatcher {
	final ContactActivity activity;
	
	ContactSearchTextWatcher(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable arg0) {
		
	}
	
	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}
	
	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		activity.searchKeyword = text.toString();
		activity.searchState = 0;
		
		ContactActivity.startSearch(activity, activity.searchKeyword);
	}	
}
