/*
 * Loads ContactActivity's contact list from the local database and fills contactAdapter.
 * doInBackground takes a type and an optional keyword, builds a where clause, queries through
 * SqliteWrapper.queryContacts and turns the cursor into a list with
 * ContactActivity.loadContactsFromCursor. onPostExecute hides loadingDialog and shows the list, or
 * on first use with no rows shows the dialog again and calls ContactActivity.reloadContacts.
 */
package com.jaltalin.microchat.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.data.SqliteWrapper;

import java.util.ArrayList;
import java.util.List;

final class ContactQueryTask extends AsyncTask {
    final ContactActivity activity;

    ContactQueryTask(ContactActivity contactActivity)
    {
        this.activity = contactActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        Object obj = null;
        // params needs two elements: a non-null Integer type at index 0, since it is unboxed
        // below, and a String keyword or null at index 1.
        Integer type = (Integer)params[0];
        Log.d("ContactActivity", "type:" + type);
        String keyWord = null;
        if (params[1] != null)
            keyWord = (String)params[1];
        Log.d("ContactActivity", "keyWord:" + keyWord);
        String where = null;
        // Example: type 1 with keyword Ann gives " is_vtime = '1' and display_name like '%Ann%'";
        // another type with no keyword leaves where null, so every contact is queried. Quotes are
        // doubled, so O'Neil becomes O''Neil inside the literal.
        if (type.intValue() == 1)
        {
            if (!TextUtils.isEmpty(keyWord))
                where = (" is_vtime = '1'" + " and display_name like '%" + keyWord.replace("'", "''") + "%'");
            else
                where = " is_vtime = '1'";
        }
        else if (!TextUtils.isEmpty(keyWord))
            where = "display_name like '%" + keyWord.replace("'", "''") + "%'";

        Log.d("ContactActivity", "where:" + where);
        Cursor cursor = SqliteWrapper.queryContacts(this.activity, where);
        if ((cursor != null) && (cursor.getCount() > 0))
        {
            if (type.intValue() == 1)
            {
                // Type 1 fills contactList and other types mobileList; the returned value becomes
                // the result onPostExecute shows.
                obj = ContactActivity.loadContactsFromCursor(cursor, this.activity.contactList);
            }
            else
            {
                obj = ContactActivity.loadContactsFromCursor(cursor, this.activity.mobileList);
            }
        }
        else
        {
            Log.d("ContactActivity", "没有查询到数据.");
            // An empty result closes the cursor and clears both lists, so rows from an earlier
            // query are not kept.
            if (cursor != null)
                cursor.close();
            this.activity.contactList.clear();
            this.activity.mobileList.clear();
        }

        return obj;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()))
            this.activity.loadingDialog.dismiss();
        // A finished query moves searchState from 0 to 1; ContactReloadTask sets it back to 0
        // before its next search.
        if (this.activity.searchState == 0)
            this.activity.searchState = 1;
        // Null means no rows, so the adapter gets a new empty list and the screen is cleared.
        if (result == null)
        {
            this.activity.contactAdapter.setItems(new ArrayList());
            this.activity.contactAdapter.notifyDataSetChanged();
            Log.d("ContactActivity", "可能需要从系统联系人表中查询数据，再放进来。");
            // Only on first use does an empty result start a reload; later empty searches just
            // show the empty list.
            if (this.activity.isFirstTime)
            {
                // The reload thread (ContactReloadTask) matches the numbers with the server.
                Log.d("ContactActivity", "这是第一次使用，现在要加载联系人。");
                // Built once and reused; since it is not cancelable it stays until code dismisses
                // it, as DismissDialogTask does.
                if (this.activity.loadingDialog == null)
                {
                    this.activity.loadingDialog = new ProgressDialog(this.activity);
                    this.activity.loadingDialog.setMessage(this.activity.getResources().getString(R.string.loading_contact));
                    this.activity.loadingDialog.setCancelable(false);
                }
                this.activity.loadingDialog.show();
                ContactActivity.reloadContacts(this.activity);
            }
        }
        else
        {
            List list = (List)result;
            Log.d("ContactActivity", "list.size:" + list.size());
            // The adapter keeps this list reference itself.
            this.activity.contactAdapter.setItems(list);
            this.activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
