/*
 * Runs a contact search on every edit of the search field. The new text becomes searchKeyword,
 * searchState is reset to 0, and searchContacts is called with that keyword. The before and after
 * callbacks do nothing.
 */
package com.jaltalin.microchat.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {

    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.searchKeyword = charsequence.toString();
        activity.searchState = 0;
        ContactActivity2.searchContacts(activity, activity.searchKeyword);
    }

    final ContactActivity2 activity;
}
