package com.jaltalin.microchat.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchWatcher
	implements TextWatcher
{
	final SelectContactActivity activity;

	ContactSearchWatcher(SelectContactActivity activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable)
	{
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	/**
	 * Every text change stores the text and refreshes the list. Empty text drops the name filter.
	 */
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		this.activity.lastSearch = charsequence.toString();
		
		this.activity.refreshContactList();
		
	}
}
