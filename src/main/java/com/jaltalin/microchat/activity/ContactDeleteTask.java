/*
 * Deletes one ContactProvider row by _id: onPreExecute shows a loading dialog, doInBackground
 * deletes through the activity's resolver and returns the row count, and onPostExecute hides the
 * dialog and reloads the current group.
 */
package com.jaltalin.microchat.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.providers.ContactProvider;

final class ContactDeleteTask extends AsyncTask {
    final ContactActivity2 activity;
    private final int contactId;

    ContactDeleteTask(ContactActivity2 paramContactActivity2, int contactId)
    {
        this.activity = paramContactActivity2;
        this.contactId = contactId;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        // contactId is an int, so the clause is a plain number such as _id=42; the result is 0
        // when no row matched.
        int i = this.activity.resolver.delete(ContactProvider.CONTENT_URI, "_id=" + this.contactId, null);
        Log.d("ContactActivity2", "删除的人员个数：" + i);
        return Integer.valueOf(i);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Integer localInteger = (Integer)result;
        super.onPostExecute(localInteger);
        this.activity.dismissProgressDialog();
        // With zero rows the list stays as it was; the dialog is dismissed either way.
        if (localInteger.intValue() > 0)
            this.activity.loadContactByGroupId(this.activity.currentGroupId);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.activity.showProgressDialog(R.string.loading);
    }
}
