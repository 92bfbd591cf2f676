package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalin.microchat.data.SqliteWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a contact query off the UI thread and hands the rows to the adapter.
 */
final class ContactSearchTask extends AsyncTask {

    ContactSearchTask(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        Object result = null;
        String s = null;
        // Uses the first argument as the keyword. A missing argument or null leaves it null.
        if(aobj != null && aobj[0] != null)
            s = (String)aobj[0];
        Log.d("ContactActivity2", " currentContacts:" + activity.listMode + " keyWord:" + s);
        String where = null;
        // A keyword filter is built only in mode 3. In every other mode where stays null.
        if(activity.listMode == 3)
        {
            where = null;
            if(!TextUtils.isEmpty(s)) {
                // Double single quotes so the keyword stays inside the LIKE literals
                String keyword = s.replace("'", "''");
                // For example, the keyword O'Neil gives: display_name like '%O''Neil%' or sip_tel
                // like '%O''Neil%'.
                where = "display_name like '%" + keyword + "%' or sip_tel like '%" + keyword + "%'";
            }
        }
        Log.d("ContactActivity2", "where:" + where);
        Cursor cursor = null;
        try
        {
            switch(activity.listMode)
            {
            // Mode 1 limits results to is_vtime=1. Because where is null here, only the bare filter
            // is applied.
            case 1:
                String vtimeWhere;
                if(!TextUtils.isEmpty(where))
                    vtimeWhere = where + " and is_vtime=1 ";
                else
                    vtimeWhere = " is_vtime=1 ";
                cursor = SqliteWrapper.queryContacts(this.activity, vtimeWhere);
                break;

            // Modes other than 1 and 2 query with where, which is null except in mode 3.
            default:
                cursor = SqliteWrapper.queryContacts(this.activity, where);
                break;

            // Mode 2 lists the members of activity.currentGroupId and ignores the keyword.
            case 2:
                Log.d("ContactActivity2", "\u7EC4id\uff1a" + activity.currentGroupId);
                cursor = SqliteWrapper.queryGroupContacts(this.activity.currentGroupId, this.activity);
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            cursor = null;
        }
        if(cursor == null)
        {
            Log.d("ContactActivity2", "\u6CA1\u6709\u67E5\u8BE2\u5230\u6570\u636E.");
        } else
        if(cursor.getCount() <= 0)
        {
            Log.d("ContactActivity2", "\u6CA1\u6709\u67E5\u8BE2\u5230\u6570\u636E.");
            // An empty cursor is closed here. A non-empty one is handed to readContactCursor.
            cursor.close();
        } else
        {
            result = ContactActivity2.readContactList(cursor);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        activity.dismissProgressDialog();
        // The first result after a reset moves loadState from 0 to 1.
        if(activity.searchState == 0)
            activity.searchState = 1;
        // A null or empty result clears the list rather than keeping the old rows.
        if(obj != null && ((List)obj).size() > 0)
        {
            List list = (List)obj;
            Log.d("ContactActivity2", "list.size:" + list.size());
            activity.contactAdapter.setContacts(list);
            activity.contactAdapter.notifyDataSetChanged();
        } else
        {
            activity.contactAdapter.setContacts(new ArrayList());
            activity.contactAdapter.notifyDataSetChanged();
        }
    }

    final ContactActivity2 activity;
}
