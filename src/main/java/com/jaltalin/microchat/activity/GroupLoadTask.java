/*
 * Loads the groups returned for the activity's groupId off the UI thread, then replaces the
 * activity's memberBeans and refreshes its adapter. onPreExecute shows a loading indicator and
 * clears list choices. doInBackground builds the list. onPostExecute dismisses the dialog and
 * either shows a toast or applies the result.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.bean.GroupBean;
import com.jaltalin.microchat.data.SqliteWrapper;

import java.util.ArrayList;

final class GroupLoadTask extends AsyncTask<Object, Object, Object>
{

	GroupLoadTask(SelectGroupActivity activity1)
    {
		activity = activity1;
    }

	final SelectGroupActivity activity;
    
	/**
	 * Returns an ArrayList of GroupBean, or null when the query yields no rows or any exception is
	 * thrown; the finally block closes the cursor on each path.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		Cursor cursor = null;
        Object obj;
        try
        {
            cursor = SqliteWrapper.queryGroupsWithoutContact(activity.groupId, activity);
            Log.d("SelectGroupActivity", "count:" + cursor.getCount());
            if(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())
            {
                Log.d("SelectGroupActivity", "\u6CA1\u6709\u627E\u5230\u7EC4\uFF01");
                obj = null;
                return obj;
            }
            cursor.moveToFirst();
            ArrayList arraylist = new ArrayList();
            do
            {
                // Each row becomes a GroupBean built from its _id and group_name columns.
                int i = cursor.getInt(cursor.getColumnIndex("_id"));
                String s = cursor.getString(cursor.getColumnIndex("group_name"));
                arraylist.add(new GroupBean(i, s));
                
            } while(cursor.moveToNext());
            Log.d("SelectGroupActivity", "\u7EC4\u5217\u8868\uFF1A" + arraylist.size());
            obj = arraylist;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            obj = null;
            return obj;
        }finally {
        	if (cursor != null)
        		cursor.close();
        }
        return obj;
	
	}

	 protected final void onPostExecute(Object obj)
	    {
	        activity.dismissProgressDialog();
	        // Null covers both an empty result and a failure, so both show the same group_is_null
	        // toast and leave memberBeans as it was.
	        if(obj == null)
	        {
	            SelectGroupActivity selectcontactactivity = activity;
	            String s = activity.getResources().getString(R.string.group_is_null);
	            SelectGroupActivity.showToast(activity, s, Toast.LENGTH_SHORT);
	            return;
	        } else
	        {
	            ArrayList arraylist = (ArrayList)obj;
	            // Clearing before addAll replaces the list instead of appending to it, and
	            // notifying afterwards lets the adapter read the new size.
	            activity.memberBeans.clear();
	            activity.memberBeans.addAll(arraylist);
	            activity.groupAdapter.notifyDataSetChanged();
	            return;
	        }
	    }

	    protected final void onPreExecute()
	    {
	        super.onPreExecute();
	        SelectGroupActivity.showLoading(activity);
	        activity.groupList.clearChoices();
	    }

}
