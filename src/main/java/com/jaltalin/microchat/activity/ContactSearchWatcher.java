/*
 * Refreshes the contact list on every change in the search box, storing the current text as
 * lastSearch first so the refresh can filter by it.
 */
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

	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
		this.activity.lastSearch = text.toString();
		
		this.activity.refreshContactList();
		
	}
}
